/*
 * Base class for game scenes. Subclasses implement start, stop, process and draw, while this class
 * supplies shared paints, one reusable destination Rect, and drawing helpers that read game state
 * from MyMainLoop. The helpers copy regions of MyResources sheets onto a fixed layout, with the
 * board's top-left corner at (48,128) and a grid of 6 by 8 tiles of 64 px. The constructor does
 * not set mResources, so a subclass must assign it, as the clear scenes do in start, before any
 * helper draws. Each draw step overwrites mRectDest, so no helper may rely on its earlier
 * contents.
 */
package quabenex.java_conf.gr.jp.arrowsinarow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

abstract class MyScene {
	public static final int COLOR_BG		= Color.argb(255,  0,   0,  0);
	public static final int COLOR_FG		= Color.argb(255,216, 216,216);
	public static final int COLOR_ULINE		= Color.argb(255, 28, 255,255);
	public static final int COLOR_NXT		= Color.argb(255,248, 248,248);
	public static final int COLOR_LABEL_BG	= Color.argb( 64,  0,   0,  0);
	public static final int COLOR_TIME		= Color.argb(255,  0, 224,224);
	
	public abstract void start();
	public abstract void stop();
	public abstract void process();
	public abstract void draw(Canvas canvas);

	/**
	 * Powers of ten used by getChrIdx to extract decimal digits, covering digit positions 0
	 * through 8.
	 */
	public static final int[] DIV = {
		1,
		10,
		100,
		1000,
		10000,
		100000,
		1000000,
		10000000,
		100000000,
	};
	
	
	protected MyResources mResources;
	protected Paint mPaintFg;
	protected Paint mPaintBg;
	protected Rect mRectDest;

	protected MyMainLoop mMainLoop;
	
	// コンストラクタ
	public MyScene(MyMainLoop mainLoop) {
		mMainLoop = mainLoop;
		
		// 描画用オブジェクトの初期化
		mPaintFg = new Paint();
		mPaintBg = new Paint();
		mPaintBg.setStyle(Paint.Style.FILL);
		mPaintBg.setColor(COLOR_BG);
		mRectDest = new Rect();
	}
	
	protected void updateRequest() {
		mMainLoop.update();
	}
	
	// 数値表記
	protected void drawNumber(Canvas canvas, int numIn, int keta, int x, int y) {
		// Digits are drawn left to right, most significant first, each one in a 32 px cell. With
		// keta=6, 1234 is drawn as 001234, and 1234567 loses its top digit and is drawn as 234567.
		for (int i = 0; i < keta; i++) {
	    	mRectDest.left = i * 32 + x;
	    	mRectDest.top = y;
	    	mRectDest.right = mRectDest.left + 32 - 1;
	    	mRectDest.bottom = mRectDest.top + 32 - 1;
	    	
	    	canvas.drawBitmap(
	    			mResources.getChrBitmap(),
	    			MyResources.CHR_TBL[getChrIdx(numIn, keta - 1 - i)],
	    			mRectDest,
	    			null);
		}
	}
	protected int getChrIdx(int numIn, int i) {
		// For example, numIn=1234 and i=2 gives 1234/100=12, and 12%10=2.
		return numIn / DIV[i] % 10;
	}
	
	// タイル座標枠描画
	protected void drawStg(Canvas canvas) {
		mPaintFg.setStyle(Paint.Style.FILL);
		mPaintFg.setColor(COLOR_NXT);
		for (int tileY = 0; tileY < 8; tileY++) {
			for (int tileX = 0; tileX < 6; tileX++) {
		    	// A tile at column tileX and row tileY is placed at pixel offset (48+64*tileX,
		    	// 128+64*tileY); for example, (5,7) lands at (368,576).
		    	mRectDest.left = tileX * 64 + 48;
		    	mRectDest.top = tileY * 64 + 128;
		    	mRectDest.right = mRectDest.left + 64 - 1;
		    	mRectDest.bottom = mRectDest.top + 64 - 1;

		    	canvas.drawBitmap(
		    			mResources.getTileBitmap(),
		    			MyResources.TILE_TBL[mMainLoop.getTileType(tileX, tileY)],
		    			mRectDest,
		    			null);
			}
		}
		
		MyMainLoop.Cell curCell = mMainLoop.getCurCell();
		// The current cell is drawn after the grid, so it shows over the tiles it crosses.
		if (curCell != null) {
	    	// getCurCellX and getCurCellY are added straight to the board origin without
	    	// multiplying by 64, so they are pixel offsets, which lets the current cell sit
	    	// between grid positions.
	    	mRectDest.left	 = mMainLoop.getCurCellX()	+ 48;
	    	mRectDest.top	 = mMainLoop.getCurCellY()	+ 128;
	    	mRectDest.right	 = mRectDest.left + 64 - 1;
	    	mRectDest.bottom = mRectDest.top + 64 - 1;

	    	// The filled square, inset 4 px, is drawn first, so the tile bitmap is painted over
	    	// it.
	    	canvas.drawRect(
	    			mRectDest.left + 4,
	    			mRectDest.top + 4,
	    			mRectDest.right - 4,
	    			mRectDest.bottom - 4,
	    			mPaintFg);
	    	
		    canvas.drawBitmap(
		    		mResources.getTileBitmap(),
		    		MyResources.TILE_TBL[curCell.getTypeRaw()],
		    		mRectDest,
		    		null);
		}
		// ここから COMBO !
		MyMainLoop.CmbInfoObj cmbInfoObj = mMainLoop.getCmbInfoObj();
		// A combo count of 1 or less shows no figure. The index cmb - 1 has to stay within
		// FIG_TBL's 16 entries, so counts run from 2 to 16.
		if (cmbInfoObj != null && cmbInfoObj.getCmb() > 1) {
	    	mRectDest.left = cmbInfoObj.getX() + 48;
	    	mRectDest.top = cmbInfoObj.getY() + 128;
	    	mRectDest.right = mRectDest.left + 96 - 1;
	    	mRectDest.bottom = mRectDest.top + 24 - 1;

	    	canvas.drawBitmap(
	    			mResources.getFigBitmap(),
	    			MyResources.FIG_TBL[cmbInfoObj.getCmb() + MyResources.FIG_ID_CMB1 - 1],
	    			mRectDest,
	    			null);
		}
	}
	
	protected void drawInfo(Canvas canvas) {
    	// Score
    	mRectDest.left = 48;
    	mRectDest.top = 32;
    	mRectDest.right = mRectDest.left + 160 - 1;
    	mRectDest.bottom = mRectDest.top + 32 - 1;
		canvas.drawBitmap(
				mResources.getStrBitmap(),
				MyResources.STR_TBL[MyResources.STR_ID_SCORE],
				mRectDest,
				null);
		// The score is drawn as six digits starting at x=240, on the same row as its label.
		drawNumber(canvas, mMainLoop.getScore(), 6, 240, 32);
		// maxLen
    	mRectDest.left = 144;
    	mRectDest.top = 656;
    	mRectDest.right = mRectDest.left + 192 - 1;
    	mRectDest.bottom = mRectDest.top + 32 - 1;
		canvas.drawBitmap(
				mResources.getStrBitmap(),
				MyResources.STR_TBL[MyResources.STR_ID_LENGTH],
				mRectDest,
				null);
		// The stored length is shown plus one, so a stored 0 appears as 01. Only two digits are
		// drawn.
		drawNumber(canvas, mMainLoop.getMaxLen() + 1, 2, 368, 656);
	}
	
	protected void drawTime(Canvas canvas, int timeNow, int timeLim) {
		// Timesカラー描画

		if (timeNow > timeLim) {
			// Clamping keeps the bar from extending past its 224 px frame.
			timeNow = timeLim;
		}
		mPaintFg.setColor(COLOR_TIME);
		mPaintFg.setStyle(Paint.Style.FILL);
		// The bar width scales with timeNow/timeLim over 224 px, so timeLim must be nonzero
		// because it is the divisor. For example, 30 of 60 gives 30*224/60 + 207 = 319 as the
		// right edge.
		canvas.drawRect(
				208.0f,
				72.0f,
				timeNow * 224 / timeLim + 208 - 1,
				112.0f,
				mPaintFg);

		// Timesライン描画
		mPaintFg.setStyle(Paint.Style.STROKE);
		mPaintFg.setStrokeWidth(1);
		// The outline spans x=208 to 431, the full 224 px width of the bar.
		canvas.drawRect(
				208.0f,
				72.0f,
				431.0f,
				112.0f,
				mPaintFg);
		
		// Timesラベル
    	mRectDest.left = 48;
    	mRectDest.top = 68;
    	mRectDest.right = mRectDest.left + 128 - 1;
    	mRectDest.bottom = mRectDest.top + 32 - 1;
		canvas.drawBitmap(
				mResources.getStrBitmap(),
				MyResources.STR_TBL[MyResources.STR_ID_TIME],
				mRectDest,
				null);
	}
}
