/*
 * Shows the time-up sequence over 200 frames with touches ignored. For the first 100 frames a
 * time-up label slides upward. For the last 100 it stays still with a game-over label under it.
 * Then control passes to the ranking scene.
 */
package quabenex.java_conf.gr.jp.arrowsinarow;

import android.graphics.Canvas;
import android.graphics.Paint;

class MySceneTimeup extends MyScene{
	/**
	 * Frames until changeRanking; 100 is the point where the slide ends.
	 */
	private static final int FRM_CNT_INIT=200;
	private int mFrmCnt;
	public MySceneTimeup(MyMainLoop mainLoop){
		super(mainLoop);
	}
	public void start(){
		mResources = mMainLoop.getResources();
		mFrmCnt=FRM_CNT_INIT;
		mMainLoop.showBanner();
	}
	public void process(){
		MyMotionEvent ev;
		while ((ev=mMainLoop.getEvent())!=null){
			switch (ev.getAction()){
			}
		}
		updateRequest();
		if (--mFrmCnt<=0){
			mMainLoop.changeRanking();
		}
	}
	public void draw(Canvas cv){
		cv.drawRect(0,0,cv.getWidth(),cv.getHeight(), mPaintBg);
		drawStg(cv);
		drawInfo(cv);
		mPaintFg.setStyle(Paint.Style.FILL);
		mPaintFg.setColor(COLOR_LABEL_BG);
		if (mFrmCnt>=100){
			mRectDest.left=(8+6  )*8;
			// The top moves from 368 at count 200 to 336 at 150 and 304 at 100, 64 pixels over 100
			// frames. Multiplying before dividing keeps each step from rounding to zero.
			mRectDest.top=38*8+(mFrmCnt-100)*(4*8)*2/100;
			mRectDest.right=mRectDest.left+256-1;
			mRectDest.bottom=mRectDest.top+32-1;
			cv.drawRect(mRectDest, mPaintFg);
			cv.drawBitmap(mResources.getStrBitmap(), MyResources.STR_TBL[MyResources.STR_ID_TIMEUP], mRectDest, null);
		}
		else{
			mRectDest.left=(8+6  )*8;
			// 304 is where the slide ended, so the label does not jump when the branch switches.
			mRectDest.top=38*8;
			mRectDest.right=mRectDest.left+256-1;
			mRectDest.bottom=mRectDest.top+32-1;
			cv.drawRect(mRectDest, mPaintFg);
			cv.drawBitmap(mResources.getStrBitmap(), MyResources.STR_TBL[MyResources.STR_ID_TIMEUP], mRectDest, null);
			mRectDest.left=(8+6  )*8;
			mRectDest.top=46*8;
			mRectDest.right=mRectDest.left+256-1;
			mRectDest.bottom=mRectDest.top+32-1;
			cv.drawRect(mRectDest, mPaintFg);
			cv.drawBitmap(mResources.getStrBitmap(), MyResources.STR_TBL[MyResources.STR_ID_GAMEOVER], mRectDest, null);
		}
	}
	public void stop(){
		;
	}
}
