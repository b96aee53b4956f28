/*
 * Sets the contract for builders that turn contact query rows into contacts of type T. A caller
 * first passes a cursor that is already on a row through setCursor, then calls addContact once for
 * each row it accepts. The builder keeps the results, lists and maps them, and sorts them with or
 * without a locale. Subclasses read columns by the fixed indices, name 0, number 1, photo id 2 and
 * contact id 3.
 */
package com.huawei.ambp.ability.utils.contact;

import android.database.Cursor;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 手机联系人提取抽象类
 */
public abstract class AbstractContactBuilder<T>
{
    // 联系人显示名称
    protected final static int PHONES_DISPLAY_NAME_INDEX = 0;
    // 联系人电话
    protected final static int PHONES_NUMBER_INDEX = 1;
    // 联系人头像ID
    protected final static int PHONES_PHOTO_ID_INDEX = 2;
    // 联系人的ID
    protected final static int PHONES_CONTACT_ID_INDEX = 3;
    
    /**
     * 联系人数据源,是一个查询结果集
     */
    protected Cursor mCursor;
    
    /**
     * 获取到的联系人数据源
     * @param cursor 联系人数据源
     */
    public void setCursor(Cursor cursor)
    {
        // Only the reference is stored. ContactUtils closes the cursor after its loop ends, so a
        // subclass may read it only inside the addContact calls made during that loop.
        mCursor = cursor;
    }
    
    /**
     * 生成联系人
     */
    public abstract void addContact();
    
    /**
     * 联系人列表排序
     */
    public abstract void sort();
    
    /**
     * 联系人排序，适配多语言
     * @param locale 排序使用的语言环境
     */
    public abstract void sort(Locale locale);
    
    /**
     * 从存放联系人的集合中获取联系人list
     * @return  联系人集合
     */
    public abstract List<T> getContactList();
    
    /**
     * 从存放联系人的集合中获取联系人map
     * @return  联系人集合
     */
    public abstract Map<String, T> getContactMap();
    
    /**
     * 根据原始数据，按照定义的联系人格式调整内容
     * @return T，按照定义的联系人格式
     */
    public abstract T buildContact();
}
