/*
 * Why a command paused. Nothing is the value before any pause.
 */
package com.huawei.musiclogic.schedule.fundation;

public enum PauseReasonType {
    Unlogin,
    UnbindPhone,
    UnsubscribePackage,
    Try30SecsTips,
    Nothing
}
