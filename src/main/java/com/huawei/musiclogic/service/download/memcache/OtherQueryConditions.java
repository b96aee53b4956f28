package com.huawei.musiclogic.service.download.memcache;

/**
 * define querying conditions, such as limitation count of querying result
 * 
 *
 */
public class OtherQueryConditions {
    // limit query result count, zero or negative means no limit
    public long limit;
}
