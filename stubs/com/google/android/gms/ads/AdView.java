// Stand-in for the AdMob SDK (an ad service, not rebuilt here): no network; once an ad is
// "loaded" it shows a plain grey bar of the banner's height with the word AD.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class AdView extends View {
	private final Paint mPaint = new Paint();
	private AdSize mAdSize;
	private boolean mLoaded;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		// the stand-in serves every unit the same bar
	}

	public void setAdSize(AdSize adSize) {
		mAdSize = adSize;
	}

	/**
	 * Counts as loaded at once, with no request sent; the SDK fetches an ad over the network and
	 * reports back later.
	 */
	public void loadAd(AdRequest request) {
		mLoaded = mAdSize != null;
		requestLayout();
		invalidate();
	}

	public void destroy() {
		mLoaded = false;
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		int h = mLoaded ? (int)(mAdSize.getHeight() * getResources().getDisplayMetrics().density) : 0;
		setMeasuredDimension(MeasureSpec.getSize(widthSpec), h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mPaint.setColor(Color.GRAY);
		canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
		mPaint.setColor(Color.WHITE);
		mPaint.setTextSize(getHeight() / 2f);
		canvas.drawText("AD", getWidth() / 2f, getHeight() * 0.7f, mPaint);
	}
}
