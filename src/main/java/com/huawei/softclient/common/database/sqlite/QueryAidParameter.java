/*
 * Extra clauses for an object query or delete: a where fragment with its own arguments, plus
 * group, having, order and limit text that SqliteDbDelegator.query appends verbatim after their
 * keywords. Delete uses only the where fragment.
 */
package com.huawei.softclient.common.database.sqlite;

/**
 * 查询/删除的辅助参数: 附加的where条件及分组、排序和分页
 */
public class QueryAidParameter {

    // 附加的where子句, 与对象条件用and连接, 如: Column1=? and Column2 > ?
    private String selection;

    private String[] selectionArgs;

    private String groupBy;

    private String having;

    private String orderBy;

    /**
     * Raw limit text; for example, "10" is appended as LIMIT 10.
     */
    private String limit;

    public String getSelection() {
        return selection;
    }

    /**
     * The fragment and its arguments are set together; the arguments bind after those taken from
     * the condition object, in ? order.
     */
    public void setSelection(String selection, String[] selectionArgs) {
        this.selection = selection;
        this.selectionArgs = selectionArgs;
    }

    public String[] getSelectionArgs() {
        return selectionArgs;
    }

    public String getGroupBy() {
        return groupBy;
    }

    public void setGroupBy(String groupBy) {
        this.groupBy = groupBy;
    }

    public String getHaving() {
        return having;
    }

    public void setHaving(String having) {
        this.having = having;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public String getLimit() {
        return limit;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }
}
