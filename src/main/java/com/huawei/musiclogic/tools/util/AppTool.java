package com.huawei.musiclogic.tools.util;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.config.GlobalConstants;
import com.huawei.musiclogic.tools.config.GlobalConstants.MusicConstants.MusicType;
import com.huawei.musicsdk.request.bean.AlbumInfo;
import com.huawei.musicsdk.request.bean.ContentPresent;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.MusicProductInfo;
import com.huawei.musicsdk.request.bean.NamePair;
import com.huawei.musicsdk.request.bean.PictureInfo;
import com.huawei.musicsdk.request.bean.UserContentRelation;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Iterator;
import java.util.List;

/**
 * App Tool
 *
 */
public class AppTool {

    /**
     * Log tag passed to Logger when price formatting fails.
     */
    private static final String TAG = "AppTool";

    /**
     * remove country code from phone number
     *
     * @param phoneNum
     *            the phone number
     * @return the phone number without country code
     */
    public static String removeCountryCode(String phoneNum) {
        if (!StringUtil.isNullOrEmpty(phoneNum)) {
            String countryPrefix = ConfigMgr.getInstance().getString("phone_number_country_prefix");
            // The prefix is replaced by a single leading zero. With prefix "44", "447700900"
            // becomes "07700900".
            if (!StringUtil.isNullOrEmpty(countryPrefix) && phoneNum.startsWith(countryPrefix)) {
                phoneNum = "0" + phoneNum.substring(countryPrefix.length());
            }
        }
        return phoneNum;
    }

    /**
     * add country code to phone number
     *
     * @param phoneNum
     *            the phone number
     * @return the phone number with country code
     */
    public static String addCountryCode(String phoneNum) {
        if (!StringUtil.isNullOrEmpty(phoneNum)) {
            String countryPrefix = ConfigMgr.getInstance().getString("phone_number_country_prefix");
            if (!StringUtil.isNullOrEmpty(countryPrefix)) {
                int length = phoneNum.length();

                // strip an existing country prefix, with or without leading zeros
                if (phoneNum.startsWith(countryPrefix)) {
                    phoneNum = phoneNum.substring(countryPrefix.length(), length);
                } else if (phoneNum.startsWith("00" + countryPrefix)) {
                    phoneNum = phoneNum.substring(countryPrefix.length() + 2, length);
                } else if (phoneNum.startsWith("0" + countryPrefix)) {
                    phoneNum = phoneNum.substring(countryPrefix.length() + 1, length);
                }

                // strip remaining leading zeros
                if (phoneNum.startsWith("00")) {
                    phoneNum = phoneNum.substring(2, phoneNum.length());
                } else if (phoneNum.startsWith("0")) {
                    phoneNum = phoneNum.substring(1, phoneNum.length());
                }

                // The prefix is always prepended once a prefix is configured, even if no prefix or
                // zeros were stripped.
                phoneNum = countryPrefix + phoneNum;

            }
        }
        return phoneNum;
    }
    /**
     * gets the display name of artist
     *
     * @param musicContent
     *            the MusicContent
     * @return return the display name of artist
     */
    public static String getArtistName(MusicContent musicContent) {

        if (musicContent == null) {
            return null;
        }

        String artistName = null;
        List<NamePair> artistNameLst = musicContent.getArtistNamePair();
        if (artistNameLst != null && !artistNameLst.isEmpty()) {
            artistName = artistNameLst.get(0).getName();
        }
        if (StringUtil.isNullOrEmpty(artistName)) {
            artistName = "";
        }
        return artistName;
    }

    /**
     * gets the display name of artist
     *
     * @param albumInfo
     *            the albumInfo
     * @return return the display name of artist
     */
    public static String getArtistName(AlbumInfo albumInfo) {

        if (albumInfo == null) {
            return null;
        }

        String artistName = null;
        List<NamePair> artistNameLst = albumInfo.getAlbumSingerInfos();
        if (artistNameLst != null && !artistNameLst.isEmpty()) {
            artistName = artistNameLst.get(0).getName();
        }
        if (StringUtil.isNullOrEmpty(artistName)) {
            artistName = "";
        }
        return artistName;
    }

    /**
     * gets the display name of artist. If the artist more than one, return name+" "+name
     *
     * @param musicContent
     *            the MusicContent
     * @return return the display name of artist. If the artist more than one, return name+" "+name
     */
    public static String getArtistsName(MusicContent musicContent) {

        if (musicContent == null) {
            return "";
        }

        String artistName = null;
        List<NamePair> artistNameLst = musicContent.getArtistNamePair();
        if (artistNameLst != null && !artistNameLst.isEmpty()) {
            artistName = "";

            for (int i = 0; i < artistNameLst.size(); i++) {
                // A null name is appended as the text "null" by string concatenation.
                artistName += artistNameLst.get(i).getName();
                if (i < artistNameLst.size() - 1) {
                    artistName += " ";
                }
            }

        }

        return artistName;
    }

    /**
     * gets the code of artist
     *
     * @param musicContent
     *            the MusicContent
     * @return return the code of artist
     */
    public static String getArtistCode(MusicContent musicContent) {

        if (musicContent == null) {
            return null;
        }

        String artistName = null;
        List<NamePair> artistCodeLst = musicContent.getArtistNamePair();
        if (artistCodeLst != null && !artistCodeLst.isEmpty()) {
            artistName = artistCodeLst.get(0).getCode();
        }

        return artistName;
    }

    /**
     * gets the name of album
     *
     * @param musicContent
     *            the MusicContent
     * @return return the name of album
     */
    public static String getAlbumName(MusicContent musicContent) {

        if (musicContent == null) {
            return "";
        }

        String albumName = null;
        List<NamePair> albumNameLst = musicContent.getAlbumInfos();
        if (albumNameLst != null && !albumNameLst.isEmpty()) {
            albumName = albumNameLst.get(0).getName();
        }

        return albumName;
    }

    /**
     * gets the code of album
     *
     * @param musicContent
     *            the MusicContent
     * @return return the code of album
     */
    public static String getAlbumCode(MusicContent musicContent) {

        if (musicContent == null) {
            return null;
        }

        String albumCode = null;
        List<NamePair> albumCodeLst = musicContent.getAlbumInfos();
        if (albumCodeLst != null && !albumCodeLst.isEmpty()) {
            albumCode = albumCodeLst.get(0).getCode();
        }

        return albumCode;
    }

    /**
     * gets the display name of style. If the name info is empty, return empty.
     *
     * @param musicContent
     *            the MusicContent
     * @return return the display name of style
     */
    public static String getMusicStyleName(MusicContent musicContent) {

        if (musicContent == null) {
            return null;
        }

        String styleName = null;
        List<NamePair> styleNameLst = musicContent.getMusicStyleNamePair();
        if (styleNameLst != null && !styleNameLst.isEmpty()) {
            styleName = styleNameLst.get(0).getName();
        }

        if (StringUtil.isNullOrEmpty(styleName)) {
            styleName = "";
        }

        return styleName;
    }
    /**
     * First style code only. An absent code becomes "Unknown", while a null content gives null.
     */
    public static String getMusicStyleCode(MusicContent musicContent) {

        if (musicContent == null) {
            return null;
        }

        String styleCode = null;
        List<NamePair> styleCodeLst = musicContent.getMusicStyleNamePair();
        if (styleCodeLst != null && !styleCodeLst.isEmpty()) {
            styleCode = styleCodeLst.get(0).getCode();
        }

        if (StringUtil.isNullOrEmpty(styleCode)) {
            styleCode = "Unknown";
        }

        return styleCode;
    }

    /**
     * gets the present in MusicContent
     *
     * @param musicContent
     *            the MusicContent
     * @param musicType
     *            the musicType
     * @return return the present in MusicContent
     */
    public static String getPresentId(MusicContent musicContent, MusicType musicType) {

        String presentId = null;
        if (musicType != null) {
            ContentPresent contentPresent = getContentPresent(musicContent, musicType);
            if (contentPresent != null) {
                presentId = contentPresent.getProvisionCode();
            }
        }

        return presentId;
    }

    /**
     * Null when the content or its relation is missing.
     */
    public static String getTransactionId(MusicContent musicContent){
        String transactionId = null;
        if(musicContent != null){
            UserContentRelation urlContentRelation = musicContent.getRelation();
            if(urlContentRelation != null){
                transactionId = urlContentRelation.getTransactionID();
            }
        }
        return transactionId;
    }
    /**
     * gets the present in MusicContent
     *
     * @param musicContent
     *            the MusicContent
     * @return return the present in MusicContent
     */
    public static ContentPresent getContentPresent(MusicContent musicContent, MusicType musicType) {

        if (musicType == null) {
            return null;
        }

        ContentPresent contentPresent = getContentPresent(musicContent.getContentPresentList(), musicType);

        if (contentPresent == null) {

            MusicProductInfo productInfo = getProductInfo(musicContent, musicType);
            if (productInfo != null) {
                contentPresent = getContentPresent(productInfo.getContentPresentList(), musicType);
            }
        }
        return contentPresent;
    }

    /**
     * gets the MusicProductInfo in MusicContent
     *
     * @param musicContent
     *            the MusicContent
     * @return return the MusicProductInfo in MusicContent
     */
    public static MusicProductInfo getProductInfo(MusicContent musicContent, MusicType musicType) {

        if (musicType == null) {
            return null;
        }

        List<MusicProductInfo> productInfoList = musicContent.getMusicProductInfos();
        if (productInfoList != null) {
            for (MusicProductInfo musicProductInfo : productInfoList) {
                // Product types are compared by mapping the string through MusicType.valueOfStr.
                // The first match wins.
                if (musicType == MusicType.valueOfStr(musicProductInfo.getProductType())) {
                    return musicProductInfo;
                }
            }
        }
        return null;
    }

    /**
     * gets the present info from ContentPresent List
     *
     * @param contentPresentList
     *            the contentPresentList
     * @param needType
     *            the needType
     * @return return needType ContentPresent
     */
    private static ContentPresent getContentPresent(List<ContentPresent> contentPresentList, MusicType needType) {
        if (needType == null) {
            return null;
        }

        if (contentPresentList != null) {
            for (ContentPresent contentPresent : contentPresentList) {
                if (needType == MusicType.valueOfStr(contentPresent.getMusicType())) {
                    return contentPresent;
                }
            }
        }
        return null;
    }

    /**
     * gets the get980ImageUrl
     *
     * @param musicContent
     *            the musicContent
     * @return return the get980ImageUrl of musicContent
     */
    public static String get980ImageUrl(MusicContent musicContent) {
        return musicContent == null ? null : get980ImageUrl(musicContent.getPictureInfo());
    }

    /**
     * gets the getWebIconURL of picInfo
     *
     * @param pictureInfo
     *            the picInfo
     * @return return the getWebIconURL of picInfo
     */
    public static String get980ImageUrl(PictureInfo pictureInfo) {
        return pictureInfo == null ? null : pictureInfo.getWebIconURL();
    }

    /**
     * gets the get720ImageUrl the musicContent
     *
     * @param musicContent
     *            the musicContent
     * @return return the get720ImageUrl the musicContent
     */
    public static String get720ImageUrl(MusicContent musicContent) {
        return musicContent == null ? null : get720ImageUrl(musicContent.getPictureInfo());
    }

    /**
     * gets the getWebIconURL of picInfo
     *
     * @param pictureInfo
     *            the picInfo
     * @return return the getWebIconURL of picInfo
     */
    public static String get720ImageUrl(PictureInfo pictureInfo) {
        return pictureInfo == null ? null : pictureInfo.getWebIconURL();
    }

    /**
     * gets the get600ImageUrl the musicContent
     *
     * @param musicContent
     *            the musicContent
     * @return return the get600ImageUrl the musicContent
     */
    public static String get600ImageUrl(MusicContent musicContent) {
        return musicContent == null ? null : get600ImageUrl(musicContent.getPictureInfo());
    }

    /**
     * gets the getWebIconURL of picInfo
     *
     * @param pictureInfo
     *            the picInfo
     * @return return the getWebIconURL of picInfo
     */
    public static String get600ImageUrl(PictureInfo pictureInfo) {
        return pictureInfo == null ? null : pictureInfo.getWebIconURL();
    }

    /**
     * gets the get360ImageUrl the musicContent
     *
     * @param musicContent
     *            the musicContent
     * @return return the get360ImageUrl the musicContent
     */
    public static String get360ImageUrl(MusicContent musicContent) {
        return musicContent == null ? null : get360ImageUrl(musicContent.getPictureInfo());
    }

    /**
     * gets the getXLargeWapIconURL of picInfo
     *
     * @param pictureInfo
     *            the picInfo
     * @return return the getXLargeWapIconURL of picInfo
     */
    public static String get360ImageUrl(PictureInfo pictureInfo) {
        return pictureInfo == null ? null : pictureInfo.getxLargeWapIconURL();
    }

    /**
     * gets the get240ImageUrl the musicContent
     *
     * @param musicContent
     *            the musicContent
     * @return return the get240ImageUrl the musicContent
     */
    public static String get240ImageUrl(MusicContent musicContent) {
        return musicContent == null ? null : get240ImageUrl(musicContent.getPictureInfo());
    }

    /**
     * gets the getLargeWapIconURL of picInfo
     *
     * @param pictureInfo
     *            the picInfo
     * @return return the getLargeWapIconURL of picInfo
     */
    public static String get240ImageUrl(PictureInfo pictureInfo) {
        return pictureInfo == null ? null : pictureInfo.getLargeWapIconURL();
    }

    /**
     * gets the get120ImageUrl the musicContent
     *
     * @param musicContent
     *            the musicContent
     * @return return the get120ImageUrl the musicContent
     */
    public static String get120ImageUrl(MusicContent musicContent) {
        return musicContent == null ? null : get120ImageUrl(musicContent.getPictureInfo());
    }

    /**
     * gets the getMiddleWapIconURL of picInfo
     *
     * @param pictureInfo
     *            the picInfo
     * @return return the getMiddleWapIconURL of picInfo
     */
    public static String get120ImageUrl(PictureInfo pictureInfo) {
        return pictureInfo == null ? null : pictureInfo.getMiddleWapIconURL();
    }

    /**
     * gets the get78ImageUrl the musicContent
     *
     * @param musicContent
     *            the musicContent
     * @return return the get78ImageUrl the musicContent
     */
    public static String get78ImageUrl(MusicContent musicContent) {
        return musicContent == null ? null : get78ImageUrl(musicContent.getPictureInfo());
    }

    /**
     * gets the getSmallWapIconURL of picInfo
     *
     * @param pictureInfo
     *            the picInfo
     * @return return the getSmallWapIconURL of picInfo
     */
    public static String get78ImageUrl(PictureInfo pictureInfo) {
        return pictureInfo == null ? null : pictureInfo.getSmallWapIconURL();
    }

    /**
     * gets the format price info with unit of currency
     *
     * @param price
     *            the price info without unit of currency
     * @return return the price info with unit of currency
     */
    public static String getFormatPriceWithUnit(String price) {
        String symbol = ConfigMgr.getInstance().getString("currency_symbols");
        return getFormatPriceNoUnit(price) + " " + symbol;
    }

    /**
     * gets the format price info without unit of currency
     *
     * @param price
     *            the price info without unit of currency
     * @return return the formatted price info without unit of currency
     */
    public static String getFormatPriceNoUnit(String price) {
        String tempPrice = price;
        String formatPrice = ConfigMgr.getInstance().getString("price_format");
        String ratePrice = ConfigMgr.getInstance().getString("price_rate");
        // An unset or unparsable rate keeps 1, so the price is only reformatted.
        float rate = 1;
        try {
            rate = Float.valueOf(ratePrice);
        } catch (Exception e) { // Default rate is 1.
        }

        // An empty price falls back to the pattern text itself as the input.
        if (StringUtil.isNullOrEmpty(price)) {
            tempPrice = formatPrice;
        }

        try {
            float floatPrice = Float.parseFloat(tempPrice);

            floatPrice = floatPrice / rate;

            DecimalFormat decimal = new DecimalFormat(formatPrice);
            tempPrice = decimal.format(floatPrice);

        } catch (Exception e) {
            Logger.e(TAG, e.toString());
        }

        // "12.50" becomes "12.5". "12.00" becomes "12.0", and the second branch then drops two
        // more characters (the zero and the point) to give "12".
        if (tempPrice.indexOf(new DecimalFormatSymbols().getDecimalSeparator()) >= 0 && tempPrice.endsWith("0")) {
            tempPrice = tempPrice.substring(0, tempPrice.length() - 1);
            if (tempPrice.endsWith("0")) {
                tempPrice = tempPrice.substring(0, tempPrice.length() - 2);
            }
        }

        return tempPrice;
    }

    /**
     * gets the name of CP
     *
     * @param musicContent
     *            the musicContent
     * @return return the name of CP
     */
    public static String getCpName(MusicContent musicContent) {
        return musicContent.getSpAcountNamePair() != null ? musicContent.getSpAcountNamePair().getName() : "";
    }

    /**
     * gets the name of CP
     *
     * @param albumInfo
     *            the albumInfo
     * @return return the name of CP
     */
    public static String getCpName(AlbumInfo albumInfo) {
        return albumInfo.getSpAcountNamePair() != null ? albumInfo.getSpAcountNamePair().getName() : "";
    }

    /**
     * get unit of currency
     *
     * @return return unit of currency
     */
    public static String getUnitOfCurrency() {
        return ConfigMgr.getInstance().getString("currency_symbols");
    }

    /**
     * song is purchased or not
     *
     * @param musicContent
     *            the musicContent
     * @return return <code>true</code> indicating that the song is purchased, <code>false</code> means it is not purchased
     */
    public static boolean isPurchased(MusicContent musicContent) {
        UserContentRelation userContentRelation = musicContent.getRelation();
        int purchaseStatus = 0;
        if (userContentRelation != null) {
            purchaseStatus = userContentRelation.getBoughtStatus();
        }
        return purchaseStatus == 1 ? true : false;
    }

    /**
     * song can be downloaded or not
     *
     * @param musicContent
     *            the musicContent
     * @return return <code>true</code> indicating that the song can be downloaded, <code>false</code> means it cannot be downloaded
     */
    public static boolean canBeDownload(MusicContent musicContent) {
        UserContentRelation userContentRelation = musicContent.getRelation();
        if (userContentRelation == null) {
            return false;
        }
        int remainDownLoadTime = userContentRelation.getRemainDownLoadTime();
        return remainDownLoadTime > 0 || remainDownLoadTime == -1 ? true : false;
    }

}
