/*
 * Collects phone numbers from the SIM card's ADN provider and from the phone's contacts provider,
 * and hands each accepted row to an AbstractContactBuilder that turns it into a contact. Before
 * the check, each number loses its spaces and one leading '+'. A row is accepted only if it
 * matches the optional regex and its number is not already in the builder's list, so duplicates
 * across sources are dropped. Query failures are logged and swallowed, and each cursor is closed
 * before the method returns.
 */
package com.huawei.ambp.ability.utils.contact;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.network.NetworkUtil;
import com.huawei.ambp.ability.utils.string.StringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 联系人获取工具类
 */
public abstract class ContactUtils
{
    private static final String TAG = "ContactUtils";
    
    // 读取电话联系人信息的字段
    private static final String[] PHONES_PROJECTION = new String[] {Phone.DISPLAY_NAME,
                                                                    Phone.NUMBER,
                                                                    Photo.PHOTO_ID,
                                                                    Phone.CONTACT_ID};
    
    /**
     * 获取联系人信息列表（包含sim卡）
     * @param context 参数
     * @param builder 传入联系人builder
     * @param regCharset 筛选条件
     */
    public static void buildAllContactList(Context context,
                                           AbstractContactBuilder<?> builder,
                                           String regCharset)
    {
        // The SIM pass runs first, so when a number exists in both places the SIM row is kept and
        // the phone row is skipped.
        buildSIMContactList(context, builder, regCharset);
        buildPhoneContactList(context, builder, regCharset);
    }
    
    /**
     * 获取手机联系人数量列表（不包含sim卡）
     * @param context context
     * @param builder 传入联系人builder
     * @param regCharset 筛选条件
     */
    public static void buildPhoneContactList(Context context,
                                              AbstractContactBuilder<?> builder,
                                              String regCharset)
    {
        ContentResolver resolver = context.getContentResolver();
        
        Cursor phoneCursor = null;
        try
        {
            // The projection order (name, number, photo id, contact id) matches the builder's
            // index constants. Rows arrive sorted by sort_key within one pass, but after both
            // passes all SIM rows come before all phone rows.
            phoneCursor = resolver.query(Phone.CONTENT_URI,
                    PHONES_PROJECTION,
                    null,
                    null,
                    "sort_key COLLATE LOCALIZED ASC");
            
            if (phoneCursor != null && phoneCursor.moveToFirst())
            {
                // The builder gets the cursor already on the first row, and each addContact reads
                // whatever row the loop is on at that moment.
                builder.setCursor(phoneCursor);
                
                do
                {
                    // 得到手机号码
                    String phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(Phone.NUMBER))
                            .replaceAll(" ", "");
                    // Example: "+1 555 0100" becomes "+15550100" after the spaces go, then
                    // "15550100" once the '+' is cut.
                    if (phoneNumber != null && phoneNumber.startsWith("+"))
                    {
                        phoneNumber = phoneNumber.substring(1, phoneNumber.length());
                    }
                    // 当手机通讯录联系人里存在sim里也存在的联系人时进行去重操作
                    if (!isSameNumber(phoneNumber, builder, regCharset))
                    {
                        // Only rows that pass the regex and are not already listed reach the
                        // builder.
                        builder.addContact();
                    }
                }
                while (phoneCursor.moveToNext());
            }
        }
        catch (Exception e)
        {
            // Contacts added before the exception stay in the builder; the rest of this pass is
            // lost.
            Logger.e(TAG,"buildPhoneContactList", e);
        }
        finally
        {
            // The cursor is closed on both the normal and the exception paths.
            if (phoneCursor != null)
            {
                phoneCursor.close();
            }
        }
        
    }
    
    /**
     * 获取sim卡联系人数量列表
     * @param context context
     * @param builder 传入联系人builder
     * @param regCharset 筛选条件
     */
    public static void buildSIMContactList(Context context,
                                           AbstractContactBuilder<?> builder,
                                           String regCharset)
    {
        // 只有在sim卡就绪的时候才去获取联系人信息
        if (NetworkUtil.isSIMCardReady(context))
        {
            ContentResolver resolver = context.getContentResolver();
            // 获取sim卡的联系人
            Uri uri = Uri.parse("content://icc/adn");
    
            Cursor phoneCursor = null;
            try
            {
                // The SIM provider is queried with the same projection and sort as the phone
                // provider, but below its number column is looked up by the literal name "number".
                phoneCursor = resolver.query(uri, PHONES_PROJECTION, null, null, "sort_key COLLATE LOCALIZED ASC");
                
                if (phoneCursor != null && phoneCursor.moveToFirst())
                {
                    builder.setCursor(phoneCursor);
    
                    do
                    {
                        // 得到手机号码
                        String phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex("number"))
                                .replaceAll(" ", "");
                        
                        if (phoneNumber != null && phoneNumber.startsWith("+"))
                        {
                            // Same normalisation as the phone pass, so numbers from both sources
                            // compare equal.
                            phoneNumber = phoneNumber.substring(1, phoneNumber.length());
                        }
                        // 添加进联系人集合
                        if (!isSameNumber(phoneNumber, builder, regCharset))
                        {
                            builder.addContact();
                        }
                    }
                    while (phoneCursor.moveToNext());
                }
            }
            catch (Exception e)
            {
                // A failure here ends only the SIM pass, and buildAllContactList still runs the
                // phone pass.
                Logger.e(TAG,"buildSIMContactList", e);
            }
            finally
            {
                if (phoneCursor != null)
                {
                    phoneCursor.close();
                }
            }
        }
    }
    
    /**
     * 判断号码是否应跳过：不符合筛选条件，或已存在于联系人列表中
     * @param phoneNumber
     * @param builder
     * @param regCharset
     * @return boolean
     */
    private static boolean isSameNumber(String phoneNumber, AbstractContactBuilder<?> builder, String regCharset)
    {
        // A null or empty regCharset means no filter, and m stays null. Otherwise the pattern is
        // compiled again for every row, and find matches anywhere unless the pattern is anchored.
        // Example: with "^1", "15550100" goes on to the duplicate check, but "8613..." returns
        // true and is skipped.
        Matcher m = StringUtil.isNullOrEmpty(regCharset) ? null : Pattern.compile(regCharset).matcher(phoneNumber);
        if (m == null || m.find())
        {
            // This is a linear scan of the list for every row, so n contacts cost on the order of
            // n² comparisons.
            for (int i = 0; i < builder.getContactList().size(); i++)
            {
                // The cast needs the builder's T to be Contact. Any other type throws
                // ClassCastException, which the caller's catch logs, and that ends the pass.
                Contact rbtContact = (Contact)builder.getContactList().get(i);
                if (rbtContact.getPhoneNumber().equals(phoneNumber))
                {
                    return true;
                }
            }
            return false;
        }
        // True here means "skip" because the regex found no match, not that a number repeats.
        return true;
    }
}
