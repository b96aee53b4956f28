package com.huawei.musiclogic.service.sandbox;

import android.util.Log;

import com.huawei.musiclogic.schedule.fundation.Command;
import com.huawei.musiclogic.schedule.fundation.LogicBase;
import com.huawei.musiclogic.service.common.CommandWithLoginCheck;
import com.huawei.musiclogic.service.common.CommandWithMusicPlanCheck;
import com.huawei.musiclogic.service.common.CommandWithPhoneBindCheck;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;

/**
 * Sand box logic for demonstrations<br>
 *<br>
 */

public class SandboxLogic extends LogicBase implements ISandboxLogic
{
    /**
     * Log tag shared by every demo command in this class.
     */
    private static final String TAG = "Sandbox";
    
    /**
     * {@inheritDoc}
     * <br>Demonstration: A even B<br>
     * A: If account has not logined, tell the app consumer. B otherwise<br>
     * B: execute consumer's request
     */
    @Override
    public void executeCommandWhenUnlogin(final CommonInput input, final String otherParam)
    {
        (new CommandWithLoginCheck(input.getLogicCallback()){
            // Runs only once the login check has passed; otherwise the check reports to the
            // consumer and this body is skipped.
            @Override
            protected void onExecuteAfterCheck(Object... args)
            {
                //you place business logic here
                Log.i(TAG, "after login check, arg: " + otherParam);
                CommonOutput output = new CommonOutput(input);
                
                //notify to app consumer
                input.getLogicCallback().onResult(output, otherParam);
            }
            
        }).execute();
    }

    /**
     * {@inheritDoc}
     * <br>Demonstration: 1st cmd and 2nd cmd will be executed<br>
     */
    @Override
    public void executeCommandsSerially(final CommonInput input, final String otherParam)
    {
        // The first command's output becomes the second command's arguments: executeNext(input,
        // result) arrives there as args[0] and args[1].
        Command cmd = new Command(){
            @Override
            protected void onExecute(Object... args)
            {
                //you place business logic here
                Log.i(TAG, "run first command, arg:" + otherParam);
                String resultOfThis = "<cmd1>" + otherParam + "</cmd1>";
                // Hands control to the appended command. Without this call the chain stops here
                // and the consumer never gets a result.
                executeNext(input, resultOfThis);
            }
            
        };
        
        cmd.append(new Command(){
            @Override
            protected void onExecute(Object... args)
            {
                //you place business logic here
                CommonInput inVal = (CommonInput)args[0];
                String param = (String)args[1];
                Log.i(TAG, "run second command, param:" + param);
                // For the argument "x" the consumer receives "<cmd2><cmd1>x</cmd1></cmd2>".
                String resultOfThis = "<cmd2>" + param + "</cmd2>";
                inVal.getLogicCallback().onResult(new CommonOutput(inVal), resultOfThis);
            }
            
        }).execute();
            
    }
    
    /**
     * {@inheritDoc}
     * <br>Demonstration: retrieving current music plan, if has boud the phone<br>
     * FLOW:<br>
     *  1. check if has boud the phone, execute next if yes, otherwise stop<br>
     *  2. check the music plan, execute the last one if passed, otherwise stop<br>
     */
    @Override
    public void executeCommandsWithLoginAndPlanCheck(final CommonInput input, final String otherParam)
    {
        //1st cmd
        new CommandWithPhoneBindCheck(input.getLogicCallback())
        {
            // Reached only when the phone is bound. An unbound phone ends the chain here, so the
            // plan check never runs.
            @Override
            protected void onExecuteAfterCheck(Object... args)
            {
                Log.i(TAG, "after phone bind check, arg: " + otherParam);
                // Passes no arguments; the plan command reads input and otherParam from the
                // enclosing method instead.
                executeNext();
            }
            
        }
        .append(
            //2nd cmd
            new CommandWithMusicPlanCheck(input.getLogicCallback()){
                // Reached only after both the bind check and the music plan check have passed.
                @Override
                protected void onExecuteAfterCheck(Object... args)
                {
                    //you place business logic here
                    Log.i(TAG, "after music plan check");
                    CommonOutput output = new CommonOutput(input);
                    String result = "<plan>" + otherParam + "</plan>";
                    
                    //notify to app consumer
                    input.getLogicCallback().onResult(output, result);
                }
            }
        ) .execute();
    }
    
    /**
     * {@inheritDoc}
     * <br>Demonstration: execute the command simpley without any check<br>
     */
    @Override
    public void executeCommandSimply(final CommonInput input, final String otherParam)
    {
        (new Command(){
            // A plain Command does no pre-check, so this body always runs on execute().
            @Override
            protected void onExecute(Object... args)
            {
                Log.i(TAG, "on execute, arg: " + otherParam);
                
                input.getLogicCallback().onResult(new CommonOutput(input), otherParam);
            }
            
        }).execute();
    }
}
