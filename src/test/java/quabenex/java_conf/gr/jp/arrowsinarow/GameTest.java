/*
 * Drives the app end to end under Robolectric. launch builds MainActivity, finds the game view and
 * the banner in its layout, and reaches the loop by reflection. Most tests pause the activity to
 * stop the loop thread, then feed touches through the view and step MyMainLoop.frame by hand, so
 * scene changes can be counted in exact frames. Helpers read the board through getTileType and
 * trace the arrow row back from the goal, and ShadowSoundPool records which sounds played and at
 * what volume.
 */
package quabenex.java_conf.gr.jp.arrowsinarow;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The jobs of ../shared/JOBS.md, each from MainActivity through MyView to MyMainLoop. The start
 * test is the app's start under Robolectric: the loop thread runs. The others stop that thread
 * (pause) and step the loop's own frames, so the frame counts are exact.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
	// title buttons, board origin (MySceneTitle.draw, MyScene.drawStg)
	private static final int[] START = {120, 470}, MODE_B = {360, 470}, CONTINUE = {240, 535}, SOUND = {390, 407};

	private ActivityController<MainActivity> mController;
	private MyView mView;
	private View mAdView;
	private MyMainLoop mLoop;
	/**
	 * The last frame drawn by frames, in the 480 x 800 game space, used for pixel checks.
	 */
	private Bitmap mScreen;

	@Before
	public void setUp() throws Exception {
		launch();
	}

	@After
	public void tearDown() {
		// Stops the loop thread so it does not outlive the test's activity.
		mLoop.onPause();
	}

	private void launch() throws Exception {
		mController = Robolectric.buildActivity(MainActivity.class).setup();
		// The first child of the content layout is the game view and the second is the banner;
		// surface(true) then hands the holder to the loop.
		FrameLayout layout = (FrameLayout)((ViewGroup)mController.get().findViewById(android.R.id.content)).getChildAt(0);
		mView = (MyView)layout.getChildAt(0);
		mAdView = layout.getChildAt(1);
		mLoop = (MyMainLoop)field(mView, "mMainLoop");
		surface(true);
	}

	// the host's part: the surface comes or goes
	private void surface(boolean created) {
		// Robolectric makes no real surface, so the test calls the holder's callbacks itself.
		SurfaceHolder holder = mView.getHolder();
		for (SurfaceHolder.Callback callback : ((ShadowSurfaceView.FakeSurfaceHolder)holder).getCallbacks()) {
			if (created) callback.surfaceCreated(holder);
			else callback.surfaceDestroyed(holder);
		}
	}

	private static Object field(Object obj, String name) throws Exception {
		Field f = obj.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(obj);
	}

	private boolean running() throws Exception {
		Thread thread = (Thread)field(mLoop, "mThread");
		return thread != null && thread.isAlive();
	}

	private Class<?> scene() throws Exception {
		return field(mLoop, "mScene").getClass();
	}

	// the loop's own frames, then the UI thread's posts; the last frame is drawn too
	private void frames(int n) throws Exception {
		for (int i = 0; i < n; i++) mLoop.frame();
		// Idling the main looper runs the banner changes the loop posted, so visibility checks see
		// them.
		shadowOf(Looper.getMainLooper()).idle();
		// Draws into a fresh bitmap directly, so every call leaves mScreen showing the current
		// scene whether or not the scene asked for a redraw.
		mScreen = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		((MyScene)field(mLoop, "mScene")).draw(new Canvas(mScreen));
	}

	private void framesUntil(Class<?> scene, int max) throws Exception {
		// Steps at most max frames until the scene has the given class, and fails if it does not;
		// frames(0) only refreshes the posts and mScreen.
		for (int i = 0; i < max && scene() != scene; i++) mLoop.frame();
		frames(0);
		assertSame(scene, scene());
	}

	// a touch at game coordinates, as the display gives it
	private void touch(int action, float x, float y) {
		Display disp = ((WindowManager)mController.get().getSystemService(android.content.Context.WINDOW_SERVICE)).getDefaultDisplay();
		long now = SystemClock.uptimeMillis();
		// Scales from the 480 x 800 game space to the display size, aiming at the middle of the
		// game pixel.
		mView.onTouchEvent(MotionEvent.obtain(now, now, action, (x + 0.5f) * disp.getWidth() / 480, (y + 0.5f) * disp.getHeight() / 800, 0));
	}

	private void tap(int[] at) throws Exception {
		// A down and an up, then one frame for the scene to read them.
		touch(MotionEvent.ACTION_DOWN, at[0], at[1]);
		touch(MotionEvent.ACTION_UP, at[0], at[1]);
		frames(1);
	}

	private void tapTile(int[] tile) throws Exception {
		// Only a down, aimed at the tile's centre: the origin (48,128), plus 64 per tile, plus 32.
		// Tile (1,2) is touched at (144,288).
		touch(MotionEvent.ACTION_DOWN, tile[0] * 64 + 48 + 32, tile[1] * 64 + 128 + 32);
		frames(1);
	}

	private ShadowSoundPool sounds() throws Exception {
		return shadowOf((SoundPool)field(mLoop, "mSoundPool"));
	}

	// the volume a sound last played at, 0 when it did not play
	private float volume(int resId) throws Exception {
		List<ShadowSoundPool.Playback> plays = sounds().getResourcePlaybacks(resId);
		return plays.isEmpty() ? 0f : plays.get(plays.size() - 1).leftVolume;
	}

	// the board's row from the goal backwards: [goal, arrow next to it, ..., first arrow]
	private List<int[]> row() {
		List<int[]> row = new ArrayList<int[]>();
		for (int y = 0; y < 8; y++)
			for (int x = 0; x < 6; x++)
				if (mLoop.getTileType(x, y) == MyResources.TILE_ID_ARROW_GOAL) row.add(new int[] {x, y});
		assertEquals(1, row.size());
		// Each entry is an offset from the current tile and the arrow that would point from there
		// into it: the tile above must hold DOWN, the tile to the right LEFT, and so on.
		int[][] into = {{0, -1, MyResources.TILE_ID_ARROW_DOWN}, {1, 0, MyResources.TILE_ID_ARROW_LEFT},
				{0, 1, MyResources.TILE_ID_ARROW_UP}, {-1, 0, MyResources.TILE_ID_ARROW_RIGHT}};
		// Walks backward from the last tile found until no neighbour points into it.
		for (boolean found = true; found; ) {
			found = false;
			int[] at = row.get(row.size() - 1);
			for (int[] d : into) {
				int x = at[0] + d[0], y = at[1] + d[1];
				if (x >= 0 && x < 6 && y >= 0 && y < 8 && mLoop.getTileType(x, y) == d[2]) {
					row.add(new int[] {x, y});
					found = true;
				}
			}
		}
		return row;
	}

	private int[] board() {
		// All 48 tiles row by row, at index y * 6 + x, for comparing whole boards.
		int[] board = new int[48];
		for (int i = 0; i < 48; i++) board[i] = mLoop.getTileType(i % 6, i / 6);
		return board;
	}

	private int arrows() {
		int n = 0;
		for (int t : board()) if (t >= MyResources.TILE_ID_ARROW_DOWN && t <= MyResources.TILE_ID_ARROW_RIGHT) n++;
		return n;
	}

	// from the title: a new round's board
	private void startRound(int[] button) throws Exception {
		// Pausing stops the loop thread, so only the test steps frames.
		mController.pause();
		tap(button);
		framesUntil(button == MODE_B ? MySceneMainB.class : MySceneMain.class, 100);
	}

	// a mode A game lost at round 1 by a run started next to the goal (score 10); gives its board
	private int[] loseModeA() throws Exception {
		startRound(START);
		int[] board = board();
		// Index 1 is the arrow next to the goal: one take (10 points) reaches the goal with the
		// other arrows left, which is a miss.
		tapTile(row().get(1));
		framesUntil(MySceneOut.class, 10);
		framesUntil(MySceneRanking.class, 200);
		return board;
	}

	@Test
	public void start() throws Exception {
		assertTrue((mController.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue(mAdView instanceof AdView);
		assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams)mAdView.getLayoutParams()).gravity);
		// The only test with the thread running. 100 ms is about five frames, so the title's
		// counter stays far below the 500 frames after which the idle title moves on.
		Thread.sleep(100);
		assertTrue(running());
		assertSame(MySceneTitle.class, scene());
		assertTrue((Integer)field(field(mLoop, "mScene"), "mFrmCnt") < 500);	// the thread runs its frames
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, mAdView.getVisibility());
		assertTrue(mAdView.getHeight() > 0);
	}

	@Test
	public void lifecycleStopsAndStartsTheThread() throws Exception {
		// A pause and a destroyed surface each end the thread; a resume or a new surface starts it
		// again.
		mController.pause();
		assertFalse(running());
		mController.resume();
		assertTrue(running());
		surface(false);
		assertFalse(running());
		surface(true);
		assertTrue(running());
	}

	@Test
	public void startPlaysModeAFromRoundOne() throws Exception {
		mController.pause();
		tap(START);
		assertSame(MyScenePre.class, scene());
		assertFalse(mLoop.isModeNone() || mLoop.isModeB());
		assertEquals(0, mLoop.getLevel());
		// The ready sound plays at the default level of 0.75.
		assertEquals(0.75f, volume(R.raw.j3arrw_ready), 0f);
		assertEquals(View.VISIBLE, mAdView.getVisibility());
		// The pre-round scene lasts exactly 100 frames, and the banner hides once play begins.
		frames(99);
		assertSame(MyScenePre.class, scene());
		frames(1);
		assertSame(MySceneMain.class, scene());
		assertEquals(View.GONE, mAdView.getVisibility());
		// Level 0 gives a row of the goal plus 3 arrows.
		assertEquals(4, row().size());
		assertEquals(3, arrows());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void clearTakesEveryArrowAndGoesToTheNextRound() throws Exception {
		startRound(START);
		List<int[]> row = row();
		// The far end of the row, so the cell then runs through both other arrows and the combo
		// reaches 3.
		tapTile(row.get(3));
		assertNotNull(mLoop.getCurCell());
		tapTile(row.get(1));	// a running cell ignores touches
		// Steps until the cell is one 8 px move from the goal, then checks that its arrow, not the
		// goal, is drawn at its centre.
		for (int i = 0; i < 30 && Math.abs(row.get(0)[0] * 64 - mLoop.getCurCellX()) + Math.abs(row.get(0)[1] * 64 - mLoop.getCurCellY()) > 8; i++) frames(1);
		Rect held = MyResources.TILE_TBL[mLoop.getCurCell().getTypeRaw()];	// drawn over the goal it nears
		assertEquals(mLoop.getResources().getTileBitmap().getPixel(held.centerX(), held.centerY()),
				mScreen.getPixel(mLoop.getCurCellX() + 48 + 31, mLoop.getCurCellY() + 128 + 31));
		framesUntil(MySceneClr.class, 30);
		// 10 + 20 + 30, with the last combo shown at the arrow next to the goal.
		assertEquals(10 + 20 + 30, mLoop.getScore());
		assertEquals(3, mLoop.getCmbInfoObj().getCmb());
		assertEquals(row.get(1)[0] * 64 - 16, mLoop.getCmbInfoObj().getX());
		assertEquals(row.get(1)[1] * 64 + 20, mLoop.getCmbInfoObj().getY());
		assertEquals(0, arrows());
		for (int raw : new int[] {R.raw.j3arrw_cmb01, R.raw.j3arrw_cmb02, R.raw.j3arrw_cmb03, R.raw.j3arrw_clear})
			assertEquals(0.75f, volume(raw), 0f);
		assertEquals(View.VISIBLE, mAdView.getVisibility());
		framesUntil(MyScenePre.class, 100);
		assertEquals(1, mLoop.getLevel());
		// Level 1 gives maxLen 3, so 4 arrows and a row of 5, and the score carries over.
		assertEquals(3, mLoop.getMaxLen());
		framesUntil(MySceneMain.class, 100);
		assertEquals(5, row().size());
		assertEquals(60, mLoop.getScore());
	}

	@Test
	public void modeAMissBlinksOutThenRanksTheScore() throws Exception {
		startRound(START);
		List<int[]> row = row();
		// Starting at the second arrow takes two (10 + 20 = 30) and leaves the far one, the only
		// tile marked as failed.
		tapTile(row.get(2));
		framesUntil(MySceneOut.class, 20);
		assertEquals(View.VISIBLE, mAdView.getVisibility());
		assertTrue(mLoop.isFail(row.get(3)[0], row.get(3)[1]));
		assertFalse(mLoop.isFail(row.get(2)[0], row.get(2)[1]));
		assertEquals(0.75f, volume(R.raw.j3arrw_out), 0f);
		// The miss scene lasts 200 frames before the ranking, where 30 comes first in mode 0.
		frames(199);
		assertSame(MySceneOut.class, scene());
		frames(1);
		assertSame(MySceneRanking.class, scene());
		assertEquals(0, mLoop.getRank());
		assertEquals(0, mLoop.getRankingMode());
		assertEquals(30, mLoop.getScoreRanking().getScoreCell(0, 0).getScore());
		assertEquals(0.75f, volume(R.raw.j3arrw_rnk), 0f);
		tap(START);
		assertSame(MySceneTitle.class, scene());
	}

	@Test
	public void modeBFailRetriesTheSameBoardUntilTimeUp() throws Exception {
		startRound(MODE_B);
		assertTrue(mLoop.isModeB());
		assertEquals(1500, mLoop.getTimeLimit());
		int[] board = board();
		List<int[]> row = row();
		// A miss after one take, for 10 points.
		tapTile(row.get(1));
		framesUntil(MySceneOutB.class, 10);
		assertEquals(0.75f, volume(R.raw.j3arrw_failed), 0f);
		int time = mLoop.getTimeLimit();
		// Time still runs down on the miss scene, one frame at a time.
		frames(10);
		assertEquals(time - 10, mLoop.getTimeLimit());
		// Any touch returns to play, with the same board laid again from the same seed.
		tapTile(row.get(0));	// a touch returns at once
		assertSame(MySceneMainB.class, scene());
		assertArrayEquals(board, board());
		tapTile(row.get(3));
		framesUntil(MySceneClrB.class, 30);
		time = mLoop.getTimeLimit();
		frames(10);
		// The clear scene adds 2 per frame.
		assertEquals(time + 20, mLoop.getTimeLimit());
		framesUntil(MySceneMainB.class, 200);
		// With no more touches the clock runs out, and the ranking holds 10 + 60 under mode 1.
		framesUntil(MySceneTimeup.class, 2000);
		assertEquals(View.VISIBLE, mAdView.getVisibility());
		framesUntil(MySceneRanking.class, 200);
		assertEquals(1, mLoop.getRankingMode());
		assertEquals(60 + 10, mLoop.getScoreRanking().getScoreCell(1, 0).getScore());
	}

	@Test
	public void continueReplaysTheStoredRound() throws Exception {
		// A lost game keeps its level and seed, so Continue starts that board again with the score
		// reset.
		int[] board = loseModeA();
		tap(START);
		tap(CONTINUE);
		assertSame(MyScenePre.class, scene());
		assertEquals(0, mLoop.getScore());
		framesUntil(MySceneMain.class, 100);
		assertArrayEquals(board, board());
	}

	@Test
	public void soundButtonTogglesTheLevel() throws Exception {
		mController.pause();
		// With no mode played yet, the sound button is ignored.
		tap(SOUND);	// not shown before a mode is played
		assertEquals(0.75f, mLoop.getSoundLevel(), 0f);
		loseModeA();
		tap(START);
		tap(SOUND);
		assertSame(MySceneTitle.class, scene());
		assertEquals(0f, mLoop.getSoundLevel(), 0f);
		sounds().clearPlayed();
		// After the toggle the level is 0, so play sends nothing to the pool.
		tap(START);
		assertFalse(sounds().wasResourcePlayed(R.raw.j3arrw_ready));
	}

	@Test
	public void idleTitleShowsBothRankingsInTurn() throws Exception {
		mController.pause();
		// The idle title shows a ranking after 500 frames. A tap goes back, the next idle turn
		// shows the other mode, and a ranking left alone returns to the title after 500 frames.
		framesUntil(MySceneRanking.class, 500);
		int mode = mLoop.getRankingMode();
		// Idle rankings carry rank -1.
		assertEquals(-1, mLoop.getRank());
		tap(START);
		assertSame(MySceneTitle.class, scene());
		frames(499);
		assertSame(MySceneTitle.class, scene());
		frames(1);
		assertSame(MySceneRanking.class, scene());
		assertEquals(1 - mode, mLoop.getRankingMode());
		frames(500);
		assertSame(MySceneTitle.class, scene());
	}

	@Test
	public void stopStoresAndStartRestores() throws Exception {
		int[] board = loseModeA();
		int seed = mLoop.getLastSeed();
		// Stopping writes the ranking and the last seed to the activity's preferences. A fresh
		// launch reads them back, so Continue replays the lost board.
		mController.stop();
		SharedPreferences pref = mController.get().getPreferences(0);
		assertEquals(10, pref.getInt("ranking0-0", -1));
		assertEquals(seed, pref.getInt("lastSeed", -1));
		mController.destroy();
		launch();
		assertEquals(10, mLoop.getScoreRanking().getScoreCell(0, 0).getScore());
		assertFalse(mLoop.isModeNone());
		mController.pause();
		tap(CONTINUE);
		framesUntil(MySceneMain.class, 100);
		assertArrayEquals(board, board());
	}

	@Test
	public void seedLaysOneRowEndingAtTheGoal() throws Exception {
		mController.pause();
		// Twenty levels with fixed seeds, started through startPlay and startMain directly. Each
		// board has min(level + 2, 15) + 1 arrows, all in one row ending at the goal: 3 at level
		// 0, and 16 from level 13 on.
		for (int level = 0; level < 20; level++) {
			// A null holder and a sound level of 0, so nothing is drawn or played.
			mLoop.onStart(mController.get(), new ScoreRanking(), null, 0f, level, 0, level * 7919);
			mLoop.startPlay(CONTINUE[0], CONTINUE[1]);
			mLoop.startMain();
			int len = Math.min(level + 2, 15) + 1;
			assertEquals(len, arrows());
			assertEquals(len + 1, row().size());
		}
	}

	@Test
	public void touchesOffTheRowDoNothing() throws Exception {
		startRound(START);
		int[] goal = row().get(0);
		int[] board = board();
		tapTile(goal);
		// (20,300) is left of the board, and (300,700) maps to row (700 - 128) / 64 = 8, one past
		// the last row.
		touch(MotionEvent.ACTION_DOWN, 20, 300);
		touch(MotionEvent.ACTION_DOWN, 300, 700);
		frames(1);
		// Empty tiles start nothing either.
		for (int i = 0; i < 48; i++) {
			if (board[i] == MyResources.TILE_ID_ARROW_NONE) tapTile(new int[] {i % 6, i / 6});
		}
		assertNull(mLoop.getCurCell());
		assertArrayEquals(board, board());
		assertEquals(0, mLoop.getScore());
	}
}
