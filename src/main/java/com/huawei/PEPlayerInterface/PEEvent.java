package com.huawei.PEPlayerInterface;

/* Player Events */
public class PEEvent {
	
	/* event defines */
	
	/*audio information */
	public static final int PE_EVENT_AUDIO_INFO = 189629465;
	
	/*video information */
	public static final int PE_EVENT_VIDEO_INFO = 541951001;
	
	/*the output control info */
	public static final int PE_EVENT_OUTPUT_CONTROL = 427349782;	
	
	/*skia rendering */
	public static final int PE_EVENT_RENDER_SKIA = 477451467;
	
	/*playing position changed */
	public static final int PE_EVENT_PLAYPOS_CHANGE = 443864209;
	
	/*the player is prepared*/
	public static final int PE_EVENT_PREPARED = 443610766;
	
	/*playback is finished */
	public static final int PE_EVENT_PLAYBACK_FINISH = 442041560;
	
	/*buffering */
	public static final int PE_EVENT_BUFFERING_UPDATE = 205649550;
	
	/*buffer finish */
	public static final int PE_EVENT_BUFFER_FINISH = 205587672;
	
	/* error */
	public static final int PE_EVENT_ERROR = 259114588;
	
	/*close caption format detected */
	public static final int PE_EVENT_CC_DETECTED = 221570014;
}
