/*
 * Clear scene for mode B: like the plain clear scene, it waits FRM_CNT_INIT process calls before
 * calling mMainLoop.nextStage. It also calls clockInClrB every frame and draws a CLEAR label over
 * the board together with the time bar. The label's vertical position is worked out from the
 * remaining frame count, so it moves as the counter falls. The banner ad is shown when the scene
 * starts.
 */
package quabenex.java_conf.gr.jp.arrowsinarow;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * クリアーモードBシーン
 */
class MySceneClrB extends MyScene {

	private static final int FRM_CNT_INIT = 100;

	private int mFrmCnt;
	
	public MySceneClrB(MyMainLoop mainLoop) {
		super(mainLoop);
	}
	
	@Override
	public void start() {
		mResources = mMainLoop.getResources();
		// Reset on every start. draw also reads this counter to place the label.
		mFrmCnt = FRM_CNT_INIT;
		
		mMainLoop.showBanner();
	}
	
	@Override
	public void stop() {
	}
	
	@Override
	public void process() {
		MyMotionEvent event;
		
		// Motion Eventハンドラ
		while ((event = mMainLoop.getEvent()) != null) {
			switch (event.getAction()) {
			default:
				break;
			}
		}
		
		// Called on every frame, before the counter is decremented.
		mMainLoop.clockInClrB();
		updateRequest();
		
		// 一定時間が経過したら次のステージに移行する
		if (--mFrmCnt <= 0) {
			mMainLoop.nextStage();
		}
	}

	@Override
	public void draw(Canvas canvas) {

		// 背景
		canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), mPaintBg);
    	
    	// タイル枠
    	drawStg(canvas);
    	
    	// CLEAR!
    	mPaintFg.setStyle(Paint.Style.FILL);
    	// The translucent fill, alpha 64, is drawn behind the label in the same rectangle.
    	mPaintFg.setColor(COLOR_LABEL_BG);
    	mRectDest.left = 128;
    	// The label rises as mFrmCnt falls. At 100 its top is at 368, at 50 it is at 368 - 32 =
    	// 336, and at 1 it is at 368 + (-99*64/100) = 368 - 63 = 305, because Java integer
    	// division truncates toward zero.
    	mRectDest.top = 368 + (mFrmCnt - FRM_CNT_INIT) * 32 * 2 / FRM_CNT_INIT;
    	mRectDest.right = mRectDest.left + 224 - 1;
    	mRectDest.bottom = mRectDest.top + 32 - 1;
    	canvas.drawRect(mRectDest, mPaintFg);
		canvas.drawBitmap(mResources.getStrBitmap(), MyResources.STR_TBL[MyResources.STR_ID_CLEAR], mRectDest, null);

		// インフォメーション描画
		drawInfo(canvas);

		// time limit
		drawTime(canvas, mMainLoop.getTimeLimit(), MyMainLoop.TIME_LIMIT);
	}
}
