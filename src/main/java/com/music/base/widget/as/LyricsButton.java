/*
 * A compound Android button that shows one of three lyrics states by swapping its background, an
 * icon and a label. Each constructor runs initial(), which inflates the layout into this view,
 * caches the child views and records Request as the state. setStatus stores the state and then
 * restyles the views for it, while the label text is looked up through ConfigMgr with an English
 * fallback. setTextDetail can override the label until the next setStatus call.
 */
package com.music.base.widget.as;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.drabevex.truemusic.R;

public class LyricsButton extends LinearLayout {

    private LinearLayout llMain;

    private ImageView ivLoading;

    private TextView tvDetail;

    /**
     * Starts as Request, but setStatusCurrent changes only this field and leaves the views as they
     * are.
     */
    private Status statusCurrent;

    /**
     * Holds only the last non-empty text given to setTextDetail; setStatus never updates it, so it
     * can differ from the label on screen.
     */
    private String textDetail;

    public enum Status {
        Show(0),
        Requested(1),
        Request(2);

        private int index;

        Status(int index) {
            this.index = index;
        }

        public int get() {
            return index;
        }

        /**
         * Any value other than 0 or 1 maps to Request, so get(7) returns the same constant as
         * get(2).
         */
        public static Status get(int value) {
            Status status;
            switch (value) {
                case 0:
                    status = Status.Show;
                    break;
                case 1:
                    status = Status.Requested;
                    break;
                case 2:
                    status = Status.Request;
                    break;
                default:
                    status = Status.Request;
            }
            return status;
        }
    }

    public LyricsButton(Context context) {
        super(context);

        this.initial();
    }

    public LyricsButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        this.initial();
    }

    public LyricsButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.initial();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LyricsButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        this.initial();
    }

    /**
     * The state is only recorded here; the views keep the inflated layout's look until setStatus
     * is first called.
     */
    private void initial() {
        this.inflate(this.getContext(), R.layout.widget_lyrics_button, this);

        this.llMain = this.findViewById(R.id.app_ll_main);
        this.ivLoading = this.findViewById(R.id.app_iv_loading);
        this.tvDetail = this.findViewById(R.id.app_tv_detail);

        this.statusCurrent = Status.Request;
    }

    /**
     * 设置按钮状态
     *
     * @param status 按钮状态
     */
    public void setStatus(Status status) {
        // The field is set before the switch, so a null status is stored and then the switch on it
        // throws NullPointerException.
        this.setStatusCurrent(status);

        switch (status) {
            case Show:
                this.doShowLyrics();
                break;
            case Requested:
                this.doRequestedLyrics();
                break;
            case Request:
                this.doRequestLyrics();
                break;
            default:
                this.doRequestLyrics();
        }
    }

    /**
     * 查看歌词状态
     */
    private void doShowLyrics() {
        this.llMain.setBackgroundResource(R.drawable.bg_button_selector_lyrics);
        // Any running animation on the icon is cleared before it is hidden, so it does not keep
        // running while gone.
        this.ivLoading.clearAnimation();
        this.ivLoading.setVisibility(View.GONE);

        // The resource string is used as a lookup key in ConfigMgr, and a null result falls back
        // to the English literal.
        String text = ConfigMgr.getInstance().getString(this.getContext().getString(R.string.gui_lyrics_show));
        this.tvDetail.setText(text != null ? text : "Show Lyrics");
    }

    /**
     * 请求歌词状态
     */
    private void doRequestLyrics() {
        this.llMain.setBackgroundResource(R.drawable.bg_button_selector_lyrics);
        this.ivLoading.clearAnimation();
        this.ivLoading.setVisibility(View.GONE);

        String text = ConfigMgr.getInstance().getString(this.getContext().getString(R.string.gui_lyrics_request));
        this.tvDetail.setText(text != null ? text : "Request Lyrics");
    }

    /**
     * 已提交状态
     */
    private void doRequestedLyrics() {
        // Unlike the other two states, this one does not clear the icon's animation; it makes the
        // icon visible and sets a check image.
        this.llMain.setBackgroundResource(R.drawable.bg_button_lyrics_active);
        this.ivLoading.setVisibility(View.VISIBLE);
        this.ivLoading.setImageResource(R.drawable.icon_correct);

        String text = ConfigMgr.getInstance().getString(this.getContext().getString(R.string.gui_lyrics_request_done));
        this.tvDetail.setText(text != null ? text : "Request done");
    }

    public Status getStatusCurrent() {
        return this.statusCurrent;
    }

    public void setStatusCurrent(Status statusCurrent) {
        this.statusCurrent = statusCurrent;
    }

    public String getTextDetail() {
        return textDetail;
    }

    public void setTextDetail(String textDetail) {
        // Null or empty text is ignored, which keeps both the field and the label unchanged.
        if (textDetail == null || textDetail.isEmpty()) {
            return;
        }

        this.textDetail = textDetail;
        this.tvDetail.setText(textDetail);
    }
}
