/*
 * Computes SHA-256 digests of a string's default-charset bytes, either as hex through
 * StringUtil.bytesToHex or as Base64 through Base64Util. The two methods fail differently.
 * sha256Encode returns null if the algorithm is missing, while sha256AndBase64Encode returns ""
 * for null input and throws IllegalArgumentException if the algorithm is missing.
 */
package com.huawei.ambp.ability.utils.encode;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SHA256Util {
    private static final String TAG = "SHA256Util";
    
    public SHA256Util()
    {
        
    }
    
    /**
     * 
     * Function               sha256Encode
     * Description       用sha256加密算法处理字符串
     * Input                     String
     * Output                  None
     * Return                  加密后返回结果(字符串)
     */
    public static String sha256Encode(String strSrc)
    {
        // There is no null check here, so a null strSrc throws NullPointerException at getBytes.
        MessageDigest  md = null;                      // 定义一个变量用于存放加密算法
        String         strDes = null;                  // 定义一个字符串用于存放要返回的数据
        
        // 定义一个byte数组用于存放待加密的字节数组
        byte[] bt = strSrc.getBytes();
        try
        {
            String algorithm = "SHA-256";              // 使用sha256算法
            if (algorithm == null || algorithm.equals(""))
            {
                algorithm = "SHA-256";                 // 如果没定义则使用sha256算法
            }
            md = MessageDigest.getInstance(algorithm); // 设置需要的加密算法
            md.update(bt);                             // 更新摘要的内容
            
            // 把摘要结果的字节数组转换成一串16进制数,最后再转换成一个字符串
            strDes = StringUtil.bytesToHex(md.digest());  
            
        }
        catch (NoSuchAlgorithmException ex)
        {
            //NoSuchAlgorithmException强制捕获
            ;
        }
        // This is null only when SHA-256 was unavailable and the exception was swallowed.
        return strDes;
    }
    
    /**
     * 使用SHA256算法后在进行BASE64加密
     *
     * @param str 待处理的字符串
     *
     * @return
     */
    public static String sha256AndBase64Encode(String str) {
        String result = "";
        // Null input gives an empty string, not null.
        if (str == null) {
            return result;
        }

        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            Logger.e(TAG, e.toString(), e);
            // After logging, the checked exception is rethrown unchecked, so callers see no throws
            // clause.
            throw new IllegalArgumentException(e);
        }

        messageDigest.update(str.getBytes(), 0, str.getBytes().length);
        byte[] temp = messageDigest.digest();
        // The Base64 text encodes the raw 32-byte digest, not the hex form.
        result = Base64Util.encodeToStr(temp);
        return result;
    }
}
