/*
 * Carries a user profile and moves it between Java fields and JSON in three ways. parseJson reads
 * whichever keys are present, decoding the headFigure text from Base64 into bytes and building a
 * nested NamePair for brandNamePair. packJson writes the full profile back, and genRequestBody
 * builds a narrower object without phoneNum, userScore or brandNamePair. The picture is kept as
 * raw bytes in memory and becomes Base64 text only at the JSON boundary. isBindFacebook takes part
 * in none of the JSON methods and changes only through setBindFacebook.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.tools.Base64;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

public class MusicUserInfo extends BaseBean
{
    /**
     * 手机号
     */
    private String phoneNum;
    
    /**
     * 用户昵称
     */
    private String nickName;
    
    /**
     * 用户头像图片URL
     */
    private String headFigureURL;
    
    /**
     * 用户头像图片的二进制内容
     */
    private byte[] headFigure;
    
    /**
     * 用户头像文件类型
     */
    private String headFigureFileType;
    
    /**
     * 用户绑定fb状态
     */
    private boolean isBindFacebook;
    
    /**
     * 用户评分
     */
    private String userScore;
    
    /**
     * 用户性别
     */
    private String sex;
    
    /**
     * 用户个性签名
     */
    private String signature;
    
    /**
     * 邮箱
     */
    private String email;
    
    /**
     * 生日
     */
    private String birthday;
    
    /**
     * 是否接收优惠信息
     */
    private String acceptPromoInfo;
    
    /**
     * 品牌名称
     */
    private NamePair brandNamePair;
    
    /**
     * 奖励码
     */
    private String referenceCode;

    /**
     * Builds the request body from the editable profile fields; unlike packJson it leaves out
     * phoneNum, userScore and brandNamePair, and it adds the headFigure key only when picture
     * bytes are present instead of putting a null value.
     */
    public JSONObject genRequestBody()
        throws JSONException
    {
        JSONObject userIDJO = new JSONObject();

        // 用户昵称
        userIDJO.put("nickName", nickName);

        // 用戶头图片URL
        userIDJO.put("headFigureURL", headFigureURL);

        // 二进制图像内容
        if (headFigure != null)
        {
            // 二进制数据进行BASE64编码
            userIDJO.put("headFigure", Base64.encode(headFigure));
        }

        // 用戶头图片类型
        userIDJO.put("headFigureFileType", headFigureFileType);

        // 性别
        
        userIDJO.put("sex", sex);

        // 签名
        
        userIDJO.put("signature", signature);

        // 邮箱
        userIDJO.put("email", email);

        // 生日
        userIDJO.put("birthday", birthday);

        // 优惠
        userIDJO.put("acceptPromoInfo", acceptPromoInfo);
        
        // 奖励码
        userIDJO.put("referenceCode", referenceCode);

        // A new object is built on every call, so callers may add keys to it without affecting
        // this instance.
        return userIDJO;
    }
    
    @Override
    public void parseJson(JSONObject jsonObj)
        throws JSONException
    {
        // A null input returns at once and leaves the instance untouched; missing keys also keep
        // their current field values, so parsing into a reused object merges rather than replaces.
        if (jsonObj == null)
        {
            return;
        }
        
        // 手机号
        if (jsonObj.has("phoneNum"))
        {
            phoneNum = jsonObj.getString("phoneNum");
        }
        
        // 用户昵称
        if (jsonObj.has("nickName"))
        {
            nickName = jsonObj.getString("nickName");
        }
        
        // 用户头像图片URL
        if (jsonObj.has("headFigureURL"))
        {
            headFigureURL = jsonObj.getString("headFigureURL");
        }
        
        // 用户头像图片的二进制内容
        if (jsonObj.has("headFigure"))
        {
            // The picture arrives as Base64 text and is decoded into the byte array that
            // genRequestBody and packJson encode again; when getString yields null the decode is
            // skipped and the earlier bytes remain.
            String data = jsonObj.getString("headFigure");
            
            if (data != null)
            {
                headFigure = Base64.decode(data);
            }
        }
        
        // 用户头像文件类型
        if (jsonObj.has("headFigureFileType"))
        {
            headFigureFileType = jsonObj.getString("headFigureFileType");
        }
        
        // 用户评分
        if (jsonObj.has("userScore"))
        {
            userScore = jsonObj.getString("userScore");
        }
        
        // 性别
        if (jsonObj.has("sex"))
        {
            sex = jsonObj.getString("sex");
        }

        // 签名
        if (jsonObj.has("signature"))
        {
            signature = jsonObj.getString("signature");
        }

        // 邮箱
        if (jsonObj.has("email"))
        {
            email = jsonObj.getString("email");
        }

        // 生日
        if (jsonObj.has("birthday"))
        {
            birthday = jsonObj.getString("birthday");
        }

        // 优惠
        if (jsonObj.has("acceptPromoInfo"))
        {
            acceptPromoInfo = jsonObj.getString("acceptPromoInfo");
        }
        
        // 品牌名称
        if (jsonObj.has("brandNamePair"))
        {
            // brandNamePair is a nested object, so each parse creates a fresh NamePair that fills
            // itself from that sub-object, replacing any earlier instance.
            JSONObject json = jsonObj.getJSONObject("brandNamePair");
            brandNamePair = new NamePair();
            brandNamePair.parseJson(json);
        }
        
        // 奖励码
        if (jsonObj.has("referenceCode"))
        {
            referenceCode = jsonObj.getString("referenceCode");
        }
    }
    
    /**
     * Like genRequestBody this writes the picture as Base64 text, and adds
     * brandNamePair only when it is set.
     */
    @Override
    public JSONObject packJson()
        throws JSONException
    {
        // Also writes phoneNum and userScore, which genRequestBody leaves out; the headFigure key
        // is put even when there are no bytes, with a null value in that case.
        JSONObject json = new JSONObject();
        
        // 手机号
        json.put("phoneNum", phoneNum);
        
        // 用户昵称
        json.put("nickName", nickName);
        
        // 用戶头图片URL
        json.put("headFigureURL", headFigureURL);
        
        // 二进制图像内容
        json.put("headFigure", headFigure == null ? null : Base64.encode(headFigure));
        
        // 用戶头图片类型
        json.put("headFigureFileType", headFigureFileType);
        
        // 用户评分
        json.put("userScore", userScore);
        
        // 用户性别
        json.put("sex", sex);
        
        // 个性签名
        json.put("signature", signature);
        
        // 邮箱
        json.put("email", email);
        
        // 生日
        json.put("birthday", birthday);
        
        // 优惠信息
        json.put("acceptPromoInfo", acceptPromoInfo);
        
        // 奖励码
        json.put("referenceCode", referenceCode);
        
        // 品牌名称
        if (brandNamePair != null)
        {
            // The pair is packed by its own packJson and stored as a nested object under the same
            // key that parseJson reads.
            json.put("brandNamePair", brandNamePair.packJson());
        }
        
        return json;
    }
    
    public void setSex(String sex)
    {
        this.sex = sex;
    }
    
    public String getSex()
    {
        return this.sex;
    }
    
    public void setSignature(String signature)
    {
        this.signature = signature;
    }
    
    public String getSignature()
    {
        return this.signature;
    }
    
    public void setEmail(String email)
    {
        this.email = email;
    }
    
    public String getEmail()
    {
        return this.email;
    }
    
    public void setBirthday(String birthday)
    {
        this.birthday = birthday;
    }
    
    public String getBirthday()
    {
        return this.birthday;
    }
    
    public String getPhoneNum()
    {
        return phoneNum;
    }
    
    public void setAcceptPromoInfo(String acceptPromoInfo)
    {
        this.acceptPromoInfo = acceptPromoInfo;
    }
    
    public String getAcceptPromoInfo()
    {
        return acceptPromoInfo;
    }
    
    public void setPhoneNum(String phoneNum)
    {
        this.phoneNum = phoneNum;
    }
    
    public String getNickName()
    {
        return nickName;
    }
    
    public void setNickName(String nickName)
    {
        this.nickName = nickName;
    }
    
    public String getHeadFigureURL()
    {
        return headFigureURL;
    }
    
    public void setHeadFigureURL(String headFigureURL)
    {
        this.headFigureURL = headFigureURL;
    }
    
    /**
     * Returns the stored array itself, so changes the caller makes to it show up in later packJson
     * and genRequestBody output.
     */
    public byte[] getHeadFigure()
    {
        return headFigure;
    }
    
    /**
     * Keeps the caller's array rather than a copy; later edits to that array change what gets
     * encoded.
     */
    public void setHeadFigure(byte[] headFigure)
    {
        this.headFigure = headFigure;
    }
    
    public String getHeadFigureFileType()
    {
        return headFigureFileType;
    }
    
    public void setHeadFigureFileType(String headFigureFileType)
    {
        this.headFigureFileType = headFigureFileType;
    }
    
    /**
     * Only this pair of accessors touches the flag; none of the JSON methods read or write it, so
     * a caller must set it after parsing.
     */
    public boolean isBindFacebook()
    {
        return isBindFacebook;
    }
    
    public void setBindFacebook(boolean isBindFacebook)
    {
        this.isBindFacebook = isBindFacebook;
    }
    
    public void setUserScore(String userScore)
    {
        this.userScore = userScore;
    }
    
    public String getUserScore()
    {
        return userScore;
    }
    
    public NamePair getBrandNamePair()
    {
        return brandNamePair;
    }
    
    public void setBrandNamePair(NamePair brandNamePair)
    {
        this.brandNamePair = brandNamePair;
    }
    
    public String getReferenceCode()
    {
        return referenceCode;
    }
    
    public void setReferenceCode(String referenceCode)
    {
        this.referenceCode = referenceCode;
    }

    /**
     * Covers only the first seven fields, and headFigure appears in the array's default Object
     * string form rather than as its bytes.
     */
    @Override
    public String toString()
    {
        return "MusicUserInfo [phoneNum=" + phoneNum + ", nickName=" + nickName + ", headFigureURL=" + headFigureURL
            + ", headFigure=" + headFigure + ", headFigureFileType=" + headFigureFileType + ", isBindFacebook="
            + isBindFacebook + ",userScore=" + userScore + "]";
    }
    
}
