/*
 * Implements the RC4 stream cipher. The key shuffles a 256-entry state box, and then one keystream
 * byte is XORed with each input byte. Because XOR undoes itself, decryption is the same call with
 * the same key. The len forms treat only the first len bytes as data.
 */
package com.huawei.ambp.ability.utils.encode;

public final class RC4Util
{
    private RC4Util()
    {
        
    }
    
    /**
     * 解密步骤
     * @param inputData 输入 数据
     * @param key key
     * @return 解密数据
     */
    public static byte[] decrypt(byte[] inputData, byte[] key)
    {
        return encrypt(inputData, key, inputData.length);
    }
    
    /**
     * 解密步骤
     * @param inputData 输入 数据
     * @param key key
     * @return 解密数据
     */
    public static byte[] decrypt(byte[] inputData, byte[] key, int len)
    {
        return encrypt(inputData, key,len);
    }
    
    /**
     * 加密步骤
     * @param inputData 输入 数据
     * @param key key
     * @return 返回加密数据
     */
    public static byte[] encrypt(byte[] inputData, byte[] key)
    {
        return encrypt(inputData, key, inputData.length);
    }
    
    /**
     * 加密步骤
     * @param inputData 输入 数据
     * @param key key
     * @return 返回加密数据
     */
    public static byte[] encrypt(byte[] inputData, byte[] key,int len)
    {
        int[] sBox = new int[256];
        for (int i = 0; i < 256; i++)
        { // 先生成S盒
            sBox[i] = i;
        }
        int j = 0;
        for (short i = 0; i < 256; i++)
        { // KSA过程, 用密钥打乱S盒
            // Key bytes are masked to 0..255 and reused in a cycle; an empty key makes this %
            // throw ArithmeticException.
            j = (sBox[i] + j + (key[i % key.length] & 0xFF)) % 256;
            // 交换sBox[i]和sBox[j]
            int si = sBox[i];
            int sj = sBox[j];
            sBox[i] = sj;
            sBox[j] = si;
        }
        int i = 0;
        j = 0;
        // The output is always as long as inputData, whatever len is.
        byte[] outputData = new byte[inputData.length]; // 密文或者明文，长度跟明文相同
        for (int k = 0; k < outputData.length; k++)
        {
            // i is advanced before use, so the first byte uses index 1.
            i = (i + 1) % 256; // 1234.....255
            j = (sBox[i] + j) % 256;
            // 交换sBox[i]和sBox[j]
            int si = sBox[i];
            int sj = sBox[j];
            sBox[i] = sj;
            sBox[j] = si;
            // Positions at or past len are set to zero in the caller's own array before the XOR,
            // so those output bytes are bare keystream. Example: a length of 8 with len 5 zeroes
            // indices 5 to 7.
            if(k>len -1){
                inputData[k]=0;
            }
            outputData[k] = (byte)(inputData[k] ^ sBox[(sBox[i] + sBox[j]) % 256]);
        }
        return outputData;
    }
}
