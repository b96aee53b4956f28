/*
 * Logs a phone account in, waits for its profile, renames the user and changes the password with
 * type 1, first with a wrong old password and then the right one. The last login uses the new
 * password and throws AssertionError if refused, which makes it the check that the change took
 * effect.
 */
package com.huawei.musicsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.musiclogic.service.account.IAccountLogic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** User info and change password, through AccountLogic as their screens call it, against the platform stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountRequestsTest {
    @Test
    public void profileIsEditedAndThePasswordChanged() throws Exception {
        LogicCall.startApp();
        IAccountLogic account = LogicCall.login("66812345678", "secret1");
        LogicCall.await(() -> account.getUserProfile() != null); // the login fetches the profile
        assertEquals("Somchai", account.getUserProfile().getMusicUserInfo().getNickName());

        LogicCall nickName = new LogicCall();
        account.updateNickName(nickName.input(), "Chai");
        // The result code is the assertion message, so a refusal shows its code.
        assertTrue(nickName.await().output.resultCode, nickName.output.success);
        // The stored profile's nickname changes only after the result arrives, so the test polls
        // it.
        LogicCall.await(() -> "Chai".equals(account.getUserProfile().getMusicUserInfo().getNickName()));

        // ChangePswActivity: type 1 with the old password; a wrong one is refused
        LogicCall wrong = new LogicCall();
        account.updatePassword(wrong.input(), "66812345678", 1, "guess", "secret9");
        // The wrong old password must be answered with this result code, not merely with a
        // failure.
        assertEquals("26301002", wrong.await().output.resultCode);
        LogicCall change = new LogicCall();
        account.updatePassword(change.input(), "66812345678", 1, "secret1", "secret9");
        assertTrue(change.await().output.resultCode, change.output.success);
        account.logout();
        LogicCall.login("66812345678", "secret9");
    }
}
