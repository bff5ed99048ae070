/*
 * Hosts the game on a surface fixed at 480x800. Touches are queued to a MyMainLoop as
 * MyMotionEvent objects. Surface creation and destruction start and stop the loop's thread.
 * Lifecycle calls and saved settings pass straight through to the loop.
 */
package quabenex.java_conf.gr.jp.arrowsinarow;

import android.content.Context;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

class MyView extends SurfaceView implements SurfaceHolder.Callback{
	private MyMainLoop mMainLoop;
	private SurfaceHolder mHolder;
	public MyView(Context context){
		super(context);
		mMainLoop = null;
		mHolder = null;
		getHolder().addCallback(this);
		// The drawing buffer stays 480x800 whatever the view's size, so all scene coordinates are
		// in that fixed space.
		getHolder().setFixedSize(480,800);
		WindowManager wm=(WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
		Display disp=wm.getDefaultDisplay();
		mMainLoop = new MyMainLoop(context);
		// MyMotionEvent receives the physical display size together with the 480x800 buffer size
		// before any touch object is built.
		MyMotionEvent.setScreenSize(disp.getWidth(),disp.getHeight(),480,800);
	}
	public boolean onTouchEvent(MotionEvent ev){
		// Touches are only queued here; scenes read them later from their process step. Returning
		// true keeps the gesture, so later moves and the release also arrive.
		mMainLoop.queue(new MyMotionEvent(ev.getAction(),ev.getX(),ev.getY()));
		return true;
	}
	public void surfaceCreated(SurfaceHolder holder){
		mHolder = holder;
		// mHolder stays null until this runs, so onStart or onResume before surface creation pass
		// null to the loop.
		mMainLoop.createThread(this,mHolder);
	}
	public void surfaceDestroyed(SurfaceHolder holder){
		// The loop is told first, while the holder is still the one it was given.
		mMainLoop.destroyed();
		mHolder = null;
	}
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h){
		;
	}
	/**
	 * Restores the saved ranking, sound level and last level, mode and seed into the loop.
	 */
	public void onStart(Context context, ScoreRanking scoreRanking, float soundLevel, int lastLevel, int lastMode, int lastSeed){
		mMainLoop.onStart(context,scoreRanking,mHolder,soundLevel,lastLevel,lastMode,lastSeed);
	}
	public void onStop(){
		mMainLoop.onStop();
	}
	public void onResume(){
		mMainLoop.onResume(mHolder);
	}
	public void onPause(){
		mMainLoop.onPause();
	}
	public float getSoundLevel(){
		return mMainLoop.getSoundLevel();
	}
	public int getLastLevel(){
		return mMainLoop.getLastLevel();
	}
	public int getLastMode(){
		return mMainLoop.getLastMode();
	}
	public int getLastSeed(){
		return mMainLoop.getLastSeed();
	}
	public void setAdView(View adView){
		mMainLoop.setAdView(adView);
	}
}
