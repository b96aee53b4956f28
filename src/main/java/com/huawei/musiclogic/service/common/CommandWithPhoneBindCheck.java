/*
 * Makes a command wait until the account has a bound phone, using the account logic from
 * LogicCenter. The pause reason it reports depends on the current login state.
 */
package com.huawei.musiclogic.service.common;

import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.LogicCallback;
import com.huawei.musiclogic.schedule.fundation.PauseReasonType;
import com.huawei.musiclogic.schedule.fundation.SafeLogicCallback;
import com.huawei.musiclogic.service.account.IAccountLogic;

public abstract class CommandWithPhoneBindCheck extends CommandWithCheck {

    protected IAccountLogic accountLogic;

    public CommandWithPhoneBindCheck(LogicCallback callback) {
        super(callback);
        accountLogic = (IAccountLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);
    }

    public CommandWithPhoneBindCheck(SafeLogicCallback callback) {
        super(callback);
        accountLogic = (IAccountLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);
    }

    @Override
    protected boolean doCheck() {
        return accountLogic.isBindPhone();
    }

    @Override
    protected PauseReasonType getPauseReason() {
        // Login is checked first, so a logged-out user is paused with Unlogin rather than
        // UnbindPhone. The reason is computed anew on each call, which also affects the match in
        // onResume.
        if (!accountLogic.isLogin()) {
            return PauseReasonType.Unlogin;
        } else {
            return PauseReasonType.UnbindPhone;
        }
    }
}
