package com.pribetix.stark.nativeads.adapter;

import com.pribetix.stark.nativeads.NativeErrorCode;

// Reports a timeout when the single ad request does not answer in time.
final class SingleAdTimeoutTask implements Runnable {

	final FacebookNative.SingleAdLoader loader;

	SingleAdTimeoutTask(final FacebookNative.SingleAdLoader loader) {
		this.loader = loader;
	}

	/**
	 * Drops the ad callbacks first so a late load result cannot reach the listener after the
	 * timeout has reported.
	 */
	@Override
	public final void run() {
		
		if (loader.nativeAd != null) {
			loader.nativeAd.setAdListener(null);
			loader.nativeAd.setImpressionListener(null);
		}

		// Clearing the listener makes the timeout the only reported result; later callbacks find
		// it null.
		if (loader.listener != null) {
			loader.listener.onNativeAdFailed(NativeErrorCode.NETWORK_TIMEOUT);
			loader.listener = null;
		}
	}
}
