/*
 * Plain data object for one record that Gson maps from JSON. The SerializedName annotations bind
 * snake_case keys such as thumb_list to camelCase fields. Unlike the other beans here, it does not
 * extend BaseBean and has no parseJson or packJson, so filling it relies on Gson's field
 * reflection rather than hand-written key checks. The getters and setters only store and return
 * values. toString prints every field under its JSON key name.
 */
package com.huawei.musicsdk.request.bean;

import com.google.gson.annotations.SerializedName;

public class DataItem {

	/**
	 * Object-typed fields take whatever Gson builds for the JSON value: a String, a Double for
	 * numbers, a Boolean, a Map for objects, a List for arrays, or null. Callers must check the
	 * runtime type before casting.
	 */
	@SerializedName("article_category")
	private Object articleCategory;

	@SerializedName("update_by_ssoid")
	private Object updateBySsoid;

	@SerializedName("thumb")
	private String thumb;

	@SerializedName("howto")
	private String howto;

	@SerializedName("term_and_condition")
	private String termAndCondition;

	/**
	 * A nested object that Gson maps into a ThumbList. It stays null when the key is missing or
	 * holds null.
	 */
	@SerializedName("thumb_list")
	private ThumbList thumbList;

	@SerializedName("title")
	private String title;

	/**
	 * A JSON number here arrives as a Double, so 12 reads back as 12.0, while a quoted value stays
	 * a String.
	 */
	@SerializedName("count_views")
	private Object countViews;

	@SerializedName("update_date")
	private String updateDate;

	@SerializedName("searchable")
	private String searchable;

	@SerializedName("create_by_ssoid")
	private Object createBySsoid;

	@SerializedName("source_url")
	private Object sourceUrl;

	@SerializedName("tags")
	private Object tags;

	@SerializedName("create_by")
	private Object createBy;

	/**
	 * Held as text, so any arithmetic on it needs the caller to parse it first.
	 */
	@SerializedName("redeem_point")
	private String redeemPoint;

	@SerializedName("content_type")
	private String contentType;

	/**
	 * Declared as a String, so Gson stores a numeric JSON id as its text, for example 42 becomes
	 * "42".
	 */
	@SerializedName("id")
	private String id;

	@SerializedName("detail")
	private String detail;

	@SerializedName("lang")
	private String lang;

	@SerializedName("original_id")
	private Object originalId;

	/**
	 * Dates are kept as the raw strings from the JSON. No parsing or time zone handling happens in
	 * this class.
	 */
	@SerializedName("create_date")
	private String createDate;

	@SerializedName("update_by")
	private Object updateBy;

	@SerializedName("publish_date")
	private String publishDate;

	@SerializedName("status")
	private String status;

	public void setArticleCategory(Object articleCategory) {
		this.articleCategory = articleCategory;
	}

	public Object getArticleCategory() {
		return articleCategory;
	}

	public void setUpdateBySsoid(Object updateBySsoid) {
		this.updateBySsoid = updateBySsoid;
	}

	public Object getUpdateBySsoid() {
		return updateBySsoid;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getThumb() {
		return thumb;
	}

	public void setHowto(String howto) {
		this.howto = howto;
	}

	public String getHowto() {
		return howto;
	}

	public void setTermAndCondition(String termAndCondition) {
		this.termAndCondition = termAndCondition;
	}

	public String getTermAndCondition() {
		return termAndCondition;
	}

	public void setThumbList(ThumbList thumbList) {
		this.thumbList = thumbList;
	}

	public ThumbList getThumbList() {
		return thumbList;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setCountViews(Object countViews) {
		this.countViews = countViews;
	}

	public Object getCountViews() {
		return countViews;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setSearchable(String searchable) {
		this.searchable = searchable;
	}

	public String getSearchable() {
		return searchable;
	}

	public void setCreateBySsoid(Object createBySsoid) {
		this.createBySsoid = createBySsoid;
	}

	public Object getCreateBySsoid() {
		return createBySsoid;
	}

	public void setSourceUrl(Object sourceUrl) {
		this.sourceUrl = sourceUrl;
	}

	public Object getSourceUrl() {
		return sourceUrl;
	}

	public void setTags(Object tags) {
		this.tags = tags;
	}

	public Object getTags() {
		return tags;
	}

	public void setCreateBy(Object createBy) {
		this.createBy = createBy;
	}

	public Object getCreateBy() {
		return createBy;
	}

	public void setRedeemPoint(String redeemPoint) {
		this.redeemPoint = redeemPoint;
	}

	public String getRedeemPoint() {
		return redeemPoint;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getContentType() {
		return contentType;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getDetail() {
		return detail;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}

	public String getLang() {
		return lang;
	}

	public void setOriginalId(Object originalId) {
		this.originalId = originalId;
	}

	public Object getOriginalId() {
		return originalId;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setUpdateBy(Object updateBy) {
		this.updateBy = updateBy;
	}

	public Object getUpdateBy() {
		return updateBy;
	}

	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}

	public String getPublishDate() {
		return publishDate;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * Each value is wrapped in single quotes and labelled with its JSON key, so a null field
	 * prints as 'null'. The nested ThumbList and the Object fields print through their own
	 * toString.
	 */
	@Override
	public String toString() {
		return "DataItem{" + "article_category = '" + articleCategory + '\'' + ",update_by_ssoid = '" + updateBySsoid
				+ '\'' + ",thumb = '" + thumb + '\'' + ",howto = '" + howto + '\'' + ",term_and_condition = '"
				+ termAndCondition + '\'' + ",thumb_list = '" + thumbList + '\'' + ",title = '" + title + '\''
				+ ",count_views = '" + countViews + '\'' + ",update_date = '" + updateDate + '\'' + ",searchable = '"
				+ searchable + '\'' + ",create_by_ssoid = '" + createBySsoid + '\'' + ",source_url = '" + sourceUrl
				+ '\'' + ",tags = '" + tags + '\'' + ",create_by = '" + createBy + '\'' + ",redeem_point = '"
				+ redeemPoint + '\'' + ",content_type = '" + contentType + '\'' + ",id = '" + id + '\'' + ",detail = '"
				+ detail + '\'' + ",lang = '" + lang + '\'' + ",original_id = '" + originalId + '\'' + ",create_date = '"
				+ createDate + '\'' + ",update_by = '" + updateBy + '\'' + ",publish_date = '" + publishDate + '\''
				+ ",status = '" + status + '\'' + "}";
	}
}
