/*
 * Hosts the game screen: it makes the window full-screen, stacks the game view and a
 * bottom-aligned banner ad in one FrameLayout, and passes lifecycle calls on to the view. onStart
 * reads the saved level, mode, seed, sound level and score ranking from the activity's preferences
 * and hands them to mView.onStart. onStop reads the same values back from the view and the
 * ranking, writes them, and only then stops the view. One ScoreRanking object is shared: it is
 * filled here, used by the view, and saved here.
 */
package quabenex.java_conf.gr.jp.arrowsinarow;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class MainActivity extends Activity {

	// AdMob 関係
	private AdView adView = null;
	
	private MyView mView = null;
	private ScoreRanking mScoreRanking = null;
	
	// アクティビティ起動時呼び出し
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // フルスクリーン
		Window window = getWindow();
	    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature must be called before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// ゲームロジックをおこなうインスタンス作成
		mView = new MyView(this);
		// The ranking starts empty and is only filled from preferences in onStart.
		mScoreRanking = new ScoreRanking();
		
		// AdMob 設定
		MobileAds.initialize(getApplicationContext(), getString(R.string.ad_app_id));
	    adView = new AdView(this);
	    adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
	    // SMART_BANNER lets the ad size follow the screen width.
	    adView.setAdSize(AdSize.SMART_BANNER);
		
	    // ゲーム画面の上に、画面下端に寄せた広告を重ねるレイアウト
	    FrameLayout layout = new FrameLayout(this);
	    FrameLayout.LayoutParams paramView = new FrameLayout.LayoutParams(
	    		FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
	    layout.addView(mView, paramView);
	    FrameLayout.LayoutParams paramAdView = new FrameLayout.LayoutParams(
	    		FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
	    paramAdView.gravity = Gravity.BOTTOM;
	    // A FrameLayout draws its children in the order they were added, so adding the ad after
	    // mView keeps it on top of the game.
	    layout.addView(adView, paramAdView);
	    setContentView(layout);
	    
	    adView.setVisibility(View.VISIBLE);
	    
	    // 広告表示ロード
		AdRequest adRequest = new AdRequest.Builder().build();
	    adView.loadAd(adRequest);
	    
	    // adView を MyView に渡す
	    mView.setAdView(adView);
    }
    
    @Override
    protected void onDestroy() {
    	// The ad view is torn down before the superclass call, and mView is cleared last.
    	adView.destroy();
    	super.onDestroy();
    	mView = null;
    }
    
    // アクティビティを開始した（表示された）ときに呼び出される
    @Override
    protected void onStart() {
        super.onStart();
    	// These preferences belong to this activity alone, and onStop writes the same keys.
    	SharedPreferences pref = getPreferences(MODE_PRIVATE);
    	int lastLevel = pref.getInt("lastLevel", -1);
    	int lastMode = pref.getInt("lastMode", 0);
    	int lastSeed = pref.getInt("lastSeed", 0);
    	// The -1 default means nothing has been saved yet. In that case the view is started at
    	// level 0 with mode -1 and seed 0, whatever lastMode and lastSeed held.
    	if (lastLevel < 0) {
    		lastLevel = 0;
    		lastMode = -1;
    		lastSeed = 0;
    	}
        // With no stored value the sound level starts at 0.75.
        float soundLevel = pref.getFloat("sndLevel", 0.75f);

    	// スコアランキングを読み込み
    	for (int level = 0; level < ScoreRanking.NUMOF_LEVEL; level++) {
    		// There are 4 × 20 = 80 keys of the form "ranking<level>-<rank>", and onStop writes
    		// exactly the same keys. A missing key reads as a score of 0.
    		for (int rank = 0; rank < ScoreRanking.NUMOF_RANK; rank++) {
    			int score = pref.getInt("ranking" + level + "-" + rank, 0);
    			// The ranking is filled before mView.onStart, so the view receives the loaded
    			// scores.
    			mScoreRanking.set(level, rank, score);
    		}
    	}
    	
    	// ゲームロジックを動かし始める
    	mView.onStart(this, mScoreRanking, soundLevel, lastLevel, lastMode, lastSeed);
    }
	
    // アクティビティを停止したときに呼び出される（他のアクティビティと入れ替わる）
    @Override
    protected void onStop() {
        super.onStop();
        
        // These values are read while the view is still running, because mView.onStop is only
        // called at the end of this method.
        float soundLevel = mView.getSoundLevel();
        int lastLevel = mView.getLastLevel();
        int lastMode = mView.getLastMode();
        int lastSeed = mView.getLastSeed();
    	
        // スコアランキングを保存
    	SharedPreferences pref = getPreferences(MODE_PRIVATE);
    	SharedPreferences.Editor ed = pref.edit();
    	ed.putInt("lastLevel", lastLevel);
    	ed.putInt("lastMode", lastMode);
    	ed.putInt("lastSeed", lastSeed);
    	ed.putFloat("sndLevel", soundLevel);
    	for (int level = 0; level < ScoreRanking.NUMOF_LEVEL; level++) {
    		for (int rank = 0; rank < ScoreRanking.NUMOF_RANK; rank++) {
    			ed.putInt(
    					"ranking" + level + "-" + rank,
    					mScoreRanking.getScoreCell(level, rank).getScore());
    		}
    	}
    	// commit writes the preferences synchronously. Its boolean result is not checked.
    	ed.commit();

    	// ゲームロジックを止める
    	mView.onStop();
    }
	
	// アプリケーションがアクティブになるときに呼び出される
	@Override
	protected void onResume() {
		super.onResume();

		// The view resumes after the activity has resumed.
		mView.onResume();
	}
	
	// アプリケーションが非アクティブになるときに呼び出される
	@Override
	protected void onPause() {
		super.onPause();

		// The view pauses after the superclass call.
		mView.onPause();
	}
}
