/*
 * Declares the adapter contract: loadNativeAd takes a context, a listener and local and server
 * extras and returns an adapter, which reports either a list of ads or a NativeErrorCode to the
 * listener.
 */
package com.pribetix.stark.nativeads;

import android.content.Context;

import java.util.List;
import java.util.Map;

public abstract class CustomEventNative {

	protected abstract CustomEventNative loadNativeAd(final Context context,
			final NativeAdLoadListener listener,
			final Map<String, Object> localExtras,
			final Map<String, String> serverExtras);

	protected abstract void destroy();

	public interface NativeAdLoadListener {

		void onNativeAdsLoaded(List<? extends BaseNativeAd> nativeAds);

		void onNativeAdFailed(final NativeErrorCode errorCode);
	}
}
