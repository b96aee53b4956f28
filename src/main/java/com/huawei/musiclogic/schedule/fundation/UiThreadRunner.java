/*
 * Posts tasks through a Handler made by init; until init runs, each task runs at once on the
 * caller.
 */
package com.huawei.musiclogic.schedule.fundation;

import android.os.Handler;

public class UiThreadRunner {
	private static Handler handler = null;
	
	public static void init(){
		handler = new Handler();
	}
	
	public static void run(Runnable executor){
		if (null == handler){
			executor.run();
		}
		else{
			handler.post(executor);
		}
	}
}
