/*
 * Runs the mode B play scene. It follows the default play scene, but presses go to startCurPosB,
 * the clock advances through clockInMainB, and a time gauge is drawn on top.
 */
package quabenex.java_conf.gr.jp.arrowsinarow;

import android.graphics.Canvas;
import android.view.MotionEvent;

class MySceneMainB extends MyScene{
	public MySceneMainB(MyMainLoop mainLoop){
		super(mainLoop);
	}
	public void start(){
		mResources = mMainLoop.getResources();
		mMainLoop.hideBanner();
	}
	public void process(){
		MyMotionEvent ev;
		while ((ev=mMainLoop.getEvent())!=null){
			switch (ev.getAction()){
				case MotionEvent.ACTION_DOWN:
					mMainLoop.startCurPosB((int)ev.getX(),(int)ev.getY());
					break;
			}
		}
		mMainLoop.clockInMainB();
		updateRequest();
	}
	public void draw(Canvas cv){
		cv.drawRect(0,0,cv.getWidth(),cv.getHeight(), mPaintBg);
		drawStg(cv);
		drawInfo(cv);
		// Draws the remaining time against the fixed MyMainLoop.TIME_LIMIT maximum on every frame.
		drawTime(cv, mMainLoop.getTimeLimit(), MyMainLoop.TIME_LIMIT);
	}
	public void stop(){
		;
	}
}
