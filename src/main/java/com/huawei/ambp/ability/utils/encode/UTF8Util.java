/*
 * Converts between a normal string and a string in which each char holds one UTF-8 byte value from
 * 0 to 255. encode splits each UTF-16 char into one to three such chars, and decode packs them
 * back. Both work one char at a time, so a surrogate pair becomes two separate three-byte
 * sequences, never a four-byte one.
 */
package com.huawei.ambp.ability.utils.encode;

public class UTF8Util {
	
	/**
	 * These masks and shifts pick the payload bits of each byte; they are named by their values.
	 */
	private static final int NUMBER0X1F = 0x1F;
	
	private static final int NUMBER0X3F = 0x3F;
	
	private static final int NUMBER0X7F = 0x7F;
	
	private static final int NUMBER0X7FF = 0x7FF;
	
	private static final int NUMBER6 = 6;
	
	private static final int NUMBER12 = 12;
	
	private static final int NUMBER0XE0 = 0xE0;
	
	private static final int NUMBER0X80 = 0x80;
	
	private static final int NUMBER0XC0 = 0xC0;
	
	private static final int NUMBER0XF = 0xF;
	/** 
     * 转成UTF8码形式字符串 
     */  
	public static String encode(String s){  
       StringBuilder buffer = new StringBuilder();          //字节缓冲区  
       int len = s.length();                             //取字符串长度  
       for (int i=0;i<len;i++){  
               char ch = s.charAt(i);                    //取第i个字符  
               if (ch <= NUMBER0X7F)  {                   // 0x0000~0x007F  
                   buffer.append(ch);  
               } else if (ch <= NUMBER0X7FF)    {         // 0x0080~0x07FF  
                   // Example: 'é' (0xE9) gives (0xE9>>6 & 0x1F)|0xC0 = 0xC3, then (0xE9 &
                   // 0x3F)|0x80 = 0xA9.
                   buffer.append((char)((ch>>NUMBER6  & NUMBER0X1F) | NUMBER0XC0));  // byte1：110_yyy_xx  
                   buffer.append((char)((ch & NUMBER0X3F) | NUMBER0X80));             // byte2：10_xx_xxxx  
               } else                {                    // 0x0800~0xFFFF  
                    // Example: U+4E2D gives 0xE4, then (0x4E2D>>6 & 0x3F)|0x80 = 0xB8, then
                    // (0x2D)|0x80 = 0xAD.
                    buffer.append((char)(((ch>>NUMBER12 & 0xF) | NUMBER0XE0)));  // byte1：1110_yyyy  
                    buffer.append((char)(((ch>>NUMBER6 & NUMBER0X3F) | NUMBER0X80)));    // byte2：10_yy_yyxx  
                    buffer.append((char)(((ch & NUMBER0X3F) | NUMBER0X80)));         // byte3：10_xx_xxxx  
               }  
        }  
        return buffer.toString();  
    }  
      
       
    /** 
          * 转成正常UTF8字符串 
     */  
    public static String decode(String s){  
       StringBuilder buffer = new StringBuilder();           //字节缓冲区  
       int len = s.length();                                 //取字符串长度  
       // The body moves i forward to consume continuation chars, so input that is cut short throws
       // StringIndexOutOfBoundsException from charAt.
       for (int i=0;i<len;i++){  
            char ch = s.charAt(i);                           //取第i个字符  
            if (ch <= NUMBER0X7F) {                          // 0xxxxxxx  
               buffer.append(ch);  
            } else if ((ch & NUMBER0XE0) == NUMBER0XC0)   { // 110xxxxx 10xxxxxx  
               // Example: 0xC3 then 0xA9 gives (0x03<<6)|0x29 = 0xE9, which is 'é' again.
               ch = (char)(((ch & NUMBER0X1F) << NUMBER6)  |  
                   (s.charAt(++i) & NUMBER0X3F));  
               buffer.append((char)ch);  
            } else  {                                        // 1110xxxx 10xxxxxx 10xxxxxx  
               // Any lead char that is neither 0xxxxxxx nor 110xxxxx, including a stray 10xxxxxx,
               // is taken as a three-byte lead and consumes the next two chars.
               ch = (char)((((ch & NUMBER0XF) << NUMBER12)  |  
                                 ((s.charAt( ++i) & NUMBER0X3F) << NUMBER6)  |  
                                 (s.charAt( ++i) & NUMBER0X3F)));  
            buffer.append((char)ch);  
            }  
        }  
       return buffer.toString();  
    }
}
