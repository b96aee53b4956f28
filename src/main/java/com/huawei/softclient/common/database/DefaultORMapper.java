/*
 * Derives an ORMapInfo for a class from its declared fields alone, with no configuration.
 * createORMap records each eligible field under identical field and column names, makes the first
 * eligible field the primary key, and collects fields whose type ReflectUtil does not treat as
 * primitive. createAssoInfo turns those collected fields into associations keyed by target class,
 * linking both sides through that primary key field's name. obtainTableName supplies a one-element
 * array holding the simple name.
 */
package com.huawei.softclient.common.database;

import com.huawei.ambp.ability.utils.ReflectUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Builds a mapping purely by reflection: every declared non-static, non-synthetic field becomes a column of the same name,
 * and the table is named after the class's simple name.
 */
public class DefaultORMapper extends AbstractORMapper{
	
    /**
     * Builds a fresh ORMapInfo on each call; only the field-to-column map is created here when
     * absent, while the reverse column map is used exactly as the ORMapInfo returns it.
     */
    @Override 
	protected ORMapInfo createORMap(Class<?> clazz, String tableName) {
		ORMapInfo info = new ORMapInfo();
		info.setClazz(clazz);
		info.setTableName(tableName);
		
		Map<String, String> fieldColumnMap = info.getFieldColumnMap();
		
		if (fieldColumnMap == null) {
			fieldColumnMap = new HashMap<String, String>();
			info.setFieldColumnMap(fieldColumnMap);
		}
		
		Map<String, String> columnFieldMap = info.getColumnFieldMap();
		Field[] fields = clazz.getDeclaredFields();
		
		if (fields == null) {
			throw new IllegalArgumentException("the class is defined error.");
		}
		
		// i counts only fields that pass the static/synthetic filter, so the primary key is the
		// first eligible field in the order getDeclaredFields returns, not a static member that
		// happens to come first.
		int i= 0;
		List<Field> assFields = new ArrayList<Field>();
		for (Field field : fields) {
			if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
				continue;
			}
			if (i == 0) {
				//主键为第一个字段
				info.setPrimaryKeyColumn(field.getName());
				info.setPrimaryKeyField(field.getName());
			}
			//两边都记录
			fieldColumnMap.put(field.getName(), field.getName());
			columnFieldMap.put(field.getName(), field.getName());
			
			Class<?> fieldType = field.getType();
			// Non-primitive fields have already been recorded as columns above; they are also
			// queued so createAssoInfo can decide whether they name an associated class.
			if (! ReflectUtil.isPrimitiveType(fieldType)) {
				assFields.add(field);				
			}
			
			i++;
		}
		
		//处理关联关系的字段
		if (!assFields.isEmpty()) {
			createAssoInfo(info, assFields);
		}	
		return info;
	}
	
    @Override
	protected String[] obtainTableName(Class<?> clazz) {
		return new String[]{clazz.getSimpleName()};
	}
    
    /**
     * 处理关联关系
     * @param mapInfo
     * @param assFields
     */
    private void createAssoInfo(ORMapInfo mapInfo, List<Field> assFields) {
    	// Example: a class with fields id and List<Item> items yields an entry under Item.class
    	// whose source and target field are both id and whose field is items; a later field with
    	// the same target class reuses that entry and overwrites its field name.
    	for (Field f : assFields) {
    		Class<?> fieldType = f.getType();
    		Class<?> targetClass = null;
    		// Any field declared as a List or Vector type, including implementations such as
    		// ArrayList, takes the generic branch.
    		if (List.class.isAssignableFrom(fieldType) || Vector.class.isAssignableFrom(fieldType)) {
    			// Raw List fields carry no element type and are skipped; otherwise the element
    			// type is read from the first type argument as a Class.
    			if (!(f.getGenericType() instanceof ParameterizedType)) {
    				continue;
    			}
    			ParameterizedType paraType = (ParameterizedType) f.getGenericType();
    			if (paraType == null) {
    				continue;
    			}	
    			Class<?> paraTypeClass = (Class<?>) (paraType.getActualTypeArguments())[0];
    			targetClass = paraTypeClass;
    		} else if (Collection.class.isAssignableFrom(fieldType) || fieldType.isArray() || Map.class.isAssignableFrom(fieldType)) {
    			//不支持bean[]
    			continue;
    		} else {
    			// Any other non-primitive type, such as a plain bean field, is itself the
    			// association target.
    			targetClass = fieldType;
    		}
    		
    		if (targetClass != null) {
    			String sourceField = mapInfo.getPrimaryKeyField();
        		String targetField = sourceField;
        		Map<Class<?>, ORMapInfo.AssociateInfo> assInfoMap = mapInfo.getAssociateInfo();
        		ORMapInfo.AssociateInfo assInfo = assInfoMap.get(targetClass);
        		if (assInfo == null) {
        			assInfo = new ORMapInfo.AssociateInfo();
        			assInfoMap.put(targetClass, assInfo);
        		}
        		
        		assInfo.setSourceField(sourceField);
        		assInfo.setTarget(targetClass);
        		assInfo.setTargetField(targetField);
        		assInfo.setField(f.getName());
    		}
    	}
    }
}
