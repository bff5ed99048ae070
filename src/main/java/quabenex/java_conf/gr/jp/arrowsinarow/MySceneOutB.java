/*
 * Shows a mode B failure message for up to 100 frames while the clock keeps running through
 * clockInOutB. A press or the countdown's end returns play to mode B.
 */
package quabenex.java_conf.gr.jp.arrowsinarow;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

class MySceneOutB extends MyScene{
	/**
	 * About 100 frames of message before returnMainB is called automatically.
	 */
	private static final int FRM_CNT_INIT=100;
	private int mFrmCnt;
	public MySceneOutB(MyMainLoop mainLoop){
		super(mainLoop);
	}
	public void start(){
		mResources=mMainLoop.getResources();
		mFrmCnt=FRM_CNT_INIT;
		mMainLoop.showBanner();
	}
	public void process(){
		MyMotionEvent ev;
		while ((ev=mMainLoop.getEvent())!=null){
			switch (ev.getAction()){
				case MotionEvent.ACTION_DOWN:
					// A press does not leave the loop: the remaining events are still drained, and
					// the clock and countdown still run this frame.
					mMainLoop.returnMainB();
					break;
			}
		}
		mMainLoop.clockInOutB();
		updateRequest();
		// Fires even if a press already called returnMainB earlier in the same frame.
		if (--mFrmCnt<=0){
			mMainLoop.returnMainB();
		}
	}
	public void draw(Canvas cv){
		cv.drawRect(0,0,cv.getWidth(),cv.getHeight(), mPaintBg);
		drawStg(cv);
		drawInfo(cv);
		drawTime(cv, mMainLoop.getTimeLimit(), MyMainLoop.TIME_LIMIT);
		mPaintFg.setStyle(Paint.Style.FILL);
		mPaintFg.setColor(COLOR_LABEL_BG);
		mRectDest.left=(8+6  )*8;
		mRectDest.top=46*8;
		mRectDest.right=mRectDest.left+256-1;
		mRectDest.bottom=mRectDest.top+32-1;
		cv.drawRect(mRectDest, mPaintFg);
		cv.drawBitmap(mResources.getStrBitmap(), MyResources.STR_TBL[MyResources.STR_ID_FAILED], mRectDest, null);
	}
	public void stop(){
		;
	}
}
