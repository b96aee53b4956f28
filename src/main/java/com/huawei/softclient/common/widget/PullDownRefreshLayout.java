/*
 * Vertical LinearLayout that puts its own TextView header at index 0. It intercepts downward drags
 * only while the child at index 1 cannot scroll further up. onTouchEvent turns half the drag
 * distance into the header's top padding and switches between pull and release states. On lift it
 * either starts a refresh or collapses the header. While refreshing, touches pass straight through
 * until notifyRefreshSuccess or notifyRefreshFailed returns it to idle.
 */
package com.huawei.softclient.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.ambp.R;

/**
 * 下拉刷新布局: 竖直的LinearLayout, 内容顶在最上面时向下拉出头部提示, 拉过刷新距离松手即开始刷新,
 * 刷新结束后由notifyRefreshSuccess/notifyRefreshFailed收起头部。
 */
public class PullDownRefreshLayout extends LinearLayout {

	/**
	 * Drags move the state from idle to pull and between pull and release. A lift in release moves
	 * it to refreshing, and finishRefresh returns it to idle.
	 */
	private static final int STATE_IDLE = 0;
	private static final int STATE_PULL = 1;
	private static final int STATE_RELEASE = 2;
	private static final int STATE_REFRESHING = 3;

	private final TextView mHeader;
	/**
	 * 60 dp in pixels: at density 2 this is 120 px of header padding, which takes 240 px of finger
	 * travel because the drag distance is halved.
	 */
	private final int mRefreshDistance;
	private final int mTouchSlop;
	private PullActionListener mListener;
	private boolean mCanOperate = true;
	private int mState = STATE_IDLE;
	/**
	 * Y of the last ACTION_DOWN, recorded in either touch method; it is the baseline for every
	 * drag distance.
	 */
	private float mDownY;

	public PullDownRefreshLayout(Context context) {
		this(context, null);
	}

	public PullDownRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mRefreshDistance = (int) (60 * getResources().getDisplayMetrics().density);
		mHeader = new TextView(context);
		mHeader.setGravity(Gravity.CENTER);
		mHeader.setVisibility(View.GONE);
		// The header takes index 0, so any child added later, including those from layout XML,
		// starts at index 1, which is where isContentOnTop looks.
		addView(mHeader, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setPullActionListener(PullActionListener listener) {
		mListener = listener;
	}

	// 为false时不响应下拉
	public void setCanOperate(boolean canOperate) {
		mCanOperate = canOperate;
	}

	public void notifyRefreshSuccess() {
		finishRefresh();
	}

	public void notifyRefreshFailed() {
		finishRefresh();
	}

	/**
	 * Runs whatever the current state is, so calling it when not refreshing still hides the header
	 * and fires onRefreshComplete.
	 */
	private void finishRefresh() {
		mState = STATE_IDLE;
		mHeader.setVisibility(View.GONE);
		if (mListener != null) {
			mListener.onRefreshComplete(this);
		}
	}

	// 内容是否已在顶部(第一个内容子视图不能再向上滚)
	private boolean isContentOnTop() {
		// Only the child at index 1 is checked; with no content child the layout always counts as
		// being at the top.
		View content = getChildCount() > 1 ? getChildAt(1) : null;
		return content == null || !content.canScrollVertically(-1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// During a refresh the layout never intercepts, so the content scrolls normally.
		if (!mCanOperate || mState == STATE_REFRESHING) {
			return false;
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownY = ev.getY();
				return false;
			case MotionEvent.ACTION_MOVE:
				// Takes the gesture only for a downward move beyond the touch slop while the
				// content is at the top; upward drags stay with the child.
				return ev.getY() - mDownY > mTouchSlop && isContentOnTop();
			default:
				return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mCanOperate || mState == STATE_REFRESHING) {
			return super.onTouchEvent(ev);
		}
		// Halving gives the pull its resistance, so a 100 px drag yields 50 px of padding. The
		// value is computed for every action but used only on ACTION_MOVE.
		int distance = (int) ((ev.getY() - mDownY) / 2);
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownY = ev.getY();
				return true;
			case MotionEvent.ACTION_MOVE:
				// Dragging back above the start point leaves the header padding and state as they
				// were.
				if (distance <= 0) {
					return true;
				}
				mHeader.setVisibility(View.VISIBLE);
				mHeader.setPadding(0, distance, 0, 0);
				int state = distance >= mRefreshDistance ? STATE_RELEASE : STATE_PULL;
				// Text and onPull change only on transitions, so onPull fires when entering pull
				// from idle or falling back from release, not on every move. Entering release
				// calls no listener; onRelease waits for the lift.
				if (state != mState) {
					mState = state;
					mHeader.setText(state == STATE_RELEASE ? R.string.pull_release_to_refresh : R.string.pull_down_to_refresh);
					if (state == STATE_PULL && mListener != null) {
						mListener.onPull(this);
					}
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// ACTION_CANCEL is handled like ACTION_UP, so a cancelled gesture past the refresh
				// distance still starts a refresh.
				if (mState == STATE_RELEASE) {
					mState = STATE_REFRESHING;
					// Padding goes back to 0 so the header shows at its natural height while
					// refreshing.
					mHeader.setPadding(0, 0, 0, 0);
					mHeader.setText(R.string.pull_refreshing);
					if (mListener != null) {
						mListener.onRelease(this);
						mListener.onRefresh(this);
					}
				} else {
					// This also runs for a tap with no pull, so onCancel can fire without onPull
					// ever having been called.
					mState = STATE_IDLE;
					mHeader.setVisibility(View.GONE);
					if (mListener != null) {
						mListener.onCancel(this);
					}
				}
				return true;
			default:
				return super.onTouchEvent(ev);
		}
	}
}
