/*
 * Null-tolerant string helpers for blank checks, equality, integer parsing, digit checks, hex
 * output, XML unescaping, and URL and file-name cleanup. Most methods answer null, false or 0 for
 * null input instead of throwing.
 */
package com.huawei.ambp.ability.utils.string;

/**
 * 字符串工具类
 */
public class StringUtil {

    /**
     * Falls back to "\n" when the system property is absent.
     */
    public static final String LINE_SEPARATOR = System.getProperty("line.separator", "\n");

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public static boolean isNullOrEmpty(String str) {
        // Whitespace-only strings count as empty, since the string is trimmed first.
        return str == null || str.trim().length() == 0;
    }

    public static boolean equals(String str1, String str2) {
        return str1 == null ? str2 == null : str1.equals(str2);
    }

    /**
     * 转换为整数, 空串或非数字返回0
     */
    public static int getIntValue(String str) {
        if (isNullOrEmpty(str)) {
            return 0;
        }
        try {
            // Values beyond the int range also throw and so give 0, as does " 12a".
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 是否为数字: checkAll为true时检查整个字符串, 否则只检查首字符
     */
    public static boolean isNumeric(String str, boolean checkAll) {
        if (str == null || str.length() == 0) {
            return false;
        }
        // With checkAll false only index 0 is tested, so "7abc" passes.
        int end = checkAll ? str.length() : 1;
        for (int i = 0; i < end; i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // High nibble first, each masked to 0-15 after the shift so negative bytes do not
            // sign-extend; byte 0xA5 becomes "a5".
            sb.append(HEX[(b >> 4) & 0x0f]).append(HEX[b & 0x0f]);
        }
        return sb.toString();
    }

    /**
     * 还原XML转义字符
     */
    public static String decodeXMLString(String str) {
        if (str == null) {
            return null;
        }
        // &amp; is replaced last, so "&amp;lt;" becomes the literal "&lt;" and not "<".
        return str.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&apos;", "'").replace("&amp;", "&");
    }

    /**
     * 把URL中的反斜杠换成斜杠, 并去掉路径(查询串之前)中重复的斜杠
     */
    public static String fixUrlSprit(String url) {
        if (url == null) {
            return null;
        }
        String fixed = url.replace('\\', '/');
        int start = fixed.indexOf("://");
        // Cleaning starts after the scheme's "://" so its double slash survives; with no scheme
        // the whole text before '?' is cleaned.
        start = start < 0 ? 0 : start + 3;
        int end = fixed.indexOf('?') < 0 ? fixed.length() : fixed.indexOf('?');
        // A '?' before the scheme end means there is no path to clean, and only the backslashes
        // are turned.
        if (end < start) {
            return fixed;
        }
        String path = fixed.substring(start, end);
        while (path.contains("//")) {
            path = path.replace("//", "/");
        }
        return fixed.substring(0, start) + path + fixed.substring(end);
    }

    /**
     * 把Base64串变成合法的文件名: '/' 换成 '_', '+' 换成 '-', 去掉 '='
     */
    public static String getLegalFileNameFromBase64Str(String str) {
        if (str == null) {
            return null;
        }
        return str.replace('/', '_').replace('+', '-').replace("=", "");
    }
}
