/*
 * Shows the pre-round screen for 100 frames: an empty 6x8 grid, the info panel, the time gauge in
 * mode B only, and labels for the round number and length. Touches are drained and ignored. When
 * the countdown ends, startMain is called.
 */
package quabenex.java_conf.gr.jp.arrowsinarow;

import android.graphics.Canvas;
import android.graphics.Paint;

class MyScenePre extends MyScene{
	/**
	 * Frames the round and length labels stay up before play begins.
	 */
	private static final int FRM_CNT_INIT=100;
	private int mFrmCnt;
	public MyScenePre(MyMainLoop mainLoop){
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
			mMainLoop.startMain();
		}
	}
	public void draw(Canvas cv){
		cv.drawRect(0,0,cv.getWidth(),cv.getHeight(), mPaintBg);
		// Every cell shows the empty-arrow tile, laid out exactly like the stage cells in the
		// other scenes (64-pixel squares from (48,128)).
		for (int y=0; y<8; ++y){
		for (int x=0; x<6; ++x){
			mRectDest.left=x*64+6*8;
			mRectDest.top=y*64+16*8;
			mRectDest.right=mRectDest.left+64-1;
			mRectDest.bottom=mRectDest.top+64-1;
			cv.drawBitmap(mResources.getTileBitmap(), MyResources.TILE_TBL[MyResources.TILE_ID_ARROW_NONE], mRectDest, null);
		}
		}
		drawInfo(cv);
		// The time gauge only exists in mode B, so the default mode shows none.
		if (mMainLoop.isModeB()){
			drawTime(cv, mMainLoop.getTimeLimit(), MyMainLoop.TIME_LIMIT);
		}
		mPaintFg.setStyle(Paint.Style.FILL);
		mPaintFg.setColor(COLOR_LABEL_BG);
		// Each row first fills a 288-wide background from x=96, then draws a narrower text bitmap
		// over its left part, leaving room for the number on the right.
		mRectDest.left=(8+4  )*8;
		mRectDest.top=46*8;
		mRectDest.right=mRectDest.left+288-1;
		mRectDest.bottom=mRectDest.top+32-1;
		cv.drawRect(mRectDest, mPaintFg);
		mRectDest.left=(8+4  )*8;
		mRectDest.top=46*8;
		mRectDest.right=mRectDest.left+160-1;
		mRectDest.bottom=mRectDest.top+32-1;
		cv.drawBitmap(mResources.getStrBitmap(), MyResources.STR_TBL[MyResources.STR_ID_ROUND], mRectDest, null);
		// The round text spans 96 to 255, so the number starts just after it at 288. The value
		// shown is getLevel()+1, so a level of 0 appears as 1.
		drawNumber(cv,mMainLoop.getLevel()+1,3,36*8,46*8);
		mRectDest.left=(8+4  )*8;
		mRectDest.top=54*8;
		mRectDest.right=mRectDest.left+288-1;
		mRectDest.bottom=mRectDest.top+32-1;
		cv.drawRect(mRectDest, mPaintFg);
		mRectDest.left=(8+4  )*8;
		mRectDest.top=54*8;
		mRectDest.right=mRectDest.left+192-1;
		mRectDest.bottom=mRectDest.top+32-1;
		cv.drawBitmap(mResources.getStrBitmap(), MyResources.STR_TBL[MyResources.STR_ID_LENGTH], mRectDest, null);
		// The length text spans 96 to 287; the number is drawn at 320 and shows getMaxLen()+1.
		drawNumber(cv,mMainLoop.getMaxLen()+1,2,40*8,54*8);
	}
	public void stop(){
		;
	}
}
