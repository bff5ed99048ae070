// Stand-in for the AdMob SDK (an ad service, not rebuilt here): a banner's height in dp.
package com.google.android.gms.ads;

public class AdSize {
	/**
	 * Fixed at 50 dp here, whereas the SDK's smart banner takes its size from the screen.
	 */
	public static final AdSize SMART_BANNER = new AdSize(50);

	private final int mHeightDp;

	public AdSize(int heightDp) {
		mHeightDp = heightDp;
	}

	public int getHeight() {
		return mHeightDp;
	}
}
