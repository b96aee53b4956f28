/*
 * Draws a recording indicator: fixed concentric circles, a progress arc that fills clockwise from
 * the top over about 15 seconds, and a pulsing white ring, with the ImageView's own drawable
 * painted over them. start launches a background thread that posts REFRESH to innerHandler and
 * advances currentTime every 100 ms, and each REFRESH triggers a redraw through onDraw. stop ends
 * that loop and later posts CLEAR to reset the progress.
 */
package com.music.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.drabevex.truemusic.R;

public class HumRecordView extends ImageView {
	private final Paint paint;
	private final Context context;
	/**
	 * Number of steps in one full sweep; at REFRESH_DURATION of 100 ms, reaching 150 takes about
	 * 15 seconds.
	 */
	private final int TIME = 150;
	private final int REFRESH_DURATION = 100;

	boolean runFlag = true;
	private boolean canRun = true;
	private int currentTime = 0;
	private boolean isRunning = false;
	
	private final static int REFRESH = 0x100;
	private final static int CLEAR = 0x200;
	
	/**
	 * Bound to the thread that constructs the view, so redraw requests sent from the worker thread
	 * are handled on that thread's looper.
	 */
	private Handler innerHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH:
				postInvalidate();
				break;
			case CLEAR:
				currentTime = 0;
				postInvalidate();
				break;
			default:
				break;
			}
		}
	};

	public HumRecordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		final float innerCircle = context.getResources().getDimension(R.dimen.humsearch_inter_circle);
		final float ringWidth = context.getResources().getDimension(R.dimen.humsearch_ring_width);
		final int center = getWidth() / 2;
		float circleWidth = context.getResources().getDimension(R.dimen.humsearch_cicle_width);
		// 绘制内部圆
		paint.setARGB(255, 215, 30, 42);
		paint.setStrokeWidth(circleWidth);
		canvas.drawCircle(center, center, innerCircle - circleWidth / 2, paint);
		paint.setARGB(255, 215, 30, 42);
		paint.setStrokeWidth(circleWidth);
		canvas.drawCircle(center, center, innerCircle + ringWidth, paint);
		paint.setARGB(255, 255, 64, 65);// 多加部分
		paint.setStrokeWidth(circleWidth * 2 + ringWidth);
		canvas.drawCircle(center, center, innerCircle + circleWidth + ringWidth
				/ 5, paint);
		// 绘制外部圆环
		paint.setARGB(255, 255, 110, 85);
		paint.setStrokeWidth(ringWidth);
		RectF rect = new RectF(center - (ringWidth / 2 + innerCircle),
				center - (ringWidth / 2 + innerCircle), center + innerCircle
						+ ringWidth / 2, center + innerCircle + ringWidth / 2);
		// Sweep grows linearly from the top: currentTime 75 of 150 gives 180 degrees.
		canvas.drawArc(rect, 270, currentTime * 360 / (float) TIME, false, paint);

		// 绘制波动效果
		float beginCircle = innerCircle+ringWidth+3*circleWidth/2;
		if (isRunning) {
			// The wave restarts every 15 steps; at num 4 the ring sits 25 * circleWidth / 3 beyond
			// beginCircle, is that wide, and has alpha 150 - 60 = 90, so it grows and fades as num
			// rises.
			int num = currentTime%15;
		    drawWave(center, beginCircle +(num+1)*(num+1)*circleWidth/3, (num+1)*(num+1)*circleWidth/3, TIME-num*TIME/10, canvas);
		}
		super.onDraw(canvas);
	}

	private void animation() {
		Thread draw = new Thread(new Runnable() {

			@Override
			public void run() {
				// The loop ends when stop clears canRun or once currentTime passes 150, and clears
				// isRunning on exit.
				while (canRun && currentTime <= TIME) {
					isRunning = true;
					try {
						Thread.sleep(REFRESH_DURATION);
						innerHandler.sendEmptyMessage(REFRESH);
						currentTime++;
					} catch (InterruptedException e) {
						;
					}
				}
				isRunning = false;
			}
		});
		draw.start();
	}

	public void stop() {
		canRun = false;
		isRunning = false;
		// Delayed by two refresh periods so a tick already sleeping has incremented currentTime
		// before CLEAR resets it to 0 and redraws.
		innerHandler.sendEmptyMessageDelayed(CLEAR, REFRESH_DURATION*2);
	}

	public void start() {
		canRun = true;
		isRunning = true;
		animation();
	}
	
	public boolean isRunning() {
		return isRunning;
	}
	
	/**
	 * The ring is skipped once radius reaches (view width - stroke width / 2) / 2.
	 */
	private void drawWave(final float centerX , float radius, float width, int alpha,  final Canvas canvas){
		float realRaduis = (getWidth() - width/2)/2f;
		if(radius< realRaduis){
			paint.setARGB(alpha, 255, 255, 255);
			paint.setStrokeWidth(width);
			canvas.drawCircle(centerX, centerX, radius, paint);
		}
	}
}
