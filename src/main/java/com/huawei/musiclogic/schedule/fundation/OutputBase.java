/*
 * Result base that copies the invoker from its input. success starts as true, and a null input
 * leaves invoker null.
 */
package com.huawei.musiclogic.schedule.fundation;

public class OutputBase {
    public Object invoker = null;
    public boolean success = true;
    public OutputBase(InputBase input) {
        if (input != null) {
            invoker = input.getInvoker();
        }
    }
}
