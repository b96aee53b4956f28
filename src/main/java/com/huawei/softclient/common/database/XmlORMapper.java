/*
 * Loads table mappings from an XML file in the app's assets once, at construction, and serves them
 * by class afterwards. The constructor stores the context and file name, then runs initORMapInfo,
 * which opens the asset and hands it to parseXmlPull; I/O, parse and class-loading failures
 * surface as XmlDefineException. parseXmlPull walks pull events and fills allInfos: each table
 * element starts an ORMapInfo that the following primary, column and one-to-any elements extend.
 * Only the single-argument generateColumnMap is supported; the other IORMapper methods throw
 * UnsupportedOperationException.
 */
package com.huawei.softclient.common.database;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.huawei.ambp.ability.utils.string.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * xml配置方式支持对象映射表
 */
public class XmlORMapper implements IORMapper {

	/**
	 * Read only by initORMapInfo, so the constructor must assign both fields before calling it.
	 */
	private Context context;
	private String configFileName;
	
	//key：class, value：ORMapInfo
	private Map<Class<?>, ORMapInfo> allInfos = new HashMap<Class<?>, ORMapInfo>();

	private static final String TAG = "=========XmlORMapper==========";
	/**
	 * Parsing runs inside the constructor, so a missing or malformed config file makes
	 * construction fail with XmlDefineException rather than failing at lookup time.
	 */
	public XmlORMapper(Context context, String configFileName) {
		this.context = context;
		this.configFileName = configFileName;
		initORMapInfo();
	}
	
	@Override
	public ORMapInfo[] generateAllTableColumnMap(Class<?> clazz) {
		throw new UnsupportedOperationException("");
	}

	/**
	 * Returns null for any class that had no table element in the config file.
	 */
	@Override
	public ORMapInfo generateColumnMap(Class<?> clazz) {
		return allInfos.get(clazz);
	}

	@Override
	public ORMapInfo generateColumnMap(Class<?> clazz, String tableName) {
		throw new UnsupportedOperationException("");
	}
	
	/**
	 * 初始化ORMapInfo
	 */
	private void initORMapInfo() {
		// The stream is closed in finally; a failure while closing is only logged, so it cannot
		// replace an exception already thrown while parsing.
		InputStream is = null;
		try {
			is = context.getAssets().open(configFileName);
			parseXmlPull(is);
		} catch (IOException e) {
			throw new XmlDefineException(e);
		} catch (XmlPullParserException e) {
			throw new XmlDefineException(e);
		} catch (ClassNotFoundException e) {
			throw new XmlDefineException(e);
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				Log.e(TAG, e.getMessage(), e);
			}
		}
	}

	/** 解析xml文件 */
	private void parseXmlPull(InputStream is) throws XmlPullParserException,
			IOException, ClassNotFoundException {
		// Attributes are read below with a null namespace, so they must be unqualified in the
		// file.
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "UTF-8");
		int eventType = parser.getEventType();
		ORMapInfo info = null;

		// info points at the most recently opened table and is not cleared at END_TAG, so child
		// elements placed after a closing table tag still attach to that earlier table.
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				break;

			case XmlPullParser.START_TAG:
				String element = parser.getName();

				// A tables element discards every mapping collected so far, so only tables after
				// the last tables tag survive.
				if (element.equals(ORMapperXSD.ELEMENT_TABLES)) {
					// 根目录
					allInfos.clear();

				} else if (element.equals(ORMapperXSD.ELEMENT_TABLE)) {
					// 表节点
					info = new ORMapInfo();
					String className = parser
							.getAttributeValue(null, ORMapperXSD.TABLE_ATTR_CLASS);
					// An unknown class name raises ClassNotFoundException, which initORMapInfo
					// wraps in XmlDefineException.
					Class<?> clazz = Class.forName(className);
					String tableName = parser
							.getAttributeValue(null, ORMapperXSD.TABLE_ATTR_NAME);
					// Example: class="com.x.User" with no name attribute gives the table name
					// User.
					if (StringUtil.isNullOrEmpty(tableName)) {
						tableName = clazz.getSimpleName();
					}

					// A second table element for the same class replaces the earlier ORMapInfo in
					// the map.
					allInfos.put(clazz, info);
					info.setClazz(clazz);
					info.setTableName(tableName);

				} else if (element.equals(ORMapperXSD.ELEMENT_PRIMARY)) {
					// 主键
					if (info == null) {
						// primary, column and one-to-any elements all need a preceding table
						// element to attach to.
						throw new XmlDefineException(
								"xml config file is defined error.");
					}

					String field = parser
							.getAttributeValue(null, ORMapperXSD.PRIMARY_ATTR_FIELD);
					String columnName = parser
							.getAttributeValue(null, ORMapperXSD.PRIMARY_ATTR_COLUMNNAME);
					// A missing or empty columnName falls back to the field name, so field="id"
					// alone maps to column id.
					if (StringUtil.isNullOrEmpty(columnName)) {
						columnName = field;
					}

					String sequence = parser
							.getAttributeValue(null, ORMapperXSD.PRIMARY_ATTR_SEQUENCE);
					// Boolean.valueOf yields true only for a value equal to true ignoring case; an
					// absent sequence attribute yields false.
					info.setPkSequence(Boolean.valueOf(sequence));

					info.setPrimaryKeyColumn(columnName);
					info.setPrimaryKeyField(field);
					info.getFieldColumnMap().put(field, columnName);
					info.getColumnFieldMap().put(columnName, field);

				} else if (element.equals(ORMapperXSD.ELEMENT_COLUMN)) {
					// 字段
					if (info == null) {
						throw new XmlDefineException(
								"xml config file is defined error.");
					}

					// column reuses the primary element's attribute names, field and columnName,
					// and records the pair in both directions just as primary does, without
					// touching the primary key.
					String field = parser
							.getAttributeValue(null, ORMapperXSD.PRIMARY_ATTR_FIELD);
					String columnName = parser
							.getAttributeValue(null, ORMapperXSD.PRIMARY_ATTR_COLUMNNAME);
					if (StringUtil.isNullOrEmpty(columnName)) {
						columnName = field;
					}

					info.getFieldColumnMap().put(field, columnName);
					info.getColumnFieldMap().put(columnName, field);

				} else if (element.equals(ORMapperXSD.ELEMENT_ONETOANY)) {
					// 关联关系
					if (info == null) {
						throw new XmlDefineException(
								"xml config file is defined error.");
					}

					String sourceField = parser
							.getAttributeValue(null, ORMapperXSD.ONETOANY_ATTR_SOURCEFIELD);
					String targetClassName = parser
							.getAttributeValue(null, ORMapperXSD.ONETOANY_ATTR_TARGETCLASS);
					Class<?> targetClass = Class.forName(targetClassName);
					String targetField = parser
							.getAttributeValue(null, ORMapperXSD.ONETOANY_ATTR_TARGETFIELD);
					String field = parser
							.getAttributeValue(null, ORMapperXSD.ONETOANY_ATTR_FIELD);

					// Associations are keyed by target class, so when one table has two one-to-any
					// elements naming the same target class, only the last is kept.
					ORMapInfo.AssociateInfo assInfo = new ORMapInfo.AssociateInfo();
					assInfo.setSourceField(sourceField);
					assInfo.setTarget(targetClass);
					assInfo.setTargetField(targetField);
					assInfo.setField(field);

					info.getAssociateInfo().put(targetClass, assInfo);
				}
				break;

			case XmlPullParser.END_TAG:
				break;
			}

			// next() also steps over events not handled above, such as text, until END_DOCUMENT
			// ends the loop.
			eventType = parser.next();
		}
	}

	/** 定义xml文件的内容 */
	static class ORMapperXSD {

		static final String ELEMENT_TABLES = "tables";
		static final String ELEMENT_TABLE = "table";
		static final String ELEMENT_PRIMARY = "primary";
		static final String ELEMENT_COLUMN = "column";
		static final String ELEMENT_ONETOANY = "one-to-any";

		static final String TABLE_ATTR_NAME = "name";
		static final String TABLE_ATTR_CLASS = "class";

		static final String PRIMARY_ATTR_FIELD = "field";
		static final String PRIMARY_ATTR_COLUMNNAME = "columnName";
		static final String PRIMARY_ATTR_SEQUENCE = "sequence";

		static final String ONETOANY_ATTR_SOURCEFIELD = "sourceField";
		static final String ONETOANY_ATTR_TARGETCLASS = "targetClass";
		static final String ONETOANY_ATTR_TARGETFIELD = "targetField";
		static final String ONETOANY_ATTR_FIELD = "field";

	}
}
