package com.huawei.PEPlayerInterface;

/* Volume parameter, 0 to 10000 */
public class PEVolume {

	public int volume;
}
