package quabenex.java_conf.gr.jp.arrowsinarow;

import android.graphics.Canvas;
import android.view.MotionEvent;

class MySceneTitle extends MyScene{
	private static final int FRM_CNT_INIT=500;
	private MyResources mResources;
	private int mFrmCnt;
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
						mMainLoop.startPlay((int)ev.getX(),(int)ev.getY());
					}
					return;
			}
		}
		updateRequest();
		if (--mFrmCnt<=0){
			mMainLoop.changeRankingDemo();
		}
	}
	public void draw(Canvas cv){
		cv.drawRect(0,0,cv.getWidth(),cv.getHeight(), mPaintBg);
		cv.drawBitmap(mResources.getGrpBitmap(0), 6*8, 16*8, null);
		cv.drawBitmap(mResources.getGrpBitmap(1), 7*8, 80*8, null);
		mRectDest.left=3*8;
		mRectDest.top=56*8;
		mRectDest.right=mRectDest.left+24*8-1;
		mRectDest.bottom=mRectDest.top+6*8-1;
		cv.drawBitmap(mResources.getBtnBitmap(1), MyResources.BTN_START_TBL[0], mRectDest, null);
		if (!mMainLoop.isModeNone()){
			mRectDest.left=18*8;
			mRectDest.top=64*8;
			mRectDest.right=mRectDest.left+24*8-1;
			mRectDest.bottom=mRectDest.top+6*8-1;
			cv.drawBitmap(mResources.getBtnBitmap(1), MyResources.BTN_START_TBL[1], mRectDest, null);
			mRectDest.left=44*8;
			mRectDest.top=50*8;
			mRectDest.right=mRectDest.left+10*8-1;
			mRectDest.bottom=mRectDest.top+2*8-1;
			cv.drawBitmap(mResources.getBtnBitmap(0), MyResources.BTN_SOUND_TBL[mMainLoop.getSoundLevel()==0.0f?0:1], mRectDest, null);
		}
		mRectDest.left=33*8;
		mRectDest.top=56*8;
		mRectDest.right=mRectDest.left+24*8-1;
		mRectDest.bottom=mRectDest.top+6*8-1;
		cv.drawBitmap(mResources.getBtnBitmap(1), MyResources.BTN_START_TBL[2], mRectDest, null);
		mRectDest.left=46*8;
		mRectDest.top=12*8;
		mRectDest.right=mRectDest.left+8*8-1;
		mRectDest.bottom=mRectDest.top+2*8-1;
		cv.drawBitmap(mResources.getBtnBitmap(2), MyResources.BTN_INFO_TBL[1], mRectDest, null);
	}
	public void stop(){
		;
	}
}
