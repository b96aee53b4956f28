package com.huawei.ambp.ability.language;

/**
 * 语言变更监听器接口，如需动态支持多语言数据，需要统一监听此事件，并在此事件中触发设置应用数据语言的回调
 */
public interface LanguageChangeListener {
	/**
	 * 语言变更动作
	 * @param event 语言变更事件
	 */
	void onLanguageChange(LanguageChangeEvent event);
}
