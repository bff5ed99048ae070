/*
 * Shows the 20-entry score table for the current ranking mode, scrolling it up into a clipped
 * window. start picks how far to scroll from the player's rank. process moves the offset 4 pixels
 * per frame toward that target. draw places each row from the offset and skips rows outside the
 * window. A release, or 500 frames, returns to the title.
 */
package quabenex.java_conf.gr.jp.arrowsinarow;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

class MySceneRanking extends MyScene{
	/**
	 * Frames before the scene returns to the title on its own.
	 */
	public static final int FRM_CNT_INIT=500;
	private int mFrmCnt;
	/**
	 * mPosY is the scroll target and mOfstY the current offset; the offset starts at 400 and only
	 * ever decreases.
	 */
	private int mPosY, mOfstY;
	private int mRank;
	public MySceneRanking(MyMainLoop mainLoop){
		super(mainLoop);
	}
	public void start(){
		mResources = mMainLoop.getResources();
		mRank=mMainLoop.getRank();
		mOfstY=50*8;
		// Target -400 shows ranks 10 to 19 instead of 0 to 9. It applies when the player placed
		// 10th or lower, or placed nowhere with a nonzero score.
		if (mRank>=10 || (mRank<0 && mMainLoop.getScore()!=0)) mPosY=-50*8;
		else mPosY=0;
		mFrmCnt=FRM_CNT_INIT;
		mMainLoop.showBanner();
	}
	public void process(){
		MyMotionEvent ev;
		while ((ev=mMainLoop.getEvent())!=null){
			switch (ev.getAction()){
				// The release leaves at once, skipping the scroll step and the countdown for this
				// frame.
				case MotionEvent.ACTION_UP:
					mMainLoop.startTitle();
					return;
			}
		}
		// From 400, reaching 0 takes 100 frames and reaching -400 takes 200.
		if (mOfstY>mPosY) mOfstY-=4;
		updateRequest();
		if (--mFrmCnt<=0){
			mMainLoop.startTitle();
		}
	}
	public void draw(Canvas cv){
		cv.drawRect(0,0,cv.getWidth(),cv.getHeight(), mPaintBg);
		ScoreRanking scoreRanking=mMainLoop.getScoreRanking();
		int rankingMode=mMainLoop.getRankingMode();
		for (int i=0; i<ScoreRanking.NUMOF_RANK; ++i){
			drawRanking(cv, i, scoreRanking.getScoreCell(rankingMode,i));
		}
		// Both bands repaint the background over the window's edges, hiding the parts of rows that
		// reach past them (a row starting at 552 would extend to 583).
		cv.drawRect(0,15*8,cv.getWidth(),20*8, mPaintBg);
		cv.drawRect(0,70*8,cv.getWidth(),75*8, mPaintBg);
		mRectDest.left=(6   )*8;
		mRectDest.top=12*8;
		mRectDest.right=mRectDest.left+28*8-1;
		mRectDest.bottom=mRectDest.top+4*8-1;
		cv.drawBitmap(mResources.getStrBitmap(), MyResources.STR_TBL[MyResources.STR_ID_RANKING], mRectDest, null);
		mRectDest.left=(24  )*8;
		mRectDest.top=16*8;
		// Both branches use the same 256x32 box; only the mode label bitmap differs.
		if (mMainLoop.getRankingMode()==MyMainLoop.MODE_B){
			mRectDest.right=mRectDest.left+32*8-1;
			mRectDest.bottom=mRectDest.top+4*8-1;
			cv.drawBitmap(mResources.getStrBitmap(), MyResources.STR_TBL[MyResources.STR_ID_MODE_B], mRectDest, null);
		}
		else{
			mRectDest.right=mRectDest.left+32*8-1;
			mRectDest.bottom=mRectDest.top+4*8-1;
			cv.drawBitmap(mResources.getStrBitmap(), MyResources.STR_TBL[MyResources.STR_ID_MODE_A], mRectDest, null);
		}
	}
	private void drawRanking(Canvas cv, int rank, ScoreRanking.ScoreCell scoreCell){
		// Rows are 40 pixels apart. With offset 0, rank 0 sits at 160 and rank 9 at 520. With
		// offset -400, rank 10 sits at 160.
		int posY=mOfstY+20*8+rank*40;
		// Rows starting outside 120 to 559 are skipped entirely.
		if (posY<15*8 || posY>=70*8) return;
		// The player's own row gets a bar at x 64 to 416, given the vertical bounds posY+32 and
		// posY+28.
		if (rank==mRank){
			mPaintFg.setStyle(Paint.Style.FILL);
			mPaintFg.setColor(COLOR_ULINE);
			int posYTmp=posY+40;
			cv.drawRect(8*8, posYTmp-8, (8+44)*8, posYTmp-12, mPaintFg);
		}
		int posX=10*8;
		for (int i=0; i<2; ++i){
			mRectDest.left=posX;
			mRectDest.top=posY;
			mRectDest.right=mRectDest.left+4*8-1;
			mRectDest.bottom=mRectDest.top+4*8-1;
			// The rank is shown as rank+1 with two characters, position 1 first, then position 0.
			cv.drawBitmap(mResources.getChrBitmap(), MyResources.CHR_TBL[getChrIdx(rank+1, 1-i)], mRectDest, null);
			posX+=4*8;
		}
		posX+=8*8;
		int value=scoreCell.getScore();
		// The score takes six characters, positions 5 down to 0, starting 64 pixels after the
		// rank.
		for (int i=0; i<6; ++i){
			mRectDest.left=posX;
			mRectDest.top=posY;
			mRectDest.right=mRectDest.left+4*8-1;
			mRectDest.bottom=mRectDest.top+4*8-1;
			cv.drawBitmap(mResources.getChrBitmap(), MyResources.CHR_TBL[getChrIdx(value, 5-i)], mRectDest, null);
			posX+=4*8;
		}
	}
	public void stop(){
		;
	}
}
