/*
 * Runs each tone operation as a command behind a login or phone-bind check. It then does one of
 * two things: sends one request whose result reaches the input's callback through
 * SimpleSDK2LogicCallback, or, for list queries, hands that callback a CommonOutput holding a
 * DataFetcher built around an unsent request. Add and delete operations append a list query, and
 * their success hook calls executeNext so the refreshed list follows the update. Operations on the
 * user's own tone list use the login check, while settings, ordering and music-tone lookups use
 * the phone-bind check.
 */
package com.huawei.musiclogic.service.rbt;

import com.huawei.musiclogic.schedule.extension.SimpleSDK2LogicCallback;
import com.huawei.musiclogic.schedule.fundation.Command;
import com.huawei.musiclogic.schedule.fundation.LogicBase;
import com.huawei.musiclogic.service.common.CommandWithLoginCheck;
import com.huawei.musiclogic.service.common.CommandWithPhoneBindCheck;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.runtime.ShareData;
import com.huawei.musicsdk.request.bean.SettingInfo;
import com.huawei.musicsdk.request.bean.ToneInfo;
import com.huawei.musicsdk.request.myrbt.addsetting.AddSettingReq;
import com.huawei.musicsdk.request.myrbt.delinboxtone.DelInBoxToneReq;
import com.huawei.musicsdk.request.myrbt.delsetting.DelSettingReq;
import com.huawei.musicsdk.request.myrbt.ordermusicproductex.OrderMusicProductExReq;
import com.huawei.musicsdk.request.myrbt.queryinboxtone.QueryInBoxToneReq;
import com.huawei.musicsdk.request.myrbt.queryinboxtone.QueryInBoxToneRsp;
import com.huawei.musicsdk.request.myrbt.querymusictoneinfo.QueryMusicToneInfoReq;
import com.huawei.musicsdk.request.myrbt.querymusictoneinfo.QueryMusicToneInfoRsp;
import com.huawei.musicsdk.request.myrbt.querysetting.QuerySettingReq;
import com.huawei.musicsdk.request.myrbt.querysetting.QuerySettingRsp;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class RbtLogic extends LogicBase implements IRbtLogic
{
    /**
     * Plain command with no check of its own, so queryMyToneLst runs it inside a login check and
     * delMyToneInfo appends it after one.
     */
    private class QueryAllToneCommand extends Command
    {
        private CommonInput cominput;
        
        public QueryAllToneCommand(CommonInput input)
        {
            cominput = input;
        }
        
        @Override
        protected void onExecute(final Object ... args)
        {
            // Nothing is sent here: the request is only configured and attached to a fetcher, and
            // only the fetcher reaches the callback.
            QueryInBoxToneReq queryInBoxToneReq = new QueryInBoxToneReq(cominput, null);
            queryInBoxToneReq.setResourceType("1");
            queryInBoxToneReq.setCacheStrategy(1);
            
            DataFetcher<ToneInfo> datafetcher = new DataFetcher<ToneInfo>(10)
            {
                // Turns the raw response into the list the fetcher yields; a response with no tone
                // infos gives an empty list rather than null.
                @Override
                protected ArrayList<ToneInfo> transferData(final BaseRequest request)
                {
                    ArrayList<ToneInfo> toneInfoList = new ArrayList<>();
                    QueryInBoxToneRsp queryInBoxToneRep = (QueryInBoxToneRsp)request.getResponse();
                    if (null != queryInBoxToneRep.getToneInfos())
                    {
                        toneInfoList.addAll(queryInBoxToneRep.getToneInfos());
                    }
                    return toneInfoList;
                }
                
            };
            
            datafetcher.setRequest(queryInBoxToneReq);
            CommonOutput output = new CommonOutput(cominput);
            output.dataFetcher = datafetcher;
            cominput.getLogicCallback().onResult(output);
        }
    }

    /**
     * Fetches the user's tone settings; because it extends the phone-bind check, running it
     * directly, as queryMySettingTone does, performs that check first.
     */
    private class QuerySettingToneCommand extends CommandWithPhoneBindCheck
    {
        private CommonInput commoninput;
        
        public QuerySettingToneCommand(CommonInput input)
        {
            // The base check reports through the input's callback, and the same callback later
            // receives the fetcher output.
            super(input.getLogicCallback());
            commoninput = input;
            
        }
        
        @Override
        protected void onExecuteAfterCheck(final Object ... args)
        {
            // Unlike the other requests in this class, this one is built from the inherited
            // logicCallback rather than from the input.
            QuerySettingReq querySettingReq = new QuerySettingReq(logicCallback,null);
            querySettingReq.setTimeType("1");
            querySettingReq.setSetType("2");
            // The called-user ID is the phone number stored under key_phonenum, read only after
            // the bind check has passed.
            String phonenum = ShareData.getInstance()
                                       .getString("key_phonenum", true, true, true);
            querySettingReq.setCalledUserID(phonenum);
            
            DataFetcher<SettingInfo> fetcher = new DataFetcher<SettingInfo>()
            {
                @Override
                protected ArrayList<SettingInfo> transferData(final BaseRequest request)
                {
                    QuerySettingRsp querySettingRsp = (QuerySettingRsp)request.getResponse();
                    ArrayList<SettingInfo> settingInfoList = new ArrayList<>();
                    // Missing settings become an empty list, never null.
                    if (null != querySettingRsp.getSettingInfos())
                    {
                        settingInfoList.addAll(querySettingRsp.getSettingInfos());
                    }
                    return settingInfoList;
                }
            };
            fetcher.setRequest(querySettingReq);
            
            CommonOutput output = new CommonOutput(commoninput);
            output.dataFetcher = fetcher;
            commoninput.getLogicCallback().onResult(output);
        }
    }
    
    @Override
    public void queryMyToneLst(final CommonInput input)
    {
        new CommandWithLoginCheck(input.getLogicCallback())
        {
            @Override
            protected void onExecuteAfterCheck(final Object ... args)
            {
                new QueryAllToneCommand(input).execute();
            }
        }.execute();
    }
    
    @Override
    public void queryMusicToneInfo(final CommonInput input, final String musicId)
    {
        new CommandWithPhoneBindCheck(input.getLogicCallback())
        {
            @Override
            protected void onExecuteAfterCheck(final Object ... args)
            {
                // Unlike the list queries, this request is sent at once and its response is shaped
                // by adjust before reaching the callback.
                QueryMusicToneInfoReq queryMusicToneInfoReq = new QueryMusicToneInfoReq(input, new SimpleSDK2LogicCallback(input)
                {
                    @Override
                    protected Object[] adjust(final BaseRequest request,final CommonOutput output)
                    {
                        // Stays null when the response carries no tone infos, so the callback gets
                        // a one-element array holding null instead of an empty list; with two tone
                        // infos the single element is a two-item list.
                        ArrayList<ToneInfo> toneInfosList = null;
                        QueryMusicToneInfoRsp queryMusicToneInfoRsp = (QueryMusicToneInfoRsp)request.getResponse();
                        if (null != queryMusicToneInfoRsp.getToneInfos())
                        {
                            toneInfosList = new ArrayList<>();
                            toneInfosList.addAll(queryMusicToneInfoRsp.getToneInfos());
                        }
                        Object[] object = new Object[]{toneInfosList};
                        return object;
                    }    
                });
                queryMusicToneInfoReq.setMusicCode(musicId);
                queryMusicToneInfoReq.send();
            }
        }.execute();
        
    }
    
    @Override
    public void queryMySettingTone(final CommonInput input)
    {
        // No wrapper is needed because the command carries its own phone-bind check.
        new QuerySettingToneCommand(input).execute();
    }
    
    @Override
    public void addMySettingTone(final CommonInput input, final List<String> toneCodeList)
    {
        // The appended settings query runs after the add request succeeds, so the caller then
        // receives the updated settings; it is marked with ignoreCheck(), unlike the query
        // appended in delMySettingTone.
        new CommandWithPhoneBindCheck(input.getLogicCallback())
        {
            @Override
            protected void onExecuteAfterCheck(final Object ... args)
            {
                // ForUpdateCommand is the result type shared by all three update operations in
                // this class.
                AddSettingReq addSettingReq = new AddSettingReq(input, new SimpleSDK2LogicCallback(input, CommonOutput.ResultType.ForUpdateCommand)
                {
                    @Override
                    protected void postServerSuccess()
                    {
                        // An empty argument array hands control to the next command in the chain,
                        // the appended settings query; this call sits only in the success hook, so
                        // a failed add does not start the refresh.
                        Object[] os = new Object[0];
                        executeNext(os);
                    }
                });
                // The request takes a Vector, so the list is copied into one; a null list makes
                // addAll throw NullPointerException.
                Vector<String> toneCodes = new Vector<>();
                toneCodes.addAll(toneCodeList);
                addSettingReq.setToneCodes(toneCodes);
                addSettingReq.send();
            }
        }.append(new QuerySettingToneCommand(input).ignoreCheck()).execute();
    }

    @Override
    public void orderToneInfo(final CommonInput input, final String toneCode)
    {
        new CommandWithPhoneBindCheck(input.getLogicCallback())
        {
            @Override
            protected void onExecuteAfterCheck(final Object ... args)
            {
                OrderMusicProductExReq orderMusicProductExReq = new OrderMusicProductExReq(input, new SimpleSDK2LogicCallback(input));
                orderMusicProductExReq.setToneCode(toneCode);
                orderMusicProductExReq.send();
            }
        }.execute();
    }
    
    @Override
    public void delMyToneInfo(final CommonInput input, final List<String> toneIdLst)
    {
        // Deleting tones needs only the login check, matching queryMyToneLst, and the appended
        // full tone query returns the updated list after a successful delete.
        new CommandWithLoginCheck(input.getLogicCallback())
        {
            @Override
            protected void onExecuteAfterCheck(final Object ... args)
            {
                DelInBoxToneReq delInBoxToneReq = new DelInBoxToneReq(input, new SimpleSDK2LogicCallback(input, CommonOutput.ResultType.ForUpdateCommand)
                {
                    @Override
                    protected void postServerSuccess()
                    {
                        Object[] os = new Object[0];
                        executeNext(os);
                    }
                });
                // Copied into a Vector for the request's setter; the ID list must not be null.
                Vector<String> toneIdListVector = new Vector<>();
                toneIdListVector.addAll(toneIdLst);
                delInBoxToneReq.setPersonIDList(toneIdListVector);
                delInBoxToneReq.send();
            }
        }.append(new QueryAllToneCommand(input)).execute();
    }

    @Override
    public void delMySettingTone(final CommonInput input, final String settingToneId)
    {
        new CommandWithPhoneBindCheck(input.getLogicCallback())
        {
            @Override
            protected void onExecuteAfterCheck(final Object ... args)
            {
                DelSettingReq delSettingReq = new DelSettingReq(input, new SimpleSDK2LogicCallback(input, CommonOutput.ResultType.ForUpdateCommand)
                {
                    @Override
                    protected void postServerSuccess()
                    {
                        Object[] os = new Object[0];
                        executeNext(os);
                    }
                });
                delSettingReq.setSettingID(settingToneId);
                // The only request in this class that asks for its callback on the main thread.
                delSettingReq.setCallbackOnMainThread(true);
                delSettingReq.send();
            }
        }.append(new QuerySettingToneCommand(input)).execute();
    }
}
