package com.huawei.ambp.ability.threadpool;

/**
 * A task run by ThreadPoolUtil
 */
public abstract class ThreadTask implements Runnable
{
}
