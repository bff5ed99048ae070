/*
 * Runs the game on its own thread at up to 50 frames a second. Each frame asks the current scene
 * to process, and draws it only if the scene called update. The scenes call back into this class
 * to move between the title, pre-round, play, clear, miss, time-up and ranking scenes, and
 * changeScene always stops the old scene before it starts the new one. The board is rebuilt from
 * mSeed alone, so keeping the level and seed replays a round. Touch events pass from the UI thread
 * through a locked queue, and sound, banner visibility and the score ranking are driven from here
 * too.
 */
package quabenex.java_conf.gr.jp.arrowsinarow;

import android.content.Context;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.SurfaceHolder;
import android.view.View;

import java.util.LinkedList;
import java.util.Random;

/**
 * ゲームループ：シーンの切り替え、盤面・スコア・時間のルール、サウンドと広告の表示
 */
class MyMainLoop implements Runnable {
	private static final int FRAME_MSEC		= 20;		// 50 フレーム／秒
	/**
	 * 1500 frames at 20 ms each is 30 seconds of play; clockInClrB adds to it and clockInOutB
	 * takes from it.
	 */
	static final int TIME_LIMIT			= 1500;		// モードBの制限時間（フレーム）
	private static final float SOUND_LEVEL_ON	= 0.75f;
	private static final int MODE_NONE			= -1;
	private static final int MODE_A			= 0;
	static final int MODE_B				= 1;
	/**
	 * The board is 6 by 8 tiles of 64 px, and startCurPos maps touches onto it from the origin
	 * (48,128).
	 */
	private static final int TILE_W			= 6;
	private static final int TILE_H			= 8;
	private static final int TILE_SIZE			= 64;
	/**
	 * This must divide TILE_SIZE, because clockIn looks at a tile only when both coordinates are
	 * multiples of 64; a cell crosses one tile in 64 / 8 = 8 frames.
	 */
	private static final int CELL_SPEED		= 8;
	// タイルIDごとの進む向き（NONE, DOWN, LEFT, UP, RIGHT）
	private static final int[] DX = {0, 0, -1, 0, 1};
	/**
	 * Both arrays are indexed by tile ID, so layRow and clockIn rely on DOWN to RIGHT being IDs 1
	 * to 4; DY grows downward, as screen y does.
	 */
	private static final int[] DY = {0, 1, 0, -1, 0};

	// 動いている矢印
	static class Cell {
		private int mType;
		Cell(int type) {
			mType = type;
		}
		int getTypeRaw() {
			return mType;
		}
	}

	// コンボ表示
	static class CmbInfoObj {
		private int mCmb, mX, mY;
		CmbInfoObj(int cmb, int x, int y) {
			mCmb = cmb;
			mX = x;
			mY = y;
		}
		int getCmb() {
			return mCmb;
		}
		int getX() {
			return mX;
		}
		int getY() {
			return mY;
		}
	}

	private MyResources mResources;
	private MyScene mSceneTitle, mScenePre, mSceneMain, mSceneMainB, mSceneClr, mSceneClrB;
	private MyScene mSceneOut, mSceneOutB, mSceneTimeup, mSceneRanking;
	/**
	 * The scene that gets process and draw each frame; only changeScene sets it.
	 */
	private MyScene mScene;

	/**
	 * Volatile because stopThread clears it from another thread, and run checks it on every pass
	 * to know when to end.
	 */
	private volatile Thread mThread;
	private SurfaceHolder mHolder;
	/**
	 * Set through update during process; frame draws only when it is set.
	 */
	private boolean mUpdate;
	/**
	 * Shared between the UI thread (queue) and the loop thread (getEvent), so both lock on it.
	 */
	private final LinkedList<MyMotionEvent> mEvents = new LinkedList<MyMotionEvent>();
	private View mAdView;
	private SoundPool mSoundPool;
	private float mSoundLevel;
	private ScoreRanking mScoreRanking;
	private final Random mRandom = new Random();

	/**
	 * mLevel and mSeed fix a round's board, mMaxLen is the number of arrows in a row minus one,
	 * and mTimeLimit is mode B's remaining frames.
	 */
	private int mLevel, mMode = MODE_NONE, mSeed, mMaxLen, mScore, mTimeLimit;
	private int mRank, mRankingMode, mDemoMode, mCmb;
	/**
	 * Indexed [y][x]. mFail marks the tiles that still held arrows when the cell reached the goal.
	 */
	private final int[][] mTile = new int[TILE_H][TILE_W];
	private final boolean[][] mFail = new boolean[TILE_H][TILE_W];
	private Cell mCurCell;
	/**
	 * The cell's top-left corner in board pixels (tile * 64), measured from the board's origin.
	 */
	private int mCurCellX, mCurCellY;
	private CmbInfoObj mCmbInfoObj;

	public MyMainLoop(Context context) {
		mResources = new MyResources();
		mSceneTitle = new MySceneTitle(this);
		mScenePre = new MyScenePre(this);
		mSceneMain = new MySceneMain(this);
		mSceneMainB = new MySceneMainB(this);
		mSceneClr = new MySceneClr(this);
		mSceneClrB = new MySceneClrB(this);
		mSceneOut = new MySceneOut(this);
		mSceneOutB = new MySceneOutB(this);
		mSceneTimeup = new MySceneTimeup(this);
		mSceneRanking = new MySceneRanking(this);
	}

	// **************************************
	// *** スレッド ***
	// **************************************
	public void createThread(View view, SurfaceHolder holder) {
		mHolder = holder;
		startThread();
	}
	/**
	 * Joins the loop before dropping the holder, so no frame can draw into a surface that is gone.
	 */
	public void destroyed() {
		stopThread();
		mHolder = null;
	}
	/**
	 * A null holder leaves the thread stopped; createThread starts it once a surface arrives.
	 */
	public void onResume(SurfaceHolder holder) {
		if (holder != null) {
			mHolder = holder;
			startThread();
		}
	}
	public void onPause() {
		stopThread();
	}
	private void startThread() {
		// Only one loop thread exists at a time; a call while one is running does nothing.
		if (mThread == null) {
			mThread = new Thread(this);
			mThread.start();
		}
	}
	private void stopThread() {
		// Clearing mThread first makes run's loop test fail, and join then waits for the current
		// frame to finish. An interrupt during the wait is passed on by setting the flag again.
		Thread thread = mThread;
		mThread = null;
		if (thread != null) {
			try {
				thread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}
	public void run() {
		// Keeps going only while this thread is still the one in mThread, so after stopThread the
		// old thread ends and a restart gets a fresh one.
		while (mThread == Thread.currentThread()) {
			long start = System.currentTimeMillis();
			frame();
			// Sleeps out the rest of the 20 ms: a frame that took 7 ms waits 13 ms. A frame over
			// 20 ms runs the next one at once, with no catching up.
			long wait = FRAME_MSEC - (System.currentTimeMillis() - start);
			if (wait > 0) {
				try {
					Thread.sleep(wait);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}
	// 1フレーム：処理して、要求があれば描画
	void frame() {
		// Cleared before process, so a frame draws only if the scene asked for it in this frame.
		mUpdate = false;
		mScene.process();
		if (mUpdate) {
			// lockCanvas can give null when the surface is not ready, and that frame is then not
			// drawn.
			Canvas canvas = mHolder.lockCanvas();
			if (canvas != null) {
				mScene.draw(canvas);
				mHolder.unlockCanvasAndPost(canvas);
			}
		}
	}
	public void update() {
		mUpdate = true;
	}
	/**
	 * mScene is null only on the first call, from onStart's startTitle.
	 */
	private void changeScene(MyScene scene) {
		if (mScene != null) {
			mScene.stop();
		}
		mScene = scene;
		mScene.start();
	}

	// **************************************
	// *** イベント ***
	// **************************************
	public void queue(MyMotionEvent ev) {
		// Events wait here until getEvent takes them, oldest first.
		synchronized (mEvents) {
			mEvents.add(ev);
		}
	}
	public MyMotionEvent getEvent() {
		synchronized (mEvents) {
			// poll gives null when no event is waiting.
			return mEvents.poll();
		}
	}

	// **************************************
	// *** アクティビティ ***
	// **************************************
	public void onStart(Context context, ScoreRanking scoreRanking, SurfaceHolder holder,
			float soundLevel, int lastLevel, int lastMode, int lastSeed) {
		// Restores the last level, mode and seed, loads bitmaps and sounds, then shows the title.
		// The pool plays at most 4 sounds at once on the music stream.
		mScoreRanking = scoreRanking;
		mHolder = holder;
		mSoundLevel = soundLevel;
		mLevel = lastLevel;
		mMode = lastMode;
		mSeed = lastSeed;
		mResources.createBitmap(context);
		mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		mResources.createSound(context, mSoundPool);
		startTitle();
	}
	public void onStop() {
		// Releases the pool; onStart makes a new one.
		mSoundPool.release();
		mSoundPool = null;
	}
	/**
	 * The level, mode and seed of the last round, which onStart takes back so that Continue can
	 * replay it.
	 */
	public int getLastLevel() {
		return mLevel;
	}
	public int getLastMode() {
		return mMode;
	}
	public int getLastSeed() {
		return mSeed;
	}

	// **************************************
	// *** 広告・サウンド ***
	// **************************************
	public void setAdView(View view) {
		mAdView = view;
	}
	public void showBanner() {
		setBannerVisibility(View.VISIBLE);
	}
	public void hideBanner() {
		setBannerVisibility(View.GONE);
	}
	private void setBannerVisibility(final int visibility) {
		// Goes through post so the change runs on the UI thread, which owns the view, even when it
		// is called during a frame on the loop thread.
		mAdView.post(new Runnable() {
			public void run() {
				mAdView.setVisibility(visibility);
			}
		});
	}
	public float getSoundLevel() {
		return mSoundLevel;
	}
	private void play(int sndId) {
		// Silent when the level is 0. Otherwise both channels get the same level, with priority 1,
		// no loop and normal rate.
		if (mSoundLevel > 0.0f) {
			mSoundPool.play(mResources.getSoundId(sndId), mSoundLevel, mSoundLevel, 1, 0, 1.0f);
		}
	}

	// **************************************
	// *** シーン遷移 ***
	// **************************************
	public void startTitle() {
		changeScene(mSceneTitle);
	}
	// タイトルのボタン
	public void startPlay(int x, int y) {
		// Coordinates are in the 480 x 800 game space. The two new-game buttons always work, while
		// Continue and the sound toggle are ignored until a mode has been played; for example,
		// (120,470) starts mode A.
		if (inRect(x, y, 24, 448, 215, 495)) {
			newGame(MODE_A);
		} else if (inRect(x, y, 264, 448, 455, 495)) {
			newGame(MODE_B);
		} else if (isModeNone()) {
			return;
		} else if (inRect(x, y, 144, 512, 335, 559)) {
			startGame();
		} else if (inRect(x, y, 352, 400, 431, 415)) {
			// Toggles between off and 0.75.
			mSoundLevel = (mSoundLevel == 0.0f) ? SOUND_LEVEL_ON : 0.0f;
		}
	}
	private static boolean inRect(int x, int y, int left, int top, int right, int bottom) {
		return x >= left && x <= right && y >= top && y <= bottom;
	}
	private void newGame(int mode) {
		mMode = mode;
		// A fresh mode begins at level 0 with a new random seed.
		mLevel = 0;
		mSeed = mRandom.nextInt();
		startGame();
	}
	private void startGame() {
		// Score and time are reset, but the level and seed are kept, so Continue replays the
		// stored round's board.
		mScore = 0;
		mTimeLimit = TIME_LIMIT;
		startStage();
	}
	private void startStage() {
		// Level 0 gives 2, which is 3 arrows. The cap of 15 is reached at level 13 and gives 16
		// arrows.
		mMaxLen = Math.min(mLevel + 2, 15);
		play(MyResources.SND_ID_READY);
		changeScene(mScenePre);
	}
	public void nextStage() {
		mLevel++;
		// Each new level gets a new seed and so a new board.
		mSeed = mRandom.nextInt();
		startStage();
	}
	public void startMain() {
		layBoard();
		changeScene(isModeB() ? mSceneMainB : mSceneMain);
	}
	public void returnMainB() {
		// The seed is unchanged, so a failed mode B round is laid again exactly as it was.
		layBoard();
		changeScene(mSceneMainB);
	}
	public void changeRanking() {
		// insert gives the score's place in the mode's ranking, and the sound plays only when that
		// place is 0 or more.
		mRank = mScoreRanking.insert(mMode, mScore);
		mRankingMode = mMode;
		if (mRank >= 0) {
			play(MyResources.SND_ID_RNK);
		}
		changeScene(mSceneRanking);
	}
	public void changeRankingDemo() {
		// Used for idle rankings: the mode alternates between 0 and 1 on each call, with no rank
		// and a zero score.
		mRank = -1;
		mScore = 0;
		mRankingMode = mDemoMode;
		mDemoMode = 1 - mDemoMode;
		changeScene(mSceneRanking);
	}

	// **************************************
	// *** 盤面 ***
	// **************************************
	// シードから盤面を作る（同じシードなら同じ盤面）
	private void layBoard() {
		// A fresh Random seeded from mSeed, with layRow's retries drawing from the same stream,
		// makes the board depend on the seed alone. It also clears the moving cell, the combo and
		// the last try's fail marks.
		Random random = new Random(mSeed);
		mCurCell = null;
		mCmbInfoObj = null;
		mCmb = 0;
		for (int y = 0; y < TILE_H; y++) {
			for (int x = 0; x < TILE_W; x++) {
				mFail[y][x] = false;
			}
		}
		while (!layRow(random)) {
			;
		}
	}
	// ゴールから逆にたどって maxLen+1 個の矢印を置く。行き詰まったら false
	private boolean layRow(Random random) {
		// Each step picks a random empty neighbour of the last tile placed, so the row never
		// crosses itself. A dead end with no empty neighbour makes layBoard start over on a
		// cleared board.
		for (int y = 0; y < TILE_H; y++) {
			for (int x = 0; x < TILE_W; x++) {
				mTile[y][x] = MyResources.TILE_ID_ARROW_NONE;
			}
		}
		// The goal may sit on any of the 48 tiles.
		int x = random.nextInt(TILE_W);
		int y = random.nextInt(TILE_H);
		mTile[y][x] = MyResources.TILE_ID_ARROW_GOAL;
		// Holds up to four free directions, as tile IDs.
		int[] free = new int[4];
		for (int n = 0; n <= mMaxLen; n++) {
			int cnt = 0;
			for (int dir = MyResources.TILE_ID_ARROW_DOWN; dir <= MyResources.TILE_ID_ARROW_RIGHT; dir++) {
				int nx = x + DX[dir];
				int ny = y + DY[dir];
				if (nx >= 0 && nx < TILE_W && ny >= 0 && ny < TILE_H
						&& mTile[ny][nx] == MyResources.TILE_ID_ARROW_NONE) {
					free[cnt++] = dir;
				}
			}
			if (cnt == 0) {
				return false;
			}
			int dir = free[random.nextInt(cnt)];
			// Example: stepping DOWN (1) from the goal places (1 + 1) % 4 + 1 = 3, which is UP, so
			// the new arrow points back at the tile it came from; RIGHT (4) gives 2, LEFT.
			x += DX[dir];
			y += DY[dir];
			// 来た方向を向く矢印（DOWN<->UP, LEFT<->RIGHT）
			mTile[y][x] = (dir + 1) % 4 + 1;
		}
		return true;
	}
	private static boolean isArrow(int type) {
		// True only for the IDs from DOWN to RIGHT.
		return type >= MyResources.TILE_ID_ARROW_DOWN && type <= MyResources.TILE_ID_ARROW_RIGHT;
	}
	public int getTileType(int x, int y) {
		return mTile[y][x];
	}
	public boolean isFail(int x, int y) {
		return mFail[y][x];
	}

	// **************************************
	// *** プレイ ***
	// **************************************
	public void startCurPos(int x, int y) {
		// Ignored while a cell is moving. The x < 48 and y < 128 checks matter because integer
		// division rounds toward zero: x = 20 would give (20 - 48) / 64 = 0, tile 0.
		if (mCurCell != null || x < 48 || y < 128) {
			return;
		}
		// Example: (150,300) gives tile (1,2), and (300,700) gives row 8, which is past the board
		// and is dropped below. Only an arrow tile starts a run, and the run's combo restarts at
		// 0.
		int tileX = (x - 48) / TILE_SIZE;
		int tileY = (y - 128) / TILE_SIZE;
		if (tileX < TILE_W && tileY < TILE_H && isArrow(mTile[tileY][tileX])) {
			mCmb = 0;
			mCurCellX = tileX * TILE_SIZE;
			mCurCellY = tileY * TILE_SIZE;
			takeArrow(tileX, tileY);
		}
	}
	public void startCurPosB(int x, int y) {
		startCurPos(x, y);
	}
	private void takeArrow(int tileX, int tileY) {
		// Turns the tile's arrow into the moving cell and empties the tile. The nth arrow of a run
		// scores n * 10, so a run of three gives 10 + 20 + 30 = 60, and it plays the nth combo
		// sound.
		mCurCell = new Cell(mTile[tileY][tileX]);
		mTile[tileY][tileX] = MyResources.TILE_ID_ARROW_NONE;
		mCmb++;
		mScore += mCmb * 10;
		play(MyResources.SND_ID_CMB1 + mCmb - 1);
		mCmbInfoObj = new CmbInfoObj(mCmb, tileX * TILE_SIZE - 16, tileY * TILE_SIZE + 20);
	}
	// 1フレーム分セルを進める
	public void clockIn() {
		if (mCurCell == null) {
			return;
		}
		mCurCellX += DX[mCurCell.getTypeRaw()] * CELL_SPEED;
		mCurCellY += DY[mCurCell.getTypeRaw()] * CELL_SPEED;
		// Between tiles nothing else happens. At a tile boundary the cell takes an arrow there,
		// which turns it, or stops at the goal, or passes an empty tile unchanged.
		if (mCurCellX % TILE_SIZE != 0 || mCurCellY % TILE_SIZE != 0) {
			return;
		}
		int tileX = mCurCellX / TILE_SIZE;
		int tileY = mCurCellY / TILE_SIZE;
		if (isArrow(mTile[tileY][tileX])) {
			takeArrow(tileX, tileY);
		} else if (mTile[tileY][tileX] == MyResources.TILE_ID_ARROW_GOAL) {
			// Cleared before goal, so the cell no longer moves and touches can start a new run.
			mCurCell = null;
			goal();
		}
	}
	// ゴール到着：矢印が残っていなければクリアー、残っていればミス
	private void goal() {
		boolean left = false;
		for (int y = 0; y < TILE_H; y++) {
			for (int x = 0; x < TILE_W; x++) {
				// Every arrow still on the board is marked, which isFail exposes; a clear leaves
				// every mark false.
				mFail[y][x] = isArrow(mTile[y][x]);
				left |= mFail[y][x];
			}
		}
		if (!left) {
			play(MyResources.SND_ID_CLEAR);
			changeScene(isModeB() ? mSceneClrB : mSceneClr);
		} else if (isModeB()) {
			play(MyResources.SND_ID_FAILED);
			changeScene(mSceneOutB);
		} else {
			play(MyResources.SND_ID_OUT);
			changeScene(mSceneOut);
		}
	}
	public void clockInMainB() {
		clockIn();
		// Counts down only if this frame left the play scene in place: when clockIn has just
		// reached the goal, the scene has changed and time stops. At 0 the round ends in time-up.
		if (mScene == mSceneMainB && --mTimeLimit <= 0) {
			mTimeLimit = 0;
			play(MyResources.SND_ID_OUT);
			changeScene(mSceneTimeup);
		}
	}
	public void clockInOutB() {
		// Time also runs down during a mode B miss, but never below 0.
		if (mTimeLimit > 0) {
			mTimeLimit--;
		}
	}
	public void clockInClrB() {
		// Each frame of the mode B clear scene adds 2 frames of time, so 10 frames there give back
		// 20.
		mTimeLimit += 2;
	}

	// **************************************
	// *** ゲッター ***
	// **************************************
	public MyResources getResources() {
		return mResources;
	}
	public ScoreRanking getScoreRanking() {
		return mScoreRanking;
	}
	public boolean isModeNone() {
		return mMode == MODE_NONE;
	}
	public boolean isModeB() {
		return mMode == MODE_B;
	}
	public int getLevel() {
		return mLevel;
	}
	public int getMaxLen() {
		return mMaxLen;
	}
	public int getScore() {
		return mScore;
	}
	public int getTimeLimit() {
		return mTimeLimit;
	}
	public int getRank() {
		return mRank;
	}
	public int getRankingMode() {
		return mRankingMode;
	}
	public Cell getCurCell() {
		return mCurCell;
	}
	public int getCurCellX() {
		return mCurCellX;
	}
	public int getCurCellY() {
		return mCurCellY;
	}
	public CmbInfoObj getCmbInfoObj() {
		return mCmbInfoObj;
	}
}
