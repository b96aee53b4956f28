/*
 * An empty interface, with no methods, that GetLocalPathSupport accepts in its constructor.
 */
package com.huawei.musiclogic.service.player.support.local;

public interface IGetLocalPathCallback {

}
