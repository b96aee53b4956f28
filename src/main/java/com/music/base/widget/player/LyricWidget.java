/*
 * Shows song lyrics as a stack of single-line text rows, with the current line in row 0 and the
 * following lines below it. When playback moves to the next line, the rows scroll smoothly. The
 * constructors read styling attributes in initSytle and then create the rows in init; refreshLyric
 * works only after onFinishInflate has run. Each refreshLyric call reloads the lyric, finds the
 * line due 800 ms ahead, and then fills the rows, starts a pixel scroll driven by mScrollHandler,
 * or redraws at once. A finished scroll snaps back to offset zero and setCurrentLyric rewrites the
 * row texts, so the rows never stay scrolled.
 */
package com.music.base.widget.player;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.softclient.common.audioplayer.lyric.Lyric;
import com.music.base.util.ScreenUtil;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * 正在播放页面 歌词界面view<br>
 */
public class LyricWidget extends LinearLayout {

    private static final String TAG = "LyricWidget";

    /**
     * initSytle looks these names up in the AttributeSet with the null XML_NS namespace.
     */
    private static final String LYRIC_TEXTCOLOR = "lyricTextColor";

    private static final String LYRIC_HIGHLIGHT_TEXTCOLOR = "lyricHighlightColor";

    private static final String LYRIC_TEXTSIZE = "lyricTextSize";

    private static final String LYRIC_HIGHLIGHT_TEXTSIZE = "lyricHighlightTextSize";

    private static final String LYRIC_IS_MINI = "lyricIsMini";

    private static final String LYRIC_LINES = "lyricLines";

    /**
     * Pixels moved per scroll message, so a 40 px move takes eight messages.
     */
    private static final int LYRIC_SCROLL_STEP = 5;

    /**
     * 歌词下一行刷新时间;
     */
    private static final int LYRIC_NEXT_TIME = 800;

    private static final int DEFAULT_LYRIC_LINES = 11;

    private static final int DEFAULT_TEXTCOLOR = 0xffffffff;

    private static final int DEFAULT_HIGHLIGHT_TEXTCOLOR = 0xFFDA1F32;

    private static final float DEFAULT_TEXTSIZE = 16;

    /**
     * Lyric index last placed in the highlight row. A value of 0, together with index 0, selects
     * the initial fill in refreshLyric.
     */
    private int mCurIndex = 0;

    /**
     * Set only in onFinishInflate, so a widget that was never inflated ignores refreshLyric.
     */
    private boolean mInitFinish = false;

    private Lyric mLyric = null;

    /**
     * Row count, set by initSytle to 11 or 15. init creates this many children, and every loop
     * visits children 0 to mLyricLines - 1.
     */
    private int mLyricLines = 0;

    private float mLyricHighlightTextSize;

    private int mLyricTextColor;

    private int mLyricHighlightColor;

    private float mLyricTextSize;

    /**
     * Row that shows the current line; initSytle sets it to 0 in both branches.
     */
    private int mHighlightLine;

    private int mLyricTextColorId = 0;

    private int mLyricTextSizeId;

    private int mLyricHighlightTextSizeId;

    private int mLyricHighlightColorId;

    /**
     * Signed target offset in pixels for the running scroll: positive scrolls down, negative
     * scrolls up.
     */
    private int mMaxScrollY = 36;

    /**
     * Static, so every instance shares it. initSytle overwrites it from any non-null AttributeSet,
     * where a missing attribute counts as true. As a result, setIsMiniLyricInterval decides the
     * row count only for widgets built without attributes.
     */
    private static boolean mIsMiniLyric = false;

    /**
     * 播放逻辑属性
     */
    private IPlayerLogic mPlayerLogic =
            (IPlayerLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);
    TextView textView;

    /**
     * 刷新歌词消息
     */
    private static final int MSG_SRCOLLVIEW_ID = 1;
    /**
     * Bound to the constructing thread. Each message moves the view 5 px toward mMaxScrollY and
     * queues the next one. A message that arrives with no lyric loaded is dropped, which ends the
     * chain.
     */
    private Handler mScrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (MSG_SRCOLLVIEW_ID == msg.what && null != mLyric && mLyric.hasLyric()) {
                if (mMaxScrollY > 0) {
                    LyricWidget.this.scrollBy(0, LYRIC_SCROLL_STEP); // 向下滚动
                } else {
                    LyricWidget.this.scrollBy(0, -LYRIC_SCROLL_STEP); // 向上滚动
                }


                // Target reached. For example, with mMaxScrollY 40 this happens after eight steps.
                // The offset returns to zero and setCurrentLyric redraws the rows from the new
                // current index, so the text looks moved while the view is at rest.
                if (Math.abs(getScrollY()) >= Math.abs(mMaxScrollY)) {
                    this.removeMessages(MSG_SRCOLLVIEW_ID);

                    LyricWidget.this.scrollBy(0, -getScrollY());
                    setCurrentLyric(mCurIndex);

                } else {

                    scrollLyricView();
                }
            }
        }
    };

    /**
     * Delay in ms between scroll messages; refreshLyric recomputes it for each smooth line change.
     */
    private int mScrollTime = 50;
    /**
     * Time-to-text map for one lyric line from getLRCByIndex; its firstKey serves as the line's
     * start time.
     */
    private SortedMap<Integer, String> mTimeandLyc = new TreeMap<Integer, String>();
    private float mScaleHight = ScreenUtil.getInstance().getScaleHight();

    public LyricWidget(Context context, AttributeSet attrs) {
        super(context, attrs);

        initSytle(context, attrs);
        init();
    }

    public LyricWidget(Context context) {
        super(context);

        initSytle(context, null);
        init();
    }

    public static void setIsMiniLyricInterval(boolean miniIsLyric) {

        LyricWidget.mIsMiniLyric = miniIsLyric;
    }

    /**
     * 清空界面歌词
     */
    public void clearLyric() {
        // The cast assumes the first mLyricLines children are the rows that init added.
        for (int i = 0; i < mLyricLines; i++) {
            TextView textView = (TextView) this.getChildAt(i);
            textView.setText(""); // 清空歌词
        }
    }

    private static final String XML_NS = null;

    /**
     * 刷新界面歌词
     */
    public boolean refreshLyric(long currentTime, String lyricPath) {
        boolean refreshRet = false;

        if (!mInitFinish) {
            return false;
        }
        if (null == lyricPath) {
            return false;
        }

        // The lyric is reloaded from lyricPath on every call using the current track's duration.
        // With no current track, the previously loaded mLyric is kept.
        if (null != mPlayerLogic.getCurPlayMusic()) {
            mLyric = new Lyric(lyricPath, mPlayerLogic.getCurPlayMusic().getDuration());
        }

        // The widget is hidden only when no lyric has ever been loaded.
        if (null == mLyric) {
            Logger.d(TAG, "mLyric is null");
            this.setVisibility(View.GONE);
            return false;
        }


        if (mLyric.hasLyric()) {
            // Looks 800 ms ahead, so the scroll toward a line starts before its timestamp.
            int index = mLyric.getLRCIndex((int) currentTime + LYRIC_NEXT_TIME);
            // 初始状态，从第一句歌词开始显示
            if (0 == mCurIndex && 0 == index) {
                for (int i = 0; i < mLyricLines; i++) {
                    TextView textView = (TextView) this.getChildAt(i);
                    textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    // 歌词相对于index是从1开始
                    SortedMap<Integer, String> timeandLycContext = mLyric.getLRCByIndex(i + 1);
                    if (timeandLycContext != null) {
                        String str = timeandLycContext.get(timeandLycContext.firstKey());
                        textView.setText(str); // 显示歌词
                        if (0 == i) {
                            textView.setTextColor(mLyricHighlightColor);
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mLyricHighlightTextSize);
                        }
                    } else {
                        textView.setText("");
                    }

                }
            }
            // 切歌词行
            else if (index != mCurIndex) {
                View temp = this.getChildAt(mHighlightLine);
                int baseMoveHeight = temp.getHeight();

                // A smooth scroll happens only for moves of one or two lines to a nonzero index.
                // If the row height is still 0 before layout, nothing changes and mCurIndex stays,
                // so a later call retries.
                if (Math.abs(mCurIndex - index) <= 2 && 0 != index) {
                    if (baseMoveHeight > 0) {
                        mTimeandLyc = mLyric.getLRCByIndex(index);

                        if (mTimeandLyc != null) {
                            mMaxScrollY = baseMoveHeight * (index - mCurIndex);
                            // Spreads the time left until the line starts over the pixel distance.
                            // For a line at 10,000 ms, currentTime 9,300, offset 0 and 40 px, this
                            // gives 700 / 40 = 17 ms per message. A negative result is treated by
                            // Handler as no delay.
                            mScrollTime = (mTimeandLyc.firstKey() - (int) currentTime - (int) mLyric.getOffset()) / mMaxScrollY;

                            mCurIndex = index;
                            scrollLyricView();

                        }
                    }
                } else {

                    // Used for jumps of more than two lines or back to index 0: any scroll is
                    // cancelled and the rows are redrawn at once. The recursive call then sees
                    // index equal to mCurIndex. For index 0 that takes the initial-fill branch;
                    // otherwise it takes the last branch.
                    mCurIndex = index;

                    mScrollHandler.removeMessages(MSG_SRCOLLVIEW_ID);
                    LyricWidget.this.scrollBy(0, -getScrollY());
                    setCurrentLyric(mCurIndex);
                    refreshLyric(currentTime, lyricPath);

                }
            } else {
                mCurIndex = index;
            }

            refreshRet = true;
        }
        return refreshRet;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        Logger.d(TAG, "onFinishInflate");

        // Enables refreshLyric; reached only for widgets inflated from a layout.
        mInitFinish = true;
    }

    /**
     * Appends mLyricLines bold, centred rows in the normal colour and size. Each call adds more
     * rows, and the textView field ends up holding the last one.
     */
    private void init() {
        for (int i = 0; i < mLyricLines; i++) {

            textView = new TextView(this.getContext());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mLyricTextSize);
            textView.setTextColor(mLyricTextColor);

            textView.setMaxLines(1); // 一行文字，超出则滚动
            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            textView.setTypeface(textView.getTypeface(), Typeface.BOLD);


            textView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            textView.setSingleLine(false);

            int sapcing = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    -1,
                    this.getContext().getResources().getDisplayMetrics());
            LinearLayout.LayoutParams itemParms = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

            this.addView(textView, itemParms);
        }
    }

    /**
     * Reads resource ids from the attributes (0 when absent), turns them into colours and sizes,
     * and falls back to the defaults when an id is 0.
     */
    private void initSytle(Context context, AttributeSet attributeSet) {
        float scaleW = ScreenUtil.getInstance().getScaleWidth();
        float scaleH = ScreenUtil.getInstance().getScaleHight();

        if (null != attributeSet) {
            mLyricTextColorId =
                    attributeSet.getAttributeResourceValue(XML_NS, LYRIC_TEXTCOLOR, 0);

            mLyricHighlightColorId =
                    attributeSet.getAttributeResourceValue(XML_NS, LYRIC_HIGHLIGHT_TEXTCOLOR, 0);

            mLyricTextSizeId =
                    attributeSet.getAttributeResourceValue(XML_NS, LYRIC_TEXTSIZE, 0);

            mLyricHighlightTextSizeId =
                    attributeSet.getAttributeResourceValue(XML_NS, LYRIC_HIGHLIGHT_TEXTSIZE, 0);

            mIsMiniLyric = attributeSet.getAttributeBooleanValue(XML_NS, LYRIC_IS_MINI, true);
        }
        // Uses 11 rows when the height scale is under 0.9 and the mini flag is set; for example,
        // scaleH 0.85 with mini gives 11. Otherwise it uses 15.
        if (scaleH < SCALE_HEIGHT_THRESHOLD && mIsMiniLyric) {
            mLyricLines = 11;
        } else {
            mLyricLines = 15;
        }
        if (0 != mLyricTextColorId) {
            mLyricTextColor = context.getResources().getColor(mLyricTextColorId);
        } else {
            mLyricTextColor = DEFAULT_TEXTCOLOR;
        }

        // Any nonzero highlight-colour attribute selects the player_lyric_highlight_text resource;
        // zero keeps DEFAULT_HIGHLIGHT_TEXTCOLOR.
        mLyricHighlightColor = 0 == mLyricHighlightColorId ? DEFAULT_HIGHLIGHT_TEXTCOLOR
                : context.getResources().getColor(R.color.player_lyric_highlight_text);
        mLyricTextSize = 0 == mLyricTextSizeId ? DEFAULT_TEXTSIZE : context.getResources()
                .getDimension(mLyricTextSizeId);
        mLyricHighlightTextSize = 0 == mLyricHighlightTextSizeId ? DEFAULT_TEXTSIZE : context
                .getResources().getDimension(mLyricHighlightTextSizeId);


        if (0 == mLyricLines) {
            mLyricLines = DEFAULT_LYRIC_LINES;
        }
        if (1 == mLyricLines) {
            mHighlightLine = 0;
        } else {
            mHighlightLine = 0;
        }

        Logger.d(TAG, "mLyricLines:" + mLyricLines + ", mHighlightLine: " + mHighlightLine);
    }

    /**
     * Queues the next scroll step after mScrollTime ms; handleMessage keeps the chain going until
     * the target offset is reached.
     */
    private void scrollLyricView() {
        Message message = mScrollHandler.obtainMessage(MSG_SRCOLLVIEW_ID);
        mScrollHandler.sendMessageDelayed(message, mScrollTime);
    }

    /**
     * 滚动完成后调整歌词
     */
    private void setCurrentLyric(int index) {
        // Any scroll in progress is cancelled and the offset reset first, so the rewritten rows
        // are drawn at rest.
        mScrollHandler.removeMessages(MSG_SRCOLLVIEW_ID);
        if (0 != this.getScrollY()) {
            LyricWidget.this.scrollBy(0, -getScrollY());
        }
        if (null != mLyric && mLyric.hasLyric()) {
            // Rows above beginI are blanked. beginI is positive only when index is below
            // mHighlightLine, so with mHighlightLine 0 and a non-negative index every row is
            // filled from the lyric.
            int beginI = mHighlightLine - index > 0 ? mHighlightLine - index : 0;

            for (int i = 0; i < mLyricLines; i++) {
                TextView textView = (TextView) this.getChildAt(i);

                if (i >= beginI) {

                    mTimeandLyc = mLyric.getLRCByIndex(index + i - mHighlightLine);
                    if (null != mTimeandLyc) {
                        String str = mTimeandLyc.get(mTimeandLyc.firstKey());
                        textView.setText(str); // 显示歌词

                        if (i == mHighlightLine) {
                            textView.setTextColor(mLyricHighlightColor);
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mLyricHighlightTextSize);
                        }
                    } else {
                        textView.setText("");
                    }

                } else {
                    textView.setText("");
                }
            }
        }

    }

    /**
     * Returns the lyric loaded by the last refreshLyric, or null before any lyric has loaded.
     */
    public Lyric getLyric() {
        return mLyric;
    }


    /**
     * 添加歌词到新行
     */
    public void addLines(LinearLayout lyricLayout, ArrayList<String> list) {
        // Replaces every child of lyricLayout with one row per string, in list order, using this
        // widget's text size. Unlike the main rows, these rows get 1 dp vertical padding and the
        // player_lyric_text colour.
        lyricLayout.removeAllViews();

        Logger.d("LyricWidget", "lyric size = " + list.size() + "\n" + list.toString());
        for (int i = 0; i < list.size(); i++) {
            textView = new TextView(getContext());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mLyricTextSize);
            textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
            textView.setTextColor(ContextCompat.getColor(lyricLayout.getContext(),
                    R.color.player_lyric_text));
            textView.setMaxLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);

            textView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

            int sapcing = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    1,
                    getContext().getResources().getDisplayMetrics());
            textView.setPadding(0, sapcing, 0, sapcing);
            textView.setSingleLine(false);
            textView.setText(list.get(i));
            lyricLayout.addView(textView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

    }

    /**
     * Height scale below which the mini layout uses 11 rows instead of 15.
     */
    private static final float SCALE_HEIGHT_THRESHOLD = 0.9f;
}
