package com.huawei.musiclogic.service.sandbox;

import com.huawei.musiclogic.schedule.fundation.ILogicBase;
import com.huawei.musiclogic.service.common.CommonInput;

/**
 * Sand box logic for demonstrations 
 */
public interface ISandboxLogic extends ILogicBase
{
    /**
     * execute a command
     * @param input CommonInput
     * @param otherParam param
     */
    void executeCommandSimply(CommonInput input, String otherParam);
    
    /**
     * execute a command with login check if has not logined
     * @param input CommonInput
     * @param otherParam param
     */
    void executeCommandWhenUnlogin(CommonInput input, String otherParam);
    
    /**
     * execute a series of commands serially
     * @param input CommonInput
     * @param otherParam param
     */
    void executeCommandsSerially(CommonInput input, String otherParam);
    
    /**
     * execute a series of commands, in order to retrieve the current package. The flow:<br>
     * 1. check if has boud the phone, execute next if yes, otherwise stop<br>
     * 2. check the music plan, execute the last one if passed, otherwise stop<br>
     * @param input CommonInput
     * @param otherParam param
     */
    void executeCommandsWithLoginAndPlanCheck(CommonInput input, String otherParam);
}
