/*
 * Computes MD5 digests as hex text through StringUtil.bytesToHex, for a string, a byte array or
 * the contents of a file. Every variant returns null instead of throwing when the digest cannot be
 * computed.
 */
package com.huawei.ambp.ability.utils.encode;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5校验码加密类
 *
 */
public class MD5Util {

	/**
	 * 计算指定内容的密文
	 * 
	 * @param strSrc
	 *            要加密的内容
	 * @return 返回计算摘要后得到的密文
	 */
	public static String enCodeMD5(String strSrc) 
	{
		MessageDigest md = null;
		String strDes = null;
		
		if(strSrc == null)
		{
    		return null;
    	}
		
		try
		{
			md = MessageDigest.getInstance("MD5");
		} 
		catch (NoSuchAlgorithmException e)
		{
			e.printStackTrace();
		}
		// getBytes uses the platform default charset, so the same text can give a different hash
		// where the default differs.
		byte[] bt = strSrc.getBytes();
		if (null != md) 
		{
			md.update(bt);
			strDes = StringUtil.bytesToHex(md.digest());// to HexString;
		}
		return strDes;
	}
	
	public static String enCodeMD5(byte[] content) 
	{
        try
        {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(content);
            return StringUtil.bytesToHex(md.digest());
        }
        catch (Exception e)
        {
            // Any failure, including a null array rejected by update, is logged and the method
            // returns null.
            Logger.e("MD5", e);
        }

        return null;
    }

	/**
	 * 计算指定文件的MD5码
	 * 
	 * @param filepath
	 *            文件路径
	 * @return
	 */
	public static String enCodeFileMD5(String filepath) 
	{
		String strDes = null;
		File file = new File(filepath);
		// A missing file returns null without opening a stream.
		if(!file.exists())
		{
			return strDes;
		}
		
		byte[] b = new byte[1024];
		InputStream reader = null;
		try 
		{
			reader = new FileInputStream(filepath);
			MessageDigest md = MessageDigest.getInstance("MD5");
			int len = 0;
			// The file is read in 1 KB chunks, and only the len bytes actually read go into the
			// digest, so a short last chunk adds no stale buffer bytes.
			while ((len = reader.read(b)) > 0)
			{
				md.update(b, 0, len);
			}
			strDes = StringUtil.bytesToHex(md.digest());
		} 
		catch (Exception e)
		{
			Logger.e("MD5", "读取文件md5失败", e);
		}
		finally
		{
			// The stream is closed even when reading fails; a close error is only logged and does
			// not change the result.
			if(reader != null)
			{
				try 
				{
					reader.close();
				} 
				catch (IOException e) 
				{
					Logger.e("MD5", "读取文件IOException", e);
				}
				
			}
		
		}
		
		
		return strDes;
	}
}
