package com.pribetix.stark.nativeads.adapter;

import com.pribetix.stark.nativeads.NativeErrorCode;

// Reports a timeout when the ads manager does not answer in time.
final class MultiAdTimeoutTask implements Runnable {

	final FacebookNative.MultiAdLoader loader;

	MultiAdTimeoutTask(final FacebookNative.MultiAdLoader loader) {
		this.loader = loader;
	}

	/**
	 * Turns off refresh and drops the manager before failing, so a late onAdsLoaded returns early
	 * without reporting.
	 */
	@Override
	public final void run() {

		if (loader.adsManager != null) {
			loader.adsManager.disableAutoRefresh();
			loader.adsManager = null;
		}

		// Clearing the listener keeps the listener from hearing both a timeout and a later result.
		if (loader.listener != null) {
			loader.listener.onNativeAdFailed(NativeErrorCode.NETWORK_TIMEOUT);
			loader.listener = null;
		}
	}
}
