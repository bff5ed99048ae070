/*
 * Shows the game-over sequence for the default mode over a fixed 200-frame countdown. Touches are
 * drained and ignored. During the first half the failed stage cells blink. During the second half
 * a game-over label is shown. When the count reaches zero, control passes to the ranking scene.
 */
package quabenex.java_conf.gr.jp.arrowsinarow;

import android.graphics.Canvas;
import android.graphics.Paint;

class MySceneOut extends MyScene{
	/**
	 * Frames until changeRanking fires; the value 100 in draw splits the sequence into a blink
	 * half and a label half.
	 */
	private static final int FRM_CNT_INIT=200;
	private int mFrmCnt;
	public MySceneOut(MyMainLoop mainLoop){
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
			}
		}
		updateRequest();
		// process runs before draw, so the first frame drawn already sees 199.
		if (--mFrmCnt<=0){
			mMainLoop.changeRanking();
		}
	}
	public void draw(Canvas cv){
		cv.drawRect(0,0,cv.getWidth(),cv.getHeight(), mPaintBg);
		drawStg(cv);
		drawInfo(cv);
		if (mFrmCnt>=100){
			// mFrmCnt/12 changes every 12 frames, so the marks alternate on and off: 199/12=16 is
			// shown, while 191/12=15 is hidden.
			if (mFrmCnt/12%2==0){
				for (int y=0; y<8; ++y){
					for (int x=0; x<6; ++x){
						if (mMainLoop.isFail(x,y)){
							// Cells are 64-pixel squares offset by (48,128): x=1, y=2 maps to left
							// 112, top 256.
							mRectDest.left=x*64+6*8;
							mRectDest.top=y*64+16*8;
							mRectDest.right=mRectDest.left+64-1;
							mRectDest.bottom=mRectDest.top+64-1;
							cv.drawBitmap(mResources.getTileBitmap(), MyResources.TILE_TBL[MyResources.TILE_ID_OUT], mRectDest, null);
						}
					}
				}
			}
		}
		else{
			mPaintFg.setStyle(Paint.Style.FILL);
			mPaintFg.setColor(COLOR_LABEL_BG);
			// A 256-wide label at x=112 on the 480-pixel surface leaves 112 on each side.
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
