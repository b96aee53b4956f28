/*
 * Maps DownloadItem objects to rows of a SQLite table and back, through the database facade
 * inherited from DBProxy. Inserts and updates are built from ContentValues holding only the item's
 * non-null fields, so a null field is left out rather than written. Queries and updates use an
 * item as a filter: id, or else foreignKey, picks the row, and most other non-null fields add
 * equality tests joined with "and". queryList builds the select text and its arguments, list turns
 * the cursor into items by column position, and get returns the first item of a list limited to
 * one row.
 */
package com.huawei.softclient.common.download.proxy;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.softclient.common.download.data.DownloadItem;
import com.huawei.softclient.common.proxy.DBProxy;
import com.huawei.softclient.common.proxy.interfaces.IDBUpgradeCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**DBProxy for the table DownloadItem.
 */
public class DownloadItemProxy extends DBProxy<DownloadItem> {

	/**
	 * Serves both as the log tag and as the name passed to the base constructor.
	 */
	public static final String LOG_TAG = "DownloadItemProxy";
	public static final String TABLE_NAME = "DownloadItem";
	/**
	 * Key column whose generated value add reads back after each insert.
	 */
	protected static final String PK_NAME = "id";
	
	/**
	 * clearItemOnComplete is kept as an INTEGER: add writes 1 or 0 and list reads 1 back as true.
	 */
	private static final String SQL_CREATE_TABLE = new StringBuffer()
	.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME).append('(')
	.append("id").append(" INTEGER primary key AUTOINCREMENT,")
	.append("name").append(" TEXT,")
	.append("url").append(" TEXT,")
	.append("totalSize").append(" INTEGER,")
	.append("downloadType").append(" INTEGER,")
	.append("downloadedSize").append(" INTEGER,")
	.append("state").append(" INTEGER,")
	.append("downloadPath").append(" TEXT,")
	.append("tempPath").append(" TEXT,")
	.append("foreignKey").append(" TEXT,")
	.append("clearItemOnComplete").append(" INTEGER")
	.append(" )").toString();
	
	/**
	 * Same as passing a null upgrade callback.
	 */
	public DownloadItemProxy(){
		this(null);
	}
	
	/**
	 * The base class is set up first, then table creation is requested, so it happens once per
	 * proxy instance at construction.
	 */
	public DownloadItemProxy(IDBUpgradeCallback dbUpgradeCallback){
		super(LOG_TAG);
		createTableIfNotExists(dbUpgradeCallback);
	}

	/**
	 * @see com.huawei.softclient.common.proxy.DBProxy#add(java.lang.Object)
	 */
	@Override
	public long add(DownloadItem downloadItem){
		// Stays 0 for a null item or when the facade returns no key.
		long pk = 0;
		if(downloadItem != null){
			// Only non-null fields are put, so a column left out gets the table's default instead
			// of an explicit NULL.
			ContentValues values = new ContentValues();
			if(downloadItem.getName() != null) {
				values.put("name", downloadItem.getName());
			}
			if(downloadItem.getUrl() != null) {
				values.put("url", downloadItem.getUrl());
			}
			if(downloadItem.getTotalSize() != null) {
				values.put("totalSize", downloadItem.getTotalSize());
			}
			if(downloadItem.getDownloadedSize() != null) {
				values.put("downloadedSize", downloadItem.getDownloadedSize());
			}
			if(downloadItem.getState() != null) {
				values.put("state", downloadItem.getState());
			}
			if(downloadItem.getDownloadPath() != null) {
				values.put("downloadPath", downloadItem.getDownloadPath());
			}
			if(downloadItem.getDownloadType() != null) {
				values.put("downloadType", downloadItem.getDownloadType());
			}
			if(downloadItem.getTempPath() != null) {
				values.put("tempPath", downloadItem.getTempPath());
			}
			if(downloadItem.getForeignKey() != null) {
				values.put("foreignKey", downloadItem.getForeignKey());
			}

			if (downloadItem.getLastUseTime() != null) {
				values.put("lastUseTime", downloadItem.getLastUseTime());
			}

			if (downloadItem.getExtraData1() != null) {
				values.put("extraData1", downloadItem.getExtraData1());
			}
			
			if (downloadItem.getExtraData2() != null) {
				values.put("extraData2", downloadItem.getExtraData2());
			}

			if(downloadItem.getUserId() != null) {
				values.put("userId", downloadItem.getUserId());
			}
			// The primitive flag has no null case, so it is always written, as 1 or 0.
			if (downloadItem.isClearItemOnComplete()) {
				values.put("clearItemOnComplete", 1);
			} else {
				values.put("clearItemOnComplete", 0);
			}
			
			//get insert items primary key.
			Object obj = mDBFacade.insertAndGetPrimeryKeyValue(TABLE_NAME, values, Integer.class, PK_NAME);
			// The key comes back as an Integer and widens to long; a generated id of 7 returns 7L.
			if(obj != null) {
				pk = (Integer)obj;
			}
		}
		return pk;
	}

	/**
	 * @see com.huawei.softclient.common.proxy.DBProxy#delete(java.lang.Object)
	 */
	@Override
	public int delete(DownloadItem downloadItem){
		// Stays 0 for a null item or when the item has neither id nor foreignKey.
		int result = 0;
		if(downloadItem != null) {
			// Only id and foreignKey select rows here; other fields are ignored. With both set the
			// text is "id=? and foreignKey=?" with args [id, key], so a row must match both.
			StringBuffer whereArgsBuffer = new StringBuffer();
			List<String> argsList = new ArrayList<String>();
			boolean hasCondition = false;
			if(downloadItem.getId() != null) {
				if (hasCondition) {
					whereArgsBuffer.append(" and ");
				}
				whereArgsBuffer.append("id=?");
				argsList.add(String.valueOf(downloadItem.getId()));
				hasCondition = true;
			}
			if(downloadItem.getForeignKey() != null) {
				if (hasCondition) {
					whereArgsBuffer.append(" and ");
				}
				whereArgsBuffer.append("foreignKey=?");
				argsList.add(String.valueOf(downloadItem.getForeignKey()));
			}
			String whereArgs = whereArgsBuffer.toString();
			// Skipping the call when the text is empty keeps an item without id or foreignKey from
			// turning into a delete with no filter.
			if(!StringUtil.isNullOrEmpty(whereArgs)) {
				result = mDBFacade.delete(TABLE_NAME, whereArgs, argsList.toArray(new String[argsList.size()]));		
			}
		}
		return result;
	}

	/**
	 * @see com.huawei.softclient.common.proxy.DBProxy#delete(java.lang.Object, java.lang.String, java.lang.String[])
	 */
	@Override
	public int delete(DownloadItem downloadItem, String whereConditions, String[] args) {
		return 0;
	}

	/**
	 * @see com.huawei.softclient.common.proxy.DBProxy#get(java.lang.Object)
	 */
	@Override
	public DownloadItem get(DownloadItem entity) {
		// No extra conditions; the row is chosen only by the item's own fields.
		return get(entity, null, null, null);
	}

	/**
	 * @see com.huawei.softclient.common.proxy.DBProxy#list(java.lang.Object, java.lang.String, java.lang.String, java.lang.String[])
	 */
	@Override
	public List<DownloadItem> list(DownloadItem entity, String whereConditions, String otherConditions, String[] args) {
		// Callers get this immutable empty list when nothing matches or the query fails.
		List<DownloadItem> result = Collections.emptyList();
		Cursor cursor = null;
		try {
			cursor = queryList(entity, whereConditions, otherConditions, args);
			// Checking the count first keeps the do-while from reading a row of an empty cursor.
			if (cursor != null && cursor.getCount() > 0) {
				Logger.d(LOG_TAG, "list result count:" + cursor.getCount());
				result = new ArrayList<DownloadItem>();
				cursor.moveToFirst();
				do {
					DownloadItem item = new DownloadItem();
					// These indexes follow the fixed column order of the select in queryList; a
					// change to one must be made in the other.
					item.setId(cursor.getInt(0));
					item.setName(cursor.getString(1));
					item.setUrl(cursor.getString(2));
					item.setTotalSize(cursor.getLong(3));
					item.setDownloadedSize(cursor.getLong(4));
					item.setState(cursor.getInt(5));
					item.setDownloadPath(cursor.getString(6));
					item.setForeignKey(cursor.getString(7));
					// column 8 is rowId and is not mapped
					int clearFlag = cursor.getInt(9);
					// Only the value 1 means true; 0 or any other stored value gives false.
					if (clearFlag == 1) {
						item.setClearItemOnComplete(true);
					} else {
						item.setClearItemOnComplete(false);
					}
					item.setDownloadType(cursor.getInt(10));
					item.setTempPath(cursor.getString(11));
					item.setLastUseTime(cursor.getLong(12));
					item.setExtraData1(cursor.getString(13));
					item.setExtraData2(cursor.getString(14));
					item.setUserId(cursor.getString(15));

					result.add(item);
				} while (cursor.moveToNext());
			}
		} catch (Exception exp) {
			// A failure partway through is logged and the items already read are still returned.
			Logger.e(LOG_TAG, "list", exp);
		} finally {
			// Closed in every case; the items built above hold plain copies of the values, not the
			// cursor.
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * @see com.huawei.softclient.common.proxy.DBProxy#map(java.lang.Object, java.lang.String, java.lang.String, java.lang.String[])
	 */
	@Override
	public Map<String, DownloadItem> map(DownloadItem entity, String whereConditions,
			String otherConditions, String[] args) {
		return null;
	}

	/**
	 * @see com.huawei.softclient.common.proxy.DBProxy#update(java.lang.Object)
	 */
	@Override
	public boolean update(DownloadItem entity){
		// Goes through the four-argument update with no condition item, so the row is chosen by
		// the entity's id, or else its foreignKey.
		return update(entity, null, null);
	}

	/**
	 * @see com.huawei.softclient.common.proxy.DBProxy#update(java.lang.Object, java.lang.String, java.lang.String[])
	 */
	@Override
	public boolean update(DownloadItem entity, String whereConditions,
			String[] args) {
		return update(entity, null, whereConditions, args);
	}

	/**
	 * @see com.huawei.softclient.common.proxy.DBProxy#getCreateTableSQL()
	 */
	@Override
	protected String getCreateTableSQL() {
		// Used by the base class when it creates the table.
		return SQL_CREATE_TABLE;
	}

	/**
	 * @see com.huawei.softclient.common.proxy.DBProxy#getPKName()
	 */
	@Override
	protected String getPKName() {
		return PK_NAME;
	}

	/**
	 * @see com.huawei.softclient.common.proxy.DBProxy#getTableName()
	 */
	@Override
	protected String getTableName() {
		return TABLE_NAME;
	}
	
	/**
	 * Append where conditions.
	 *
	 * @param flag the flag
	 * @param whereBuilder the where builder
	 * @param whereConditions the where conditions
	 * @return true, if successful
	 */
	private boolean appendWhereConditions(boolean flag, StringBuffer whereBuilder, String whereConditions) {
		// flag tells whether a where clause has already begun. With flag false and "state=?" this
		// appends " where state=?"; with flag true it appends " and state=?". A null or empty
		// condition leaves the buffer and flag as they were.
		if(!StringUtil.isNullOrEmpty(whereConditions)) {
			if (flag) {
				whereBuilder.append(" and ").append(whereConditions);
			} else {
				whereBuilder.append(" where ").append(whereConditions);				
			}
			flag = true;
		}
		return flag;
	}
	
	/**
	 * Builds the member equation sql.
	 *
	 * @param flag the flag
	 * @param entity the entity
	 * @param whereBuilder the where builder
	 * @param argsList the args list
	 * @return true, if successful
	 */
	private boolean buildMemberEquationSQL(boolean flag, DownloadItem entity, StringBuffer whereBuilder, List<String> argsList) {
		// Each non-null field adds "T1.column=?" and its string value in the same order, so
		// placeholders and arguments stay aligned. id, foreignKey, tempPath and
		// clearItemOnComplete are not tested here. For name "a" and state 2 with flag false the
		// text is "T1.name=? and T1.state=?" and the arguments are ["a", "2"].
		if(entity.getName() != null) {
			if (flag) {
				whereBuilder.append(" and ");
			}
			flag = true;
			whereBuilder.append("T1.name=?");
			argsList.add(String.valueOf(entity.getName()));
		}
		if(entity.getUrl() != null) {
			if (flag) {
				whereBuilder.append(" and ");
			}
			flag = true;
			whereBuilder.append("T1.url=?");
			argsList.add(String.valueOf(entity.getUrl()));
		}
		if(entity.getTotalSize() != null) {
			if (flag) {
				whereBuilder.append(" and ");
			}
			flag = true;
			whereBuilder.append("T1.totalSize=?");
			argsList.add(String.valueOf(entity.getTotalSize()));
		}
		if(entity.getDownloadedSize() != null) {
			if (flag) {
				whereBuilder.append(" and ");
			}
			flag = true;
			whereBuilder.append("T1.downloadedSize=?");
			argsList.add(String.valueOf(entity.getDownloadedSize()));
		}
		if(entity.getState() != null) {
			if (flag) {
				whereBuilder.append(" and ");
			}
			flag = true;
			whereBuilder.append("T1.state=?");
			argsList.add(String.valueOf(entity.getState()));
		}
		if(entity.getDownloadPath() != null) {
			if (flag) {
				whereBuilder.append(" and ");
			}
			flag = true;
			whereBuilder.append("T1.downloadPath=?");
			argsList.add(String.valueOf(entity.getDownloadPath()));
		}
		if(entity.getDownloadType() != null) {
			if (flag) {
				whereBuilder.append(" and ");
			}
			flag = true;
			whereBuilder.append("T1.downloadType=?");
			argsList.add(String.valueOf(entity.getDownloadType()));
		}
		if (entity.getLastUseTime() != null) {
			if (flag) {
				whereBuilder.append(" and ");
			}
			flag = true;
			whereBuilder.append("T1.lastUseTime=?");
			argsList.add(String.valueOf(entity.getLastUseTime()));
		}

		if (entity.getExtraData1() != null) {
			if (flag) {
				whereBuilder.append(" and ");
			}
			flag = true;
			whereBuilder.append("T1.extraData1=?");
			argsList.add(String.valueOf(entity.getExtraData1()));
		}
		
		if (entity.getExtraData2() != null) {
			if (flag) {
				whereBuilder.append(" and ");
			}
			flag = true;
			whereBuilder.append("T1.extraData2=?");
			argsList.add(String.valueOf(entity.getExtraData2()));
		}

		if(entity.getUserId() != null) {
			if (flag) {
				whereBuilder.append(" and ");
			}
			flag = true;
			whereBuilder.append("T1.userId=?");
			argsList.add(String.valueOf(entity.getUserId()));
		}
		return flag;
	}

	/**
	 * Builds the Values of the DownloadItem for update action.
	 *
	 * @param downloadItem the download item
	 * @return the content values
	 */
	private ContentValues buildUpdateValues(DownloadItem downloadItem) {
		// url, id and clearItemOnComplete are never put, so an update leaves them unchanged; null
		// fields keep their stored values too.
		ContentValues values = new ContentValues();
		
		if(downloadItem.getDownloadedSize() != null) {
			values.put("downloadedSize", downloadItem.getDownloadedSize());
		}
		if(downloadItem.getDownloadPath() != null) {
			values.put("downloadPath", downloadItem.getDownloadPath());
		}
		if(downloadItem.getName() != null) {
			values.put("name", downloadItem.getName());
		}
		if(downloadItem.getState() != null) {
			values.put("state", downloadItem.getState());
		}
		if(downloadItem.getTotalSize() != null) {
			values.put("totalSize", downloadItem.getTotalSize());
		}
		if(downloadItem.getForeignKey() != null) {
			values.put("foreignKey", downloadItem.getForeignKey());
		}
		if(downloadItem.getDownloadType() != null) {
			values.put("downloadType", downloadItem.getDownloadType());
		}
		if(downloadItem.getTempPath() != null) {
			values.put("tempPath", downloadItem.getTempPath());
		}
		if(downloadItem.getLastUseTime() != null) {
			values.put("lastUseTime", downloadItem.getLastUseTime());
		}
		if(downloadItem.getExtraData1() != null) {
			values.put("extraData1", downloadItem.getExtraData1());
		}
		if(downloadItem.getExtraData2() != null) {
			values.put("extraData2", downloadItem.getExtraData2());
		}
		if(downloadItem.getUserId() != null) {
			values.put("userId", downloadItem.getUserId());
		}
		return values;
	}

	/**
	 * @see com.huawei.softclient.common.proxy.DBProxy#queryList(java.lang.Object, java.lang.String, java.lang.String, java.lang.String[])
	 */
	@Override
	public Cursor queryList(DownloadItem entity, String whereConditions,
			String otherConditions, String[] args) {
		Cursor cursor = null;
		// Column order here fixes the indexes list reads, with rowId at index 8.
		StringBuffer sqlBuffer = new StringBuffer("select ");
		sqlBuffer.append("T1.id,T1.name,T1.url,T1.totalSize,T1.downloadedSize,T1.state,T1.downloadPath,T1.foreignKey,T1.rowId,T1.clearItemOnComplete,T1.downloadType,T1.tempPath,T1.lastUseTime,T1.extraData1,T1.extraData2, T1.userId");
		sqlBuffer.append(" from ").append(TABLE_NAME).append(" T1 ");
		boolean hasCondition = false;
		List<String> argsList = new ArrayList<String>();
		if(entity != null) {
			// The where buffer is added to the query only if a condition was written, so a bare
			// "where " never reaches the SQL.
			StringBuffer whereBuffer = new StringBuffer("where ");
			// id takes precedence; foreignKey filters only when id is null.
			if(entity.getId() != null) {
				hasCondition = true;
				whereBuffer.append("T1.id=?");
				argsList.add(String.valueOf(entity.getId()));
			} else if(entity.getForeignKey() != null){
				hasCondition = true;
				whereBuffer.append("T1.foreignKey=?");
				argsList.add(String.valueOf(entity.getForeignKey()));
			}
			// Other fields join with "and": id 5 and name "a" give "where T1.id=? and T1.name=?"
			// with ["5", "a"].
			hasCondition = buildMemberEquationSQL(hasCondition, entity, whereBuffer, argsList);
			if(hasCondition) {
				sqlBuffer.append(whereBuffer.toString());
			}
		}
		// The caller's text follows the entity's filter, or opens the where clause itself when the
		// entity gave none.
		hasCondition = appendWhereConditions(hasCondition, sqlBuffer, whereConditions);
		// Free text such as "limit 1" from get, appended after all conditions.
		if(!StringUtil.isNullOrEmpty(otherConditions)) {
			sqlBuffer.append(' ').append(otherConditions);
		}
		// Caller arguments go after the entity's, matching the order their placeholders appear in
		// the SQL text.
		if(args != null && args.length > 0) {
			for (int i = 0; i < args.length; i++) {
				argsList.add(args[i]);
			}
		}
		String querySql = sqlBuffer.toString();
		Logger.i(LOG_TAG, "list querySql:" + querySql);

		String[] condArray = argsList.toArray(new String[argsList.size()]);
		Logger.i(LOG_TAG, "list args:" + Arrays.toString(condArray));
		// The cursor is returned open; the caller must close it, as list does.
		cursor = mDBFacade.rawQuery(querySql, condArray);
		return cursor;
	}

	/**
	 * @see com.huawei.softclient.common.proxy.DBProxy#update(java.lang.Object, java.lang.Object, java.lang.String, java.lang.String[])
	 */
	@Override
	public boolean update(DownloadItem entity, DownloadItem condition, String whereConditions, String[] args) {
		// The entity supplies both the new values and the row key, so null is rejected rather than
		// ignored.
		if(entity == null){
			throw new IllegalArgumentException("update entity cannot be null");
		}
		ContentValues values = buildUpdateValues(entity);
		StringBuffer whereArgsBuffer = new StringBuffer();
		List<String> argsList = new ArrayList<String>();
		boolean hasCondition = false;
		// Non-null fields of the condition item become extra equality tests on the rows to change.
		if(condition != null) {
			// The "T1." prefix is stripped from the condition's fields in this table-level update,
			// because there is no alias.
			hasCondition = buildMemberEquationSQL(hasCondition, condition, whereArgsBuffer, argsList);
			String conditionSql = whereArgsBuffer.toString().replace("T1.", "");
			whereArgsBuffer.setLength(0);
			whereArgsBuffer.append(conditionSql);
		}
		// Again id outranks foreignKey. When neither is set and no other conditions apply, the
		// where text is empty and nothing is updated.
		if(entity.getId() != null) {
			// Appended after the condition's tests, matching the order of its argument in
			// argsList.
			if (hasCondition) {
				whereArgsBuffer.append(" and ");
			}
			whereArgsBuffer.append("id=?");
			argsList.add(String.valueOf(entity.getId()));
			hasCondition = true;
		} else if(entity.getForeignKey() != null) {
			if (hasCondition) {
				whereArgsBuffer.append(" and ");
			}
			whereArgsBuffer.append("foreignKey=?");
			argsList.add(String.valueOf(entity.getForeignKey()));
			hasCondition = true;
		}
		// Caller text comes last, and its args are added last, so its placeholders line up with
		// them.
		if(!TextUtils.isEmpty(whereConditions)) {
			if (hasCondition) {
				whereArgsBuffer.append(" and ");
			}
			whereArgsBuffer.append(whereConditions);
			argsList.addAll(Arrays.asList(args));
		}
		String whereArgs = whereArgsBuffer.toString();
		String[] argValues = argsList.toArray(new String[argsList.size()]);
		Logger.i(LOG_TAG, "update: whereArgs=" + whereArgs + "argValues=" + Arrays.toString(argValues));
		int rows = 0;
		// An empty where text means no row was targeted; the update is skipped and false is
		// returned.
		if(!StringUtil.isNullOrEmpty(whereArgs)) {
			rows = mDBFacade.update(TABLE_NAME, values, whereArgs, argsList.toArray(new String[argsList.size()]));
		}
		// True when at least one row changed, so a key that matches nothing gives false.
		return rows > 0 ? true : false;
	}

	/**
	 * @see com.huawei.softclient.common.proxy.DBProxy#get(java.lang.Object, java.lang.String, java.lang.String, java.lang.String[])
	 */
	@Override
	public DownloadItem get(DownloadItem entity, String whereConditions,
			String otherConditions, String[] args) {
		// A null entity returns null without querying, unlike list, which treats a null entity as
		// no filter.
		if (entity == null) {
			return null;
		}
		DownloadItem retItem = null;
		// "limit 1" goes in as otherConditions, so at most one row is read; with several matches
		// the first row the database returns wins.
		List<DownloadItem> itemList = list(entity, whereConditions, "limit 1", args);
		if (itemList != null && !itemList.isEmpty()) {
			retItem = itemList.get(0);
		}
		return retItem;
	}
}
