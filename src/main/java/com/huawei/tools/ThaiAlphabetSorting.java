/*
 * Orders music items by their Thai titles. compare picks the name field from the type of the left
 * argument, turns both names into comparison keys, and compares the keys as plain Java strings.
 * Each key moves a leading vowel behind the character after it, and moves tone marks to the end
 * together with their positions. Consonants therefore decide the order before vowels and marks do.
 */
package com.huawei.tools;

import com.huawei.musicsdk.request.bean.AlbumInfo;
import com.huawei.musicsdk.request.bean.ArtistInfo;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.SimplePlayList;

import java.util.Comparator;

public class ThaiAlphabetSorting implements Comparator<Object> {
    /**
     * Inclusive code point ranges: SARA_E through SARA_AI_MAIMALAI are the leading vowels, and
     * MAITAIKHU through THANTHAKHAT are the tone and diacritic marks.
     */
    static final char SARA_E = 0x0E40;
    static final char SARA_AI_MAIMALAI = 0x0E44;
    static final char MAITAIKHU = 0x0E47;
    static final char THANTHAKHAT = 0x0E4C;

    boolean isLeadingVowel(char c) {
        return c >= SARA_E && c <= SARA_AI_MAIMALAI;
    }

    boolean isToneMark(char c) {
        return c >= MAITAIKHU && c <= THANTHAKHAT;
    }
    private String getThaiComparisonString(String original) {
        // Swaps each leading vowel with the character after it, so vowel V followed by consonant K
        // becomes K V; the i++ skips the moved vowel so it is not swapped a second time.
        char[] chars = original.toCharArray();
        for(int i = 0; i < chars.length; i++) {
            // a trailing leading vowel has no following character to swap with
            if (isLeadingVowel(chars[i]) && i + 1 < chars.length) {
                char temp = chars[i];
                chars[i] = chars[i + 1];
                chars[i + 1] = temp;
                i++;
            }
        }
        // The suffix starts as "00". Each tone mark adds its distance from the end of the string,
        // padded to two digits, and then the mark itself. For example, a mark at index 1 in a
        // 3-char name adds "02" and the mark, and non-mark characters stay in order in the prefix.
        String prefix = "";
        String suffix = "00";
        for(int i = 0; i < chars.length; i++) {
            if (isToneMark(chars[i])) {
                int num = chars.length - i;
                if (num >= 10) {
                    suffix += num;
                } else {
                    suffix += "0" + num;
                }
                suffix += chars[i];
            } else {
                prefix += chars[i];
            }
        }
        return prefix + suffix;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        int tmpLeft = 0;
        int tmpRight = 0;
        int result = 0;

        // Both arguments must be the same type, because only lhs is tested and rhs is cast to
        // match; names must be non-null because toCharArray is called on them.
        if (lhs instanceof MusicContent) {
            MusicContent lMusic = (MusicContent) lhs;
            MusicContent rMusic = (MusicContent) rhs;
            result = getThaiComparisonString(lMusic.getMusicName()).compareTo(getThaiComparisonString(rMusic.getMusicName()));
        } else if (lhs instanceof AlbumInfo) {
            AlbumInfo lAlbum = (AlbumInfo) lhs;
            AlbumInfo rAlbum = (AlbumInfo) rhs;
            result = getThaiComparisonString(lAlbum.getAlbumName()).compareTo(getThaiComparisonString(rAlbum.getAlbumName()));
        } else if (lhs instanceof ArtistInfo) {
            ArtistInfo lArtistInfo = (ArtistInfo) lhs;
            ArtistInfo rArtistInfo = (ArtistInfo) rhs;
            result = getThaiComparisonString(lArtistInfo.getArtistName()).compareTo(getThaiComparisonString(rArtistInfo.getArtistName()));
        } else if (lhs instanceof SimplePlayList) {
            SimplePlayList lSimplePlayList = (SimplePlayList) lhs;
            SimplePlayList rSimplePlayList = (SimplePlayList) rhs;
            result = getThaiComparisonString(lSimplePlayList.getPlayListName()).compareTo(getThaiComparisonString(rSimplePlayList.getPlayListName()));
        } else {
            // Items of any other type compare as equal, because both temporaries stay 0.
            result = tmpLeft - tmpRight;
        }
        return result;
    }
}
