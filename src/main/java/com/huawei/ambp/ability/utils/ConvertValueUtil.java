/*
 * Converts between int and decimal text without throwing, falling back to an empty string or 0.
 */
package com.huawei.ambp.ability.utils;

public class ConvertValueUtil {
    static final String defaultString = "";
    static final int defaultInt = 0;
    static final float defaultFloat = 0.0f;

    /**
     * 将int类型（正整数、负整数、0）的数值转换为字符串类型
     *
     * @param i 整数
     * @return 该整数的字符串形式；数值转换出现异常时返回空串
     */
    public String convertIntToString(int i) {
        String numeicString = defaultString;
        try {
            numeicString = String.valueOf(i);
        } catch (NumberFormatException e) {

        }

        return numeicString;

    }

    /**
     * 将字符串类型数值（正整数、负整数、0）转换为整型数值
     *
     * @param numberString 十进制数字符串
     * @return 该字符串中表达的整型数值；出现异常时返回0
     */
    public int convertStringToInt(String numberString) {

        int i = defaultInt;
        try {
            // Null, empty, non-numeric or out-of-range text such as "12a" or "2147483648" throws
            // NumberFormatException here and leaves 0, so a parsed 0 cannot be told from a
            // failure.
            i = Integer.valueOf(numberString);
        } catch (NumberFormatException e) {

        }

        return i;

    }

}
