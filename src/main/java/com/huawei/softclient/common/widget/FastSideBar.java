/*
 * Draws a vertical column of index letters, A to Z unless createIndexStabs supplies others. On
 * touch it maps the finger's height to a letter, shows that letter in a floating text view, and
 * scrolls a ListView to the letter's section through the adapter's SectionIndexer. A list
 * (setListView) and a text view (setTextView or mkTextDialog) must be set before the first touch.
 */
package com.huawei.softclient.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

/**
 * 快速索引控件
 */
public class FastSideBar extends View {
	private char[] stabs;
	private TextView mDialogText;
	private ListView mListView;
	private SectionIndexer sectionIndexter = null;

	/**
	 * Each letter takes a 20-pixel band; drawing and touch handling both use this height, so a
	 * touched band matches the drawn letter.
	 */
	private static final int ITEM_HEIGHT = 20;
	private static final String TAG = "FastSideBar";

	public FastSideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public FastSideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FastSideBar(Context context) {
		super(context);
		init();
	}

	public void createIndexStabs(char[] stabsIndex) {
		stabs = stabsIndex;
	}

	/**
	 * Adds the text view directly to the window as an overlay that takes neither touches nor
	 * focus, starting hidden; a gravity of 0 keeps the window's default placement.
	 */
	public void mkTextDialog(Context context, TextView dialogTextView,
			int gravity) {
		WindowManager mWindowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		dialogTextView.setVisibility(INVISIBLE);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		if (gravity != 0)
			lp.gravity = gravity;
		mWindowManager.addView(dialogTextView, lp);
		setTextView(dialogTextView);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		int i = (int) event.getY();
		// Example: a y of 45 gives index 2, the letter 'C'. A touch above the first letter or
		// below the last is clamped to the first or last index.
		int idx = i / ITEM_HEIGHT;
		if (idx >= stabs.length) {
			idx = stabs.length - 1;
		} else if (idx < 0) {
			idx = 0;
		}

		if (event.getAction() == MotionEvent.ACTION_DOWN
				|| event.getAction() == MotionEvent.ACTION_MOVE) {
			Log.v(TAG, "start touch");
			mDialogText.setVisibility(View.VISIBLE);
			mDialogText.setText("" + stabs[idx]);
			// The indexer is fetched again while it is null, so a list that gets its adapter after
			// setListView still works.
			if (sectionIndexter == null) {
				sectionIndexter = (SectionIndexer) mListView.getAdapter();
			}
			// The char is widened to its int code, so the adapter must treat sections as character
			// codes; a result of -1 means no match and leaves the list where it is.
			int position = sectionIndexter.getPositionForSection(stabs[idx]);
			if (position == -1) {
				return true;
			}
			mListView.setSelection(position);
		} else {
			// Any other action, such as lifting the finger, hides the letter.
			mDialogText.setVisibility(View.INVISIBLE);
		}
		return true;
	}

	public void setListView(ListView list) {
		mListView = list;
		sectionIndexter = (SectionIndexer) list.getAdapter();
	}

	public void setTextView(TextView dialogText) {
		mDialogText = dialogText;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = new Paint();
		paint.setColor(0xff595c61);
		paint.setTextSize(15);
		paint.setTextAlign(Paint.Align.CENTER);
		float widthCenter = getMeasuredWidth() / 2;
		for (int i = 0; i < stabs.length; i++) {
			// Letter i has its baseline at 20 × (i + 1), the bottom of its band, and is centred
			// horizontally at a 15-pixel text size.
			canvas.drawText(String.valueOf(stabs[i]), widthCenter, ITEM_HEIGHT
					+ i * ITEM_HEIGHT, paint);
		}
		super.onDraw(canvas);
	}

	private void init() {
		stabs = new char[] { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J',
				'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V',
				'W', 'X', 'Y', 'Z' };
	}
}
