/*
 * Shows a popup holding a vertical seek bar on a 0 to 100 scale that starts full. Its change
 * callback passes a value to a registered listener only when the change is flagged as coming from
 * the user. Code can move the bar through setVolume, using the same scale.
 */
package com.music.base.ui.app.player.seekbar;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.drabevex.truemusic.R;

public class VolumeSettingDialog extends PopupWindow {
    private Context mContext;
    private VerticalSeekBar seekBar;
    private VoiceSettingListener mVoiceSettingListener;

    public VolumeSettingDialog(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    private void initView() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.voice_setting_layout, null);
        seekBar = (VerticalSeekBar) contentView.findViewById(R.id.voice_bar);
        // A max of 100 makes progress read as a percentage, and the bar starts at that max.
        seekBar.setMax(100);
        seekBar.setProgress(seekBar.getMax());

        seekBar.setOnSeekBarChangeListener(new VerticalSeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(VerticalSeekBar VerticalSeekBar) {
            }

            @Override
            public void onStartTrackingTouch(VerticalSeekBar VerticalSeekBar) {
            }

            @Override
            public void onProgressChanged(VerticalSeekBar VerticalSeekBar,
                                          int progress, boolean fromUser) {
                // The listener may be unset, and changes not flagged fromUser are dropped, so only
                // the user's drags produce volume commands.
                if (mVoiceSettingListener != null && fromUser) {
                    mVoiceSettingListener.setVolume(progress);
                }
            }
        });

        setContentView(contentView);
        // Being focusable lets the popup take key and touch input while it is shown.
        setFocusable(true);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // The background is a fully transparent color drawable, so nothing shows behind the
        // inflated layout.
        setBackgroundDrawable(new ColorDrawable(0x0000));
    }

    /**
     * Positions the bar from code, using the 0 to 100 scale set in initView.
     */
    public void setVolume(int value) {
        seekBar.setProgress(value);
    }

    public VoiceSettingListener getVoiceSettingListener() {
        return mVoiceSettingListener;
    }

    public void setVoiceSettingListener(VoiceSettingListener voiceSettingListener) {
        this.mVoiceSettingListener = voiceSettingListener;
    }

    /**
     * Receives the volume the user picked, on the 0 to 100 scale.
     */
    public interface VoiceSettingListener {
        void setVolume(int voiceValue);
    }

}
