/*
 * Formats an int with thousands grouping, through a lazily created shared instance.
 */
package com.huawei.ambp.ability.utils;

import java.text.DecimalFormat;

public class NumberFormatUtil {
    public static NumberFormatUtil instance;

    public static NumberFormatUtil getInstance() {
        if (instance == null) {
            instance = new NumberFormatUtil();
        }
        return instance;
    }

    public String checkDicimalFormat(int num) {
        // The grouping size comes from the last group, so 1234567 gives "1,234,567" and -1234
        // gives "-1,234".
        DecimalFormat formatter = new DecimalFormat("#,###,###");
        return formatter.format(num);
    }
}
