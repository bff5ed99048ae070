/*
 * Clear scene: it shows the finished board and the score and length info for FRM_CNT_INIT process
 * calls, then calls mMainLoop.nextStage. The banner ad is shown when the scene starts. Touch
 * events that arrive meanwhile are read and discarded.
 */
package quabenex.java_conf.gr.jp.arrowsinarow;

import android.graphics.Canvas;

/**
 * クリアーシーン
 */
class MySceneClr extends MyScene {

	private static final int FRM_CNT_INIT = 100;

	private int mFrmCnt;
	
	public MySceneClr(MyMainLoop mainLoop) {
		super(mainLoop);
	}
	
	@Override
	public void start() {
		mResources = mMainLoop.getResources();
		// The counter is reset on every start, so entering this scene again restarts the full
		// 100-frame wait.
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
			// No action is handled, so touches made during the pause are consumed here and have no
			// effect.
			switch (event.getAction()) {
			default:
				break;
			}
		}
		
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


		// インフォメーション描画
		drawInfo(canvas);
	}
}
