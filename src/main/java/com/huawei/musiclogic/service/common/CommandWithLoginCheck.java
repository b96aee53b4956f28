/*
 * Makes a command wait for a logged-in account. doCheck asks the account logic taken from
 * LogicCenter whether a user is logged in, and a failed check is reported to the callback as
 * Unlogin.
 */
package com.huawei.musiclogic.service.common;

import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.LogicCallback;
import com.huawei.musiclogic.schedule.fundation.PauseReasonType;
import com.huawei.musiclogic.schedule.fundation.SafeLogicCallback;
import com.huawei.musiclogic.service.account.IAccountLogic;

public abstract class CommandWithLoginCheck extends CommandWithCheck{

    protected IAccountLogic accountLogic;

    public CommandWithLoginCheck(LogicCallback callback) {
        super(callback);
        // Fetched once per command at construction and reused by every later doCheck call.
        accountLogic = (IAccountLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);
    }

    public CommandWithLoginCheck(SafeLogicCallback callback) {
        super(callback);
        accountLogic = (IAccountLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);
    }

    @Override
    protected boolean doCheck() {
        return accountLogic.isLogin();
    }

    @Override
    protected PauseReasonType getPauseReason() {
        return PauseReasonType.Unlogin;
    }
}
