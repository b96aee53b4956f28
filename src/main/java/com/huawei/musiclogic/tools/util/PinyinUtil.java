/*
 * Maps Chinese characters to pinyin syllables using a table read from a raw resource, one line per
 * character, indexed by the character's offset from U+4E00. Each public converter first calls
 * checkInited, which loads the table before converting. If loading fails, the flag stays false and
 * the next call tries again. ASCII letters pass through unchanged. Characters outside the table
 * range give null, stop the conversion, or become '#', depending on the method.
 */
package com.huawei.musiclogic.tools.util;

import android.content.Context;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.R;
import com.huawei.musicsdk.ability.init.SDKInit;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class PinyinUtil {
    private static final String TAG = "PinyinUtil";
    /**
     * Set only after the whole file was read; volatile so other threads see it without taking the
     * init lock.
     */
    private static volatile boolean mIsInited = false;
    /**
     * Entry i holds the syllable for code point 0x4E00 + i, so the resource's line order must
     * match code point order.
     */
    private static List<String> pinYinList = new ArrayList<>();
    private static final char COMMA = ',';
    /**
     * Returned as the heading for text that doesn't begin with a letter or a covered character.
     */
    private static final char NOT_PINYIN_HEADER_CHAR = '#';
    /**
     * With the start code, the table covers U+4E00 through U+9FA5 (19968 + 20902 - 1 = 40869).
     */
    private static final int TOTAL_AVAILABLE_CN_CHARACTERS = 20902;
    private static final int CN_CHARACTER_START_CODE_INDEX = 0x4E00;
    private static final int ASCII_SIZE = 128;

    public static String convertCNCharToPinYin(char character) {
        checkInited();
        String result = null;
        // Any ASCII char, letter or not, is returned as itself; a char outside the table range
        // returns null.
        if (character < ASCII_SIZE) {
            result = String.valueOf(character);
        } else {
            char[] value = new char[1];
            value[0] = character;
            int cnCode = Character.codePointAt(value, 0);
            // E.g. U+4E2D gives index 0x2D = 45, the 46th line of the table.
            int index = cnCode - CN_CHARACTER_START_CODE_INDEX;
            if (0 <= index && index < TOTAL_AVAILABLE_CN_CHARACTERS) {
                result = pinYinList.get(index);
            }
        }
        return result;
    }

    /**
     * Converts left to right and stops at the first char that is neither an ASCII letter nor in
     * the table, returning what was built so far; "ab1" gives "ab", and null input gives null.
     */
    public static String convertCNStringToPinYin(String cnStr) {
        checkInited();
        char[] cnChars = null;
        String result = null;
        if (cnStr != null) {
            StringBuilder sb = new StringBuilder();
            cnChars = cnStr.toCharArray();
            for (int i = 0, len = cnChars.length; i < len; i++) {
                if (cnChars[i] <= 0x80) {
                    if ((cnChars[i] >= 'A' && cnChars[i] <= 'Z')
                            || (cnChars[i] >= 'a' && cnChars[i] <= 'z')) {
                        sb.append(cnChars[i]);
                    } else {
                        break;
                    }
                } else {
                    int cnCode = Character.codePointAt(cnChars, i);
                    int index = cnCode - CN_CHARACTER_START_CODE_INDEX;
                    if (0 <= index && index < TOTAL_AVAILABLE_CN_CHARACTERS) {
                        String splitPinYin = pinYinList.get(index);
                        sb.append(splitPinYin);
                    } else {
                        break;
                    }
                }
            }
            result = sb.toString();
        }
        return result;

    }

    /**
     * Null or empty input, a leading ASCII non-letter, or a leading char outside the table all
     * give '#'; a covered character gives the first letter of its syllable, and an ASCII letter
     * keeps its case.
     */
    public static char convertFirstCharOfCNStringToPinYin(String cnStr) {
        checkInited();
        char result = 0;
        char[] cnChars = null;
        if (cnStr == null || cnStr.isEmpty()) {
            result = NOT_PINYIN_HEADER_CHAR;
        } else {
            cnChars = cnStr.toCharArray();
            result = cnChars[0];
            if (result < ASCII_SIZE) {
                if (!(result >= 'A' && result <= 'Z')
                        && !(result >= 'a' && result <= 'z')) {
                    result = NOT_PINYIN_HEADER_CHAR;
                }
            } else {
                int cnCode = Character.codePointAt(cnChars, 0);
                int index = cnCode - CN_CHARACTER_START_CODE_INDEX;
                if (0 <= index && index < TOTAL_AVAILABLE_CN_CHARACTERS) {
                    String splitPinYin = pinYinList.get(index);
                    result = splitPinYin.charAt(0);
                } else {
                    result = NOT_PINYIN_HEADER_CHAR;
                }
            }

        }
        return result;

    }

    /**
     * Not synchronized itself: init() is synchronized, so concurrent first calls load the table
     * only once.
     */
    private static void checkInited() {
        if (!mIsInited) {
            init();
        }
    }

    public static synchronized void init() {
        // run() executes on the calling thread, so the table is loaded before returning
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (mIsInited) {
                    Logger.d(TAG, "inited");
                    return;
                }
                long curTime = System.currentTimeMillis();
                // Cleared first so a retry after a failed, partly read load doesn't append a
                // second copy of the lines.
                pinYinList.clear();
                InputStream inputStream = null;
                BufferedReader reader = null;
                try {
                    String str = null;
                    Context mContext = (Context) SDKInit.getInstance().getContext();
                    inputStream = mContext.getResources().openRawResource(R.raw.pinyin);
                    reader = new BufferedReader(new InputStreamReader(inputStream));
                    while ((str = reader.readLine()) != null) {
                        // Only text before the first comma is kept, e.g. a line "x,y" stores "x";
                        // a line that starts with a comma or has none is stored whole.
                        int index = str.indexOf(COMMA);
                        if (index > 0) {
                            str = str.substring(0, index);
                        }
                        pinYinList.add(str);
                    }
                    // Reached only after every line was read; an IOException skips it, so the flag
                    // stays false.
                    mIsInited = true;
                    Logger.d(TAG, "inite cost time: " + (System.currentTimeMillis() - curTime));
                } catch (FileNotFoundException e) {
                    Logger.e(TAG, "pinyin res file not found", e);
                } catch (IOException e) {
                    Logger.e(TAG, "init error", e);
                } finally {
                    try {
                        if (reader != null) {
                            reader.close();
                        }
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    } catch (IOException e) {
                        Logger.e(TAG, "init error", e);
                    }
                }
            }
        }).run();
    }

}
