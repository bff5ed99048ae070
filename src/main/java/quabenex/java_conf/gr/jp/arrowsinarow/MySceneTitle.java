/*
 * Shows the title screen with its start, mode B and info buttons; the continue and sound buttons
 * appear only when a mode is set. A full press-and-release passes the release point to startPlay.
 * After 500 idle frames the ranking demo starts.
 */
package quabenex.java_conf.gr.jp.arrowsinarow;

import android.graphics.Canvas;
import android.view.MotionEvent;

class MySceneTitle extends MyScene{
	/**
	 * Idle frames before the ranking demo replaces the title.
	 */
	private static final int FRM_CNT_INIT=500;
	private int mFrmCnt;
	/**
	 * Set by a press in this scene and cleared by start(), so a release whose press came before
	 * the scene began is ignored.
	 */
	private boolean mActDown;
	public MySceneTitle(MyMainLoop mainLoop){
		super(mainLoop);
	}
	public void start(){
		mResources = mMainLoop.getResources();
		mFrmCnt=FRM_CNT_INIT;
		mActDown=false;
		mMainLoop.showBanner();
	}
	public void process(){
		MyMotionEvent ev;
		while ((ev=mMainLoop.getEvent())!=null){
			switch (ev.getAction()){
				case MotionEvent.ACTION_DOWN:
					mActDown=true;
					break;
				case MotionEvent.ACTION_UP:
					if (mActDown){
						mActDown=false;
						// The release position is passed on; this scene itself does no hit-testing
						// against the drawn buttons.
						mMainLoop.startPlay((int)ev.getX(),(int)ev.getY());
					}
					// Any release ends event handling for the frame, leaving later events queued
					// and skipping the idle countdown.
					return;
			}
		}
		updateRequest();
		if (--mFrmCnt<=0){
			// This runs only on frames without a release, so taps before the countdown ends keep
			// the title up.
			mMainLoop.changeRankingDemo();
		}
	}
	public void draw(Canvas cv){
		cv.drawRect(0,0,cv.getWidth(),cv.getHeight(), mPaintBg);
		cv.drawBitmap(mResources.getGrpBitmap(MyResources.GRP_ID_TITLE), 6*8, 16*8, null);
		cv.drawBitmap(mResources.getGrpBitmap(MyResources.GRP_ID_LOGO), 7*8, 80*8, null);
		mRectDest.left=3*8;
		mRectDest.top=56*8;
		mRectDest.right=mRectDest.left+24*8-1;
		mRectDest.bottom=mRectDest.top+6*8-1;
		cv.drawBitmap(mResources.getBtnBitmap(MyResources.BTN_ID_START), MyResources.BTN_START_TBL[MyResources.BTN_START_START], mRectDest, null);
		// The continue button and sound toggle appear together, only when isModeNone() is false.
		if (!mMainLoop.isModeNone()){
			mRectDest.left=18*8;
			mRectDest.top=64*8;
			mRectDest.right=mRectDest.left+24*8-1;
			mRectDest.bottom=mRectDest.top+6*8-1;
			cv.drawBitmap(mResources.getBtnBitmap(MyResources.BTN_ID_START), MyResources.BTN_START_TBL[MyResources.BTN_START_CONT], mRectDest, null);
			mRectDest.left=44*8;
			mRectDest.top=50*8;
			mRectDest.right=mRectDest.left+10*8-1;
			mRectDest.bottom=mRectDest.top+2*8-1;
			// The off icon is chosen only when the level is exactly 0.0f; any other level shows
			// on.
			cv.drawBitmap(mResources.getBtnBitmap(MyResources.BTN_ID_SOUND), MyResources.BTN_SOUND_TBL[mMainLoop.getSoundLevel()==0.0f?MyResources.BTN_SOUND_OFF:MyResources.BTN_SOUND_ON], mRectDest, null);
		}
		mRectDest.left=33*8;
		mRectDest.top=56*8;
		mRectDest.right=mRectDest.left+24*8-1;
		mRectDest.bottom=mRectDest.top+6*8-1;
		// The mode B button is drawn in every state, beside the start button at the same height.
		cv.drawBitmap(mResources.getBtnBitmap(MyResources.BTN_ID_START), MyResources.BTN_START_TBL[MyResources.BTN_START_MODE_B], mRectDest, null);
		mRectDest.left=46*8;
		mRectDest.top=12*8;
		mRectDest.right=mRectDest.left+8*8-1;
		mRectDest.bottom=mRectDest.top+2*8-1;
		cv.drawBitmap(mResources.getBtnBitmap(MyResources.BTN_ID_INFO), MyResources.BTN_INFO_TBL[MyResources.BTN_INFO_INFO], mRectDest, null);
	}
	public void stop(){
		;
	}
}
