/*
 * Holds the four parts of one GA event (type, operation, label and value). Because the constructor
 * is private, a bean can only be built through the two static factories. genNormalBtnGA fills
 * type, operation and label for a plain button click and leaves value null. genDialogBtnGA fills
 * only operation and value. The getters and setters are package-private, so only code in this
 * package can read or change a bean after it is made.
 */
package com.huawei.musiclogic.tools.ga;

/**
 * GA参数Bean
 */

public class GABean {
    private String eventType;// 事件类别
    private String eventOper;// 事件行为
    private String eventLabel;// 事件标签
    private String eventValue;// 事件值

    /**
     * 构造方法
     */
    private GABean() {

    }

    /**
     * 生成一个普通按钮-点击
     *
     * @param eventType
     *            事件类别PageInfo
     * @param eventOper
     *            事件行为Click
     * @param eventLabel
     *            按钮名称
     * @return GABean
     */
    public static GABean genNormalBtnGA(String eventType, String eventOper, String eventLabel) {
        GABean bean = new GABean();
        bean.setEventType(eventType);
        bean.setEventOper(eventOper);
        bean.setEventLabel(eventLabel);
        return bean;
    }

    /**
     * 生成一个Dialog上按钮-点击
     *
     * @param eventOper
     *            事件行为
     * @param eventValue
     *            事件值
     * @return GABean
     */
    public static GABean genDialogBtnGA(String eventOper, String eventValue) {
        // For dialog events, type and label stay null.
        GABean bean = new GABean();
        bean.setEventOper(eventOper);
        bean.setEventValue(eventValue);
        return bean;
    }

    String getEventType() {
        return eventType;
    }

    void setEventType(String eventType) {
        this.eventType = eventType;
    }

    String getEventOper() {
        return eventOper;
    }

    void setEventOper(String eventOper) {
        this.eventOper = eventOper;
    }

    String getEventLabel() {
        return eventLabel;
    }

    void setEventLabel(String eventLabel) {
        this.eventLabel = eventLabel;
    }

    String getEventValue() {
        return eventValue;
    }

    void setEventValue(String eventValue) {
        this.eventValue = eventValue;
    }

}
