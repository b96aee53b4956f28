/*
 * Static string tests used for searching and validation: substring and case-insensitive
 * containment, word-start prefix search, an email pattern check, and digit-only and
 * Chinese-character detection. The varargs match combines these. It uses case-sensitive
 * containment for keys that are numeric or contain Chinese characters and case-insensitive
 * containment otherwise.
 */
package com.huawei.ambp.ability.utils.string;

/**
 * Class provide utility methods to perform matching operation.
 *
 *
 */

public class MatchUtil {

    /**
     * check if key is present in array of matchings.
     *
     * @param key       key to search for.
     * @param matchings array of matchings values.
     * @return true 1,if key is present in array of matchings.
     */
    public static boolean match(final String key, final String... matchings) {
        if (matchings == null || null == key) {
            return false;
        }
        boolean isMatched = false;
        // isNumeric is true for the empty string too, so an empty key takes the case-sensitive
        // branch and matches any non-empty entry.
        boolean isFailedKey = hasChinese(key) || isNumeric(key);
        for (String matching : matchings) {
            if (isFailedKey) {
                isMatched = !StringUtil.isNullOrEmpty(matching) && matching.contains(key);
            } else {
                // For example, key "abc" against "xABCx" matches here. A null entry fails, since
                // the key reaching this branch is never empty.
                isMatched = matchIgnoreCase(key, matching);
            }
            if (isMatched) {
                break;
            } else {
                // Otherwise the next entry is tried; the result is true at the first entry that
                // matches and false if none does.
                if (!StringUtil.isNullOrEmpty(matching) && matching.contains(key)) {
                    isMatched = true;
                    break;
                }
            }
        }
        return isMatched;
    }

    /**
     * Is key present in scr.
     *
     * @param key key to find
     * @param src source string
     * @return true, if key is present in src.
     */
    public static boolean match(final String key, final String src) {
        // key must be non-null when src is non-null, since String.contains throws on a null
        // argument.
        return (src != null) && src.contains(key);
    }

    /**
     * check if key is found in source string.
     *
     * @param key key to search for.
     * @param src source string.
     * @return true, if key is present in source string.
     */
    public static boolean matchIgnoreCase(final String key, final String src) {
        // A null or empty key counts as contained in anything, even a null src. Both sides are
        // upper-cased before the containment test.
        return key == null || key.length() == 0 || (src != null && src.toUpperCase().contains(key.toUpperCase()));
    }

    /**
     * Search for the first word in text starting with the upper-case key.
     *
     * @param text text to be searched.
     * @param key  upper-case characters to find at the start of a word.
     * @return int value,if not found return -1.
     */
    public static int indexOfIgnoreCase(final CharSequence text, final char[] key) {
        if (key == null || text == null) {
            return -1;
        }
        int stringLength = text.length();
        int keyLength = key.length;
        if (keyLength == 0 || stringLength < keyLength) {
            return -1;
        }
        // Only word starts are tried. Text characters are upper-cased and compared with key as
        // given, so key must already be upper case. For "foo Bar" and key "BA", position 0 fails
        // on 'F', the loop skips "foo" and the space, and returns 4.
        for (int i = 0; i < stringLength; ) {
            // skip to the start of the next word
            while (i < stringLength && !Character.isLetterOrDigit(text.charAt(i))) {
                i++;
            }
            // If the key no longer fits after this word start, no later start can fit either.
            if (i + keyLength > stringLength) {
                return -1;
            }
            int j = 0;
            for (j = 0; j < keyLength; j++) {
                if (Character.toUpperCase(text.charAt(i + j)) != key[j]) {
                    break;
                }
            }
            if (j == keyLength) {
                return i; // found
            }

            // skip the rest of the current word
            while (i < stringLength && Character.isLetterOrDigit(text.charAt(i))) {
                i++;
            }
        }

        // not found
        return -1;
    }

    /**
     * Is email matching.
     *
     * @param email input email text.
     * @return boolean value.
     */
    public static boolean isEmail(final String email) {
        return email != null && email.toLowerCase().matches("^([a-zA-Z0-9_\\.-])+@(([a-zA-Z0-9-])+\\.)+([a-zA-Z0-9]{2,})$");
    }

    /**
     * Check whether the string consists of digits only.
     *
     * @param numericString sting value.
     * @return True if numeric string only.
     */
    public static boolean isNumeric(final String numericString) {
        // The * quantifier accepts zero digits, so "" returns true; only ASCII 0 to 9 count.
        return numericString != null && numericString.matches("[0-9]*");
    }

    /**
     * Identify whether the string contains a Chinese character.
     *
     * @param original original string.
     * @return True, if chinese found in string.
     */
    public static boolean hasChinese(final String original) {
        boolean result = false;
        if (original == null) {
            return result;
        }
        // Returns at the first character isChinese accepts.
        for (char c : original.toCharArray()) {
            if (isChinese(c)) {
                return true;
            }
        }
        return result;
    }

    /**
     * Identify whether the char matches one of the characters set.
     *
     * @param c character value.
     * @return true if character is present in given set.
     */
    public static boolean isChinese(final char c) {
        return c == 0x3007 // ideographic number zero
                || (c >= 0x4E00 && c <= 0x9fa5) // CJK unified ideographs
                || (c >= 0xF900 && c <= 0xFA2D); // CJK compatibility ideographs
    }
}
