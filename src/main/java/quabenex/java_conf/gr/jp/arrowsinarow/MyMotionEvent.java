package quabenex.java_conf.gr.jp.arrowsinarow;

/**
 * タッチイベントの情報（アクション・XY座標）を保持する
 */
class MyMotionEvent {
	// View タッチイベントで得られるＸ・Ｙ座標は画面ピクセル単位なので、利用する画面サイズと
	// 実際の画面サイズをもとにXY座標を実際の画面サイズに合わせる
	private static int width = 0;		// 利用画面サイズ(width)
	private static int height = 0;		// 利用画面サイズ(height)
	private static int scrnWidth = 0;	// 実際の画面サイズ(width)
	private static int scrnHeight = 0;	// 実際の画面サイズ(height)

	private int action = 0;
	private float x = 0.0f;
	private float y = 0.0f;

	// コンストラクタ
	public MyMotionEvent(int action, float x, float y) {
		this.action = action;
		this.x = x;
		this.y = y;
	}
	public static void setScreenSize(int width, int height, int scrnWidth, int scrnHeight) {
		MyMotionEvent.width = width;
		MyMotionEvent.height = height;
		MyMotionEvent.scrnWidth = scrnWidth;
		MyMotionEvent.scrnHeight = scrnHeight;
	}
	
	// ゲッター
	public int getAction() {
		return action;
	}
	public float getX() {
		// This scales the raw coordinate by scrnWidth / width. For example, x=540, scrnWidth=480,
		// width=1080 gives 240. Before setScreenSize, width is 0 and the float division yields NaN
		// or Infinity.
		return x * scrnWidth / width;
	}
	public float getY() {
		return y * scrnHeight / height;
	}
}
