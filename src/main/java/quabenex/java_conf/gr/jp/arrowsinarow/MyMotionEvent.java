package quabenex.java_conf.gr.jp.arrowsinarow;

/**
 * タッチイベントの情報（アクション・XY座標）を保持する
 */
class MyMotionEvent {
	// View タッチイベントで得られるＸ・Ｙ座標は画面ピクセル単位なので、利用する画面サイズと
	// 実際の画面サイズをもとにXY座標を実際の画面サイズに合わせる
	private static int displayWidth = 0;	// 実際の画面サイズ(width)
	private static int displayHeight = 0;	// 実際の画面サイズ(height)
	private static int gameWidth = 0;		// 利用画面サイズ(width)
	private static int gameHeight = 0;		// 利用画面サイズ(height)

	private int action = 0;
	private float x = 0.0f;
	private float y = 0.0f;

	// コンストラクタ
	public MyMotionEvent(int action, float x, float y) {
		this.action = action;
		this.x = x;
		this.y = y;
	}
	public static void setScreenSize(int displayWidth, int displayHeight, int gameWidth, int gameHeight) {
		MyMotionEvent.displayWidth = displayWidth;
		MyMotionEvent.displayHeight = displayHeight;
		MyMotionEvent.gameWidth = gameWidth;
		MyMotionEvent.gameHeight = gameHeight;
	}
	
	// ゲッター
	public int getAction() {
		return action;
	}
	public float getX() {
		// This scales the raw coordinate by gameWidth / displayWidth. For example, x=540,
		// gameWidth=480, displayWidth=1080 gives 240. Before setScreenSize, displayWidth is 0 and
		// the float division yields NaN or Infinity.
		return x * gameWidth / displayWidth;
	}
	public float getY() {
		return y * gameHeight / displayHeight;
	}
}
