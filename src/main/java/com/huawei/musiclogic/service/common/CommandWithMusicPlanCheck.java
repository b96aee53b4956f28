/*
 * Makes a command wait until the user has a subscribed package. doCheck asks the subscription
 * logic taken from LogicCenter via isOrderPackage, and a failed check pauses with
 * UnsubscribePackage.
 */
package com.huawei.musiclogic.service.common;

import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.LogicCallback;
import com.huawei.musiclogic.schedule.fundation.PauseReasonType;
import com.huawei.musiclogic.schedule.fundation.SafeLogicCallback;
import com.huawei.musiclogic.service.subscription.ISubscriptionLogic;

public abstract class CommandWithMusicPlanCheck extends CommandWithCheck{

    protected ISubscriptionLogic subscrptionLogic;

    public CommandWithMusicPlanCheck(LogicCallback callback) {
        super(callback);
        // Fetched once at construction; both constructors do the same lookup, so either callback
        // type gets the same check.
        subscrptionLogic = (ISubscriptionLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.SubscripionLogic);
    }

    public CommandWithMusicPlanCheck(SafeLogicCallback callback) {
        super(callback);
        subscrptionLogic = (ISubscriptionLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.SubscripionLogic);
    }

    @Override
    protected boolean doCheck() {
        // A false result sends the command to the callback's onPause unless ignoreCheck was set.
        return subscrptionLogic.isOrderPackage();
    }

    @Override
    protected PauseReasonType getPauseReason() {
        return PauseReasonType.UnsubscribePackage;
    }
}
