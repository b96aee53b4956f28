/*
 * Picks each message of the native sign-in dialog once, in the constructor, from the language
 * string: the English text when it is "en", and the Thai text otherwise.
 */
package com.vellelia.truelifelogin.utils;

import android.content.Context;

/**
 * The native sign-in dialog's messages in the SDK's language: Thai unless the language is "en".
 */
public class LanguageConfig {
    public final String error_user;
    public final String error_pass;
    public final String error_wrong_user;
    public final String error_server_wrong_id_1;
    public final String error_server_wrong_id_2;
    public final String error_server_wrong_id_3;
    public final String error_server_wrong_id_4;

    public LanguageConfig(Context context, String language) {
        // The comparison ignores case, so "EN" also gives English, while null, an empty string and
        // any other value give Thai.
        boolean en = "en".equalsIgnoreCase(language);
        error_user = en ? "Please enter your email or mobile number." : "กรุณากรอกอีเมลหรือเบอร์โทรศัพท์";
        error_pass = en ? "Please enter your password." : "กรุณากรอกรหัสผ่าน";
        error_wrong_user = en ? "Please enter a valid email or a 10-digit mobile number." : "อีเมลหรือเบอร์โทรศัพท์ไม่ถูกต้อง";
        // The four server messages are fixed once built; a language change needs a new instance.
        error_server_wrong_id_1 = en ? "Incorrect email, mobile number or password." : "อีเมล เบอร์โทรศัพท์ หรือรหัสผ่านไม่ถูกต้อง";
        error_server_wrong_id_2 = en ? "This account is locked. Please try again later." : "บัญชีนี้ถูกระงับชั่วคราว กรุณาลองใหม่ภายหลัง";
        error_server_wrong_id_3 = en ? "This account does not exist." : "ไม่พบบัญชีนี้";
        error_server_wrong_id_4 = en ? "This account is not activated yet." : "บัญชีนี้ยังไม่ได้เปิดใช้งาน";
    }
}
