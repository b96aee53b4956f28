/*
 * Carries the previous and new language codes handed to each listener when LanguageSetter applies
 * a locale. The previous code may be null, and the setters allow reuse.
 */
package com.huawei.ambp.ability.language;

/**
 * 语言变更事件，当选择语言发生变化时触发此事件。
 */
public class LanguageChangeEvent {
	private String oldLang;
	private String newLang;
	
	public LanguageChangeEvent(String oldLang, String newLang) {
		this.oldLang = oldLang;
		this.newLang = newLang;
	}

	public String getNewLang() {
		return newLang;
	}

	public String getOldLang() {
		return oldLang;
	}

	public void setNewLang(String newLang) {
		this.newLang = newLang;
	}

	public void setOldLang(String oldLang) {
		this.oldLang = oldLang;
	}	
}
