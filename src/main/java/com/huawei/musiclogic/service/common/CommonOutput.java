/*
 * Holds the result of a request built from a CommonInput: a connection error flag, result code and
 * messages, an optional data fetcher and an action name. The result kind stays NotSet until a
 * producer assigns it.
 */
package com.huawei.musiclogic.service.common;

import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.service.common.datafetcher.IDataFetching;

public class CommonOutput extends OutputBase {

    public enum ResultType {
        ForUpdateCommand,
        ForQueryCommand,
        NotSet,
    }

    public boolean connErr = false;
    public String resultCode;
    public String resultMessage;
    public String messageDisplay;
    public IDataFetching dataFetcher = null;
    public String actionName;
    public ResultType resultType = ResultType.NotSet;

    public CommonOutput(CommonInput input) {
        super(input);
    }

}
