/*
 * Holds one class-to-table mapping: field and column names in both directions, the key field and
 * column, whether the key is a database sequence, and associations to other classes keyed by
 * target class. Statements are written through the field-to-column map, while
 * SqliteDbDelegator.queryObjects maps result columns back through the column-to-field map. The two
 * maps are separate objects, so whoever fills them must keep them in step. The column-to-field map
 * has no setter and is filled through its getter.
 */
package com.huawei.softclient.common.database;

import java.util.HashMap;
import java.util.Map;

/**
 * 一个类到一张表的映射信息
 */
public class ORMapInfo {

	private Class<?> clazz;

	private String tableName;

	// key: 字段名, value: 列名
	private Map<String, String> fieldColumnMap = new HashMap<String, String>();

	// key: 列名, value: 字段名
	private Map<String, String> columnFieldMap = new HashMap<String, String>();

	private String primaryKeyColumn;

	private String primaryKeyField;

	// 主键是否由数据库自增生成
	private boolean pkSequence;

	// key: 关联的目标类
	private Map<Class<?>, AssociateInfo> associateInfo = new HashMap<Class<?>, AssociateInfo>();

	public Class<?> getClazz() {
		return clazz;
	}

	public void setClazz(Class<?> clazz) {
		this.clazz = clazz;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public Map<String, String> getFieldColumnMap() {
		return fieldColumnMap;
	}

	public void setFieldColumnMap(Map<String, String> fieldColumnMap) {
		this.fieldColumnMap = fieldColumnMap;
	}

	public Map<String, String> getColumnFieldMap() {
		return columnFieldMap;
	}

	public String getPrimaryKeyColumn() {
		return primaryKeyColumn;
	}

	public void setPrimaryKeyColumn(String primaryKeyColumn) {
		this.primaryKeyColumn = primaryKeyColumn;
	}

	public String getPrimaryKeyField() {
		return primaryKeyField;
	}

	public void setPrimaryKeyField(String primaryKeyField) {
		this.primaryKeyField = primaryKeyField;
	}

	public boolean isPkSequence() {
		return pkSequence;
	}

	public void setPkSequence(boolean pkSequence) {
		this.pkSequence = pkSequence;
	}

	public Map<Class<?>, AssociateInfo> getAssociateInfo() {
		return associateInfo;
	}

	/**
	 * 一对多/一对一关联: 本类的sourceField与目标类的targetField相等的目标对象放入本类的field
	 */
	public static class AssociateInfo {

		/**
		 * Parent field whose value links the children; insertCascade copies it into each child,
		 * and loadChildren queries by it.
		 */
		private String sourceField;

		private Class<?> target;

		private String targetField;

		/**
		 * Parent field that receives the loaded children: a list for a field with a generic type,
		 * otherwise the first child or null.
		 */
		private String field;

		public String getSourceField() {
			return sourceField;
		}

		public void setSourceField(String sourceField) {
			this.sourceField = sourceField;
		}

		public Class<?> getTarget() {
			return target;
		}

		public void setTarget(Class<?> target) {
			this.target = target;
		}

		public String getTargetField() {
			return targetField;
		}

		public void setTargetField(String targetField) {
			this.targetField = targetField;
		}

		public String getField() {
			return field;
		}

		public void setField(String field) {
			this.field = field;
		}
	}
}
