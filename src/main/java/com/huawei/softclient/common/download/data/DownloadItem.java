package com.huawei.softclient.common.download.data;

/**
 * Plain holder for one row of the DownloadItem table. Every field except clearItemOnComplete is a
 * boxed type, so null means "not set". The proxy relies on this to leave a column out of inserts,
 * updates and match conditions.
 */
public class DownloadItem {
	/**
	 * Download item id.
	 */
	private Integer id;
	
	/**
	 * Download item bundled entity user id.
	 */
	private String userId;
	
	/**
	 * Download item name.
	 */
	private String name;
	
	/**
	 * Download item download url.
	 */
	private String url;
	
	/**
	 * Download item total size.
	 */
	private Long totalSize;
	
	/**
	 * Size of the part already downloaded.
	 */
	private Long downloadedSize;
	
	/**
	 * Download file storage path in local system.
	 */
	private String downloadPath;
	
	/**
	 * Download temp file storage path when download not complete.
	 */
	private String tempPath;
	
	/**
	 * Refers to the last usage time of this download item.
	 */
	private Long lastUseTime;

	/**
	 * A bundled foreign key for the download item. This is used to identify this <code>DownloadItem</code>.
	 */
	private String foreignKey;

	/**
	 * Download item type.
	 */
	private Integer downloadType;

	/**
	 * Extra data 1 <code>DownloadItem</code>.
	 */
	private String extraData1;

	/**
	 * Extra data 2 <code>DownloadItem</code>.
	 */
	private String extraData2;
	
	/**
	 * Download item state.
	 */
	private Integer state;

	/**
	 * Determines if a <code>DownloadItem</code> would be cleared when the resource downloaded successfully.
	 */
	private boolean clearItemOnComplete;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * Gets the downloaded size.
	 *
	 * @return the downloaded size
	 */
	public Long getDownloadedSize() {
		return downloadedSize;
	}

	/**
	 * Gets the download path.
	 *
	 * @return the download path
	 */
	public String getDownloadPath() {
		return downloadPath;
	}

	/**
	 * Gets the download type.
	 *
	 * @return the download type
	 */
	public Integer getDownloadType() {
		return downloadType;
	}

	/**
	 * Gets the foreign key.
	 *
	 * @return the foreign key
	 */
	public String getForeignKey() {
		return foreignKey;
	}
	
	/**
	 * Gets the id.
	 *
	 * @return the id
	 */
	public Integer getId() {
		return id;
	}

	/**
	 * Gets the name.
	 *
	 * @return the name
	 */
	public String getName() {
		return name;
	}


	/**
	 * Gets the state.
	 *
	 * @return the state
	 */
	public Integer getState() {
		return state;
	}

	/**
	 * Gets the temp path.
	 *
	 * @return the temp path
	 */
	public String getTempPath() {
		return tempPath;
	}

	/**
	 * Gets the total size.
	 *
	 * @return the total size
	 */
	public Long getTotalSize() {
		return totalSize;
	}

	/**
	 * Gets the url.
	 *
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * Stored as the integer 1 or 0. When read back, only the stored value 1 counts as true.
	 */
	public boolean isClearItemOnComplete() {
		return clearItemOnComplete;
	}

	public void setClearItemOnComplete(boolean clearItemOnComplete) {
		this.clearItemOnComplete = clearItemOnComplete;
	}

	/**
	 * Sets the downloaded size.
	 *
	 * @param downloadedSize the downloaded size
	 */
	public void setDownloadedSize(Long downloadedSize) {
		// A null here keeps the stored value on update, because null fields are skipped. To reset
		// progress, pass 0L rather than null.
		this.downloadedSize = downloadedSize;
	}

	/**
	 * Sets the download path.
	 *
	 * @param downloadPath the download path
	 */
	public void setDownloadPath(String downloadPath) {
		this.downloadPath = downloadPath;
	}

	/**
	 * Sets the download type.
	 *
	 * @param downloadType the download type
	 */
	public void setDownloadType(Integer downloadType) {
		this.downloadType = downloadType;
	}

	/**
	 * Sets the foreign key.
	 *
	 * @param foreignKey the foreign key
	 */
	public void setForeignKey(String foreignKey) {
		// The proxy uses this as the lookup key when no id is set. Deletes and updates then match
		// every row with this key, so it should be unique per download.
		this.foreignKey = foreignKey;
	}
	
	/**
	 * Sets the id.
	 *
	 * @param id the id
	 */
	public void setId(Integer id) {
		// Leave null before insert. The table assigns the id itself, and the proxy's add() returns
		// the assigned key without writing it back into this object.
		this.id = id;
	}

	/**
	 * Sets the name.
	 *
	 * @param name the name
	 */
	public void setName(String name) {
		this.name = name;
	}


	/**
	 * Sets the state.
	 *
	 * @param state the state
	 */
	public void setState(Integer state) {
		this.state = state;
	}

	/**
	 * Sets the temp path.
	 *
	 * @param tempPath the temp path
	 */
	public void setTempPath(String tempPath) {
		this.tempPath = tempPath;
	}

	/**
	 * Sets the total size.
	 *
	 * @param totalSize the total size
	 */
	public void setTotalSize(Long totalSize) {
		this.totalSize = totalSize;
	}

	/**
	 * Sets the url.
	 *
	 * @param url the url
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Gets the last use time.
	 *
	 * @return the last use time
	 */
	public Long getLastUseTime() {
		return lastUseTime;
	}

	/**
	 * Sets the last use time.
	 *
	 * @param lastUseTime the last use time
	 */
	public void setLastUseTime(Long lastUseTime) {
		this.lastUseTime = lastUseTime;
	}
	
	/**
	 * Gets the extra data 1.
	 *
	 * @return the extra data 1
	 */
	public String getExtraData1() {
		return extraData1;
	}

	/**
	 * Gets the extra data 2.
	 *
	 * @return the extra data 2
	 */
	public String getExtraData2() {
		return extraData2;
	}

	/**
	 * Sets the extra data 1.
	 *
	 * @param extraData1 the extra data 1
	 */
	public void setExtraData1(String extraData1) {
		this.extraData1 = extraData1;
	}

	/**
	 * Sets the extra data 2.
	 *
	 * @param extraData2 the extra data 2
	 */
	public void setExtraData2(String extraData2) {
		this.extraData2 = extraData2;
	}

	@Override
	public String toString() {
		// Prints every field, including url, the paths and userId. Be careful what you do with
		// this text when logging.
		return "DownloadItem [clearItemOnComplete=" + clearItemOnComplete
				+ ", downloadedSize=" + downloadedSize + ", downloadPath="
				+ downloadPath + ", downloadType=" + downloadType
				+ ", foreignKey=" + foreignKey + ", id=" + id + ", name="
				+ name + ", lastUseTime=" + lastUseTime + ", extraData1=" + extraData1
				+ ", extraData2=" + extraData2 + ", state=" + state
				+ ", tempPath=" + tempPath + ", totalSize=" + totalSize
				+ ", url=" + url + ", userId=" + userId + "]";
	}
	
	
}
