/*
 * Adapts the Facebook Audience Network native SDK to the CustomEventNative contract. loadNativeAd
 * checks the extras map, then starts either a single-ad or a multi-ad loader, and each loader
 * reports at most one outcome to the NativeAdLoadListener. Each loader arms a Handler timeout when
 * it starts and clears it on every shown success or failure path. After each report the listener
 * is set to null, so later SDK callbacks, a timeout task or a cancel stay silent. Loaded SDK ads
 * are wrapped in FacebookNativeAd, which copies text and image URLs into StaticNativeAd fields,
 * takes the weight and expiry, and forwards clicks and impressions.
 */
package com.pribetix.stark.nativeads.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.toolbox.ImageLoader;
import com.pribetix.stark.common.AdExtraValidator;
import com.pribetix.stark.nativeads.AdNetworkType;
import com.pribetix.stark.nativeads.CustomEventNative;
import com.pribetix.stark.nativeads.NativeAdViewBinding;
import com.pribetix.stark.nativeads.NativeErrorCode;
import com.pribetix.stark.nativeads.NativeImage;
import com.pribetix.stark.nativeads.NativeImageLoader;
import com.pribetix.stark.nativeads.StaticNativeAd;
import com.pribetix.stark.nativeads.ViewTracker;
import com.pribetix.stark.nativeads.tracking.VisibilityChecker;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.ImpressionListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FacebookNative extends CustomEventNative {

	/**
	 * Common lifecycle for both loaders: start issues the SDK request and arms the timeout, and
	 * cancel releases the SDK object, drops the listener and removes pending timeout messages.
	 */
	interface AdLoader {

		void start();

		void cancel();

	}

	/**
	 * Holds the loader started by the last init, so destroy can cancel it; null before loading and
	 * after destroy.
	 */
	private AdLoader adLoader = null;

	@Override
	protected CustomEventNative loadNativeAd(final Context context,
			final NativeAdLoadListener listener, final Map localExtras,
			final Map serverExtras) {
		// fb_placement_id must be non-null and ad_num an Integer above zero, otherwise the
		// listener gets NETWORK_INVALID_PARAMETER synchronously; a null ad_num throws
		// NullPointerException on unboxing.
		return (localExtras.get("fb_placement_id") != null && (int) localExtras
				.get("ad_num") > 0) ? init(context, listener, localExtras)
				: invalid(listener);
	}

	@Override
	protected void destroy() {
		// Cancelling drops the loader's listener, so its callbacks have nothing to report to after
		// destroy.
		if (adLoader != null) {
			adLoader.cancel();
			adLoader = null;
		}
	}

	private CustomEventNative init(final Context context,
			final NativeAdLoadListener listener, final Map localExtras) {
		// Each value is unboxed from the map, so every key must be present with exactly this boxed
		// type (String, Integer, Long, Float, Long), or the cast throws.
		final String placementId = (String) localExtras.get("fb_placement_id");
		final int adNum = (int) localExtras.get("ad_num");
		final long timeoutMillis = (long) localExtras
				.get("facebook_timeout_duration");
		final float networkWeight = (float) localExtras.get("network_weight");
		long expireTime   = (long) localExtras.get("key_native_expire_time");
		// ad_num 1 uses one NativeAd and may pre-download images; for example, ad_num 3 asks a
		// NativeAdsManager for three ads and never reads the prepare flags.
		if (adNum > 1) {
			adLoader = new MultiAdLoader(context, placementId, timeoutMillis,
					adNum, networkWeight, expireTime, listener);
		} else {
			final boolean prepareIcon = (boolean) localExtras
					.get("ad_prepare_icon");
			final boolean prepareImage = (boolean) localExtras
					.get("ad_prepare_image");
			adLoader = new SingleAdLoader(context, placementId, prepareIcon,
					prepareImage, timeoutMillis, networkWeight, expireTime,listener);
		}
		// Loading starts before returning, and this same instance is returned so the caller can
		// later destroy it.
		adLoader.start();
		return this;
	}

	private CustomEventNative invalid(final NativeAdLoadListener listener) {
		// Failure is reported synchronously, yet the adapter is still returned, as on the valid
		// path.
		listener.onNativeAdFailed(NativeErrorCode.NETWORK_INVALID_PARAMETER);
		return this;
	}

	/**
	 * Loads one NativeAd; when icon or cover pre-download is requested, success is reported only
	 * after the images arrive.
	 */
	static final class SingleAdLoader extends AbstractAdListener implements
			AdLoader {

		NativeAd nativeAd;
		FacebookNative.NativeAdLoadListener listener;

		private long timeoutMillis = 15000, expireTime;
		/**
		 * The no-argument Handler binds to the constructing thread's Looper, so the loader must be
		 * built on a thread that has one; the timeout runs there.
		 */
		private Handler handler = new Handler();
		private boolean prepareIcon, prepareImage;
		private Context context;
		private float networkWeight;

		public SingleAdLoader(Context context, final String placementId,
				final boolean prepareIcon, final boolean prepareImage,
				final long timeoutMillis, final float weight , final long expireTime,final NativeAdLoadListener listener) {
			this.context = context;
			this.networkWeight = weight;
			this.nativeAd = new NativeAd(this.context, placementId);
			this.prepareIcon = prepareIcon;
			this.prepareImage = prepareImage;
			this.timeoutMillis = timeoutMillis;
			this.listener = listener;
			this.expireTime = expireTime;
		}

		@Override
		public final void start() {
			// The listener is attached before loadAd so no callback is missed, and queued messages
			// are cleared before posting so a repeated start leaves only one pending timeout.
			nativeAd.setAdListener(this);
			nativeAd.loadAd();
			handler.removeCallbacksAndMessages(null);
			handler.postDelayed(new SingleAdTimeoutTask(this), timeoutMillis);
		}

		@Override
		public final void cancel() {
			// Removing the messages after releasing the ad keeps SingleAdTimeoutTask from firing
			// later.
			if (nativeAd != null) {
				nativeAd.destroy();
				nativeAd = null;
			}
			this.listener = null;
			handler.removeCallbacksAndMessages(null);
		}

		@Override
		public final void onError(Ad ad, AdError error) {

			// The timeout is removed first so it cannot report a second failure. NO_FILL maps to
			// NETWORK_NO_FILL, INTERNAL_ERROR to NETWORK_INVALID_STATE, and any other code or a
			// null error to UNSPECIFIED.
			handler.removeCallbacksAndMessages(null);
			NativeErrorCode errorCode = null;
			if (error != null) {
				if (error.getErrorCode() == AdError.NO_FILL.getErrorCode()) {
					errorCode = NativeErrorCode.NETWORK_NO_FILL;
				} else if (error.getErrorCode() == AdError.INTERNAL_ERROR
						.getErrorCode()) {
					errorCode = NativeErrorCode.NETWORK_INVALID_STATE;
				} else {
					errorCode = NativeErrorCode.UNSPECIFIED;
				}
			} else {
				errorCode = NativeErrorCode.UNSPECIFIED;
			}

			// Nulling the listener after the report makes this path one-shot, as on every other
			// path.
			if (listener != null) {
				listener.onNativeAdFailed(errorCode);
				listener = null;
			}
		}

		@Override
		public final void onAdLoaded(Ad ad) {
			// A callback for a different Ad instance, or for one the SDK says is not loaded, is
			// reported as NETWORK_INVALID_STATE.
			if (!(nativeAd.equals(ad) && nativeAd.isAdLoaded())) {
				handler.removeCallbacksAndMessages(null);
				if (listener != null) {
					listener.onNativeAdFailed(NativeErrorCode.NETWORK_INVALID_STATE);
					listener = null;
				}
				return;
			}

			// The wrapper's one-hour default expiry is replaced only by a positive configured
			// value; for example, 0 keeps 3,600,000 ms.
			final FacebookNativeAd fbAd = new FacebookNativeAd(nativeAd);
			final List<FacebookNativeAd> ads = new ArrayList<FacebookNativeAd>();
			fbAd.networkWeight = networkWeight;
			if (expireTime > 0) {
				fbAd.expireTime = expireTime;
			}
			ads.add(fbAd);
			// With neither prepare flag set, success is reported at once, carrying image URLs
			// only.
			if (!prepareIcon && !prepareImage) {
				this.handler.removeCallbacksAndMessages(null);
				if (listener != null) {
					listener.onNativeAdsLoaded(ads);
					listener = null;
				}
				return;
			}

			// The cover is queued before the icon, each only when its flag is set and its URL is
			// non-empty. Example: prepareIcon true, prepareImage false and an empty icon URL leave
			// the list empty, so the load fails with IMAGE_URL_EMPTY.
			final String iconUrl = (fbAd.icon == null ? null : fbAd.icon.url);
			final String coverUrl = (fbAd.coverImage == null ? null
					: fbAd.coverImage.url);
			final List<String> urls = new ArrayList<String>();
			if (prepareImage && !TextUtils.isEmpty(coverUrl)) {
				urls.add(coverUrl);
			}

			if (prepareIcon && !TextUtils.isEmpty(iconUrl)) {
				urls.add(iconUrl);
			}

			if (urls.isEmpty()) {
				this.handler.removeCallbacksAndMessages(null);
				if (listener != null) {
					listener.onNativeAdFailed(NativeErrorCode.IMAGE_URL_EMPTY);
					listener = null;
				}
				return;
			}
			// The timeout stays armed during the download, so a slow download still ends in
			// NETWORK_TIMEOUT; both download callbacks clear it before reporting.
			NativeImageLoader.loadImages(
					this.context,
					urls,
					new NativeImageLoader.ImageDownloadCallback() {

						@Override
						public void onImagesLoaded(
								ArrayList<ImageLoader.ImageContainer> images) {
							SingleAdLoader.this.handler
									.removeCallbacksAndMessages(null);
							// A null or empty result fails with IMAGE_DOWNLOAD_FAILURE; otherwise
							// success is reported even when some containers are null or match no
							// URL.
							if (images == null || images.isEmpty()) {
								if (listener != null) {
									listener.onNativeAdFailed(NativeErrorCode.IMAGE_DOWNLOAD_FAILURE);
									listener = null;
								}
							} else {
								for (int i = 0, s = images.size(); i < s; i++) {
									ImageLoader.ImageContainer container = images.get(i);
									if (container == null) {
										continue;
									}
									// Images are matched by request URL, cover checked first, so
									// if cover and icon share one URL only coverImage is replaced;
									// the new NativeImage keeps the URL and adds the downloaded
									// bitmap.
									if (!TextUtils.isEmpty(coverUrl)
											&& coverUrl.equals(container
													.getRequestUrl())) {
										fbAd.coverImage = new NativeImage(
												coverUrl,
												new BitmapDrawable(
														SingleAdLoader.this.context
																.getResources(),
														container.getBitmap()));
									} else if (!TextUtils.isEmpty(iconUrl)
											&& iconUrl.equals(container
													.getRequestUrl())) {
										fbAd.icon = new NativeImage(
												iconUrl,
												new BitmapDrawable(
														SingleAdLoader.this.context
																.getResources(),
														container.getBitmap()));
									}
								}
								if (listener != null) {
									listener.onNativeAdsLoaded(ads);
									listener = null;
								}
							}

						}

						@Override
						public void onImageFailed(NativeErrorCode errorCode) {
							SingleAdLoader.this.handler
									.removeCallbacksAndMessages(null);
							if (listener != null) {
								listener.onNativeAdFailed(errorCode);
								listener = null;
							}
						}
					});
		}
	}

	/**
	 * Requests adNum ads through one NativeAdsManager and reports them together in one list; no
	 * image pre-download happens on this path.
	 */
	static final class MultiAdLoader implements AdLoader,
			NativeAdsManager.Listener {

		NativeAdsManager adsManager;
		FacebookNative.NativeAdLoadListener listener;

		private long timeoutMillis = 15000, expireTime;
		private Handler handler = new Handler();;
		private Context context;
		private float networkWeight;

		public MultiAdLoader(Context context, final String placementId,
				final long timeoutMillis, final int adNum, final float weight, final long expireTime,
				final NativeAdLoadListener listener) {
			this.context = context;
			this.networkWeight = weight;
			this.adsManager = new NativeAdsManager(this.context, placementId,
					adNum);
			this.timeoutMillis = timeoutMillis;
			this.listener = listener;
			this.expireTime = expireTime;
		}

		@Override
		public final void start() {
			// adsManager is null after cancel or a timeout, so start then does nothing and arms no
			// timeout.
			if (adsManager != null) {
				adsManager.setListener(this);
				adsManager.loadAds();
				handler.removeCallbacksAndMessages(null);
				handler.postDelayed(new MultiAdTimeoutTask(this), timeoutMillis);
			}
		}

		@Override
		public final void cancel() {
			if (adsManager != null) {
				// Auto refresh is turned off before the manager is dropped, and the pending
				// timeout is removed with the listener.
				adsManager.disableAutoRefresh();
				adsManager = null;
			}
			this.listener = null;
			handler.removeCallbacksAndMessages(null);
		}

		@Override
		public final void onAdsLoaded() {
			handler.removeCallbacksAndMessages(null);
			// A null manager means cancel or the timeout already ran, so a late onAdsLoaded is
			// ignored.
			if(adsManager == null){
				return;
			}
			NativeAdsManager nativeAdsManager = adsManager;

			int uniqueNativeAdCount = nativeAdsManager.getUniqueNativeAdCount();

			if (uniqueNativeAdCount > 0) {

				final List<FacebookNativeAd> ads = new ArrayList<FacebookNativeAd>();
				// nextNativeAd is called uniqueNativeAdCount times, and null returns are skipped,
				// so the list can hold fewer ads than the count; each ad gets the weight and, when
				// positive, the configured expiry.
				for (int i = 0; i < uniqueNativeAdCount; i++) {
					final NativeAd nativeAd = nativeAdsManager.nextNativeAd();
					if (nativeAd != null) {
						FacebookNativeAd ad = new FacebookNativeAd(nativeAd);
						ad.networkWeight = this.networkWeight;
						if (expireTime > 0) {
							ad.expireTime = expireTime;
						}
						ads.add(ad);
					}
				}
				if (listener != null) {
					listener.onNativeAdsLoaded(ads);
					listener = null;
				}
			} else {
				// A unique count of zero is reported as NETWORK_NO_FILL.
				if (listener != null) {
					listener.onNativeAdFailed(NativeErrorCode.NETWORK_NO_FILL);
					listener = null;
				}
			}

		}

		@Override
		public final void onAdError(AdError error) {
			handler.removeCallbacksAndMessages(null);
			NativeErrorCode errorCode = null;
			// Same error mapping as SingleAdLoader.onError, but computed only while a listener is
			// still attached.
			if (listener != null) {
				if (error != null) {
					if (error.getErrorCode() == AdError.NO_FILL.getErrorCode()) {
						errorCode = NativeErrorCode.NETWORK_NO_FILL;
					} else if (error.getErrorCode() == AdError.INTERNAL_ERROR
							.getErrorCode()) {
						errorCode = NativeErrorCode.NETWORK_INVALID_STATE;
					} else {
						errorCode = NativeErrorCode.UNSPECIFIED;
					}
				} else {
					errorCode = NativeErrorCode.UNSPECIFIED;
				}

				listener.onNativeAdFailed(errorCode);
				listener = null;
			}
		}

	}

	/**
	 * Wraps one loaded NativeAd as a StaticNativeAd and registers itself as that ad's ad listener
	 * and impression listener, in place of the loader.
	 */
	public static final class FacebookNativeAd extends StaticNativeAd implements
			AdListener, ImpressionListener {

		private NativeAd nativeAd;
		private ViewTracker viewTracker;

		public FacebookNativeAd(final NativeAd nativeAd) {
			this.nativeAd = nativeAd;
			this.nativeAd.setAdListener(this);
			this.nativeAd.setImpressionListener(this);
			this.adNetwork = AdNetworkType.FACEBOOK_NATIVE;
			this.title = nativeAd.getAdTitle();
			this.body = nativeAd.getAdBody();
			this.loadTime = System.currentTimeMillis();
			// Default expiry of one hour: 60 * 60 * 1000 = 3,600,000 ms.
			this.expireTime = 60 * 60 * 1000L;
			// A missing image becomes an empty NativeImage, so icon and coverImage are non-null
			// once construction finishes.
			NativeAd.Image image = nativeAd.getAdCoverImage();
			if (image != null) {
				this.coverImage = new NativeImage(image.getUrl());
			} else {
				this.coverImage = new NativeImage();
			}
			image = nativeAd.getAdIcon();
			if (image != null) {
				this.icon = new NativeImage(image.getUrl());
			} else {
				this.icon = new NativeImage();
			}
			this.callToAction = nativeAd.getAdCallToAction();
			String socialContext = nativeAd.getAdSocialContext();

			// socialContextForAd is put into extras only when AdExtraValidator allows that key.
			if (AdExtraValidator.instance.isAllowed(
					"socialContextForAd",
					"addExtra key is not allowed to be null")) {
				extras.put("socialContextForAd",
						socialContext);
			}
		}

		/**
		 * Load results are handled by the loaders; this wrapper reacts only to clicks and
		 * impressions.
		 */
		@Override
		public final void onError(Ad ad, AdError error) {
		}

		@Override
		public final void onAdLoaded(Ad ad) {
		}

		@Override
		public final void onAdClicked(Ad ad) {
			// Clicks are forwarded only when an event listener has been set.
			if (eventListener != null) {
				eventListener.onClick();
			}
		}

		/**
		 * Both the SDK's impression log and the ViewTracker's impression callback lead to
		 * recordImpression.
		 */
		@Override
		public final void onLoggingImpression(Ad ad) {
			recordImpression();
		}

		@Override
		public final void onImpression() {
			recordImpression();
		}

		@Override
		public final void bindView(NativeAdViewBinding viewBinding) {
			// The superclass binding runs first; then the SDK registers the main view for its own
			// interaction handling.
			super.bindView(viewBinding);
			if (nativeAd != null) {
				nativeAd.registerViewForInteraction(viewBinding.mainView);
			}
			// The tracker is built for the first bound main view and reused afterwards, even if a
			// later binding passes a different mainView.
			if (viewTracker == null) {
				viewTracker = new ViewTracker(viewBinding.mainView);
			}
			// clickableViews takes precedence, clickableViewsAlt is used only when the first is
			// null, and with neither set the tracker binds nothing.
			if (viewBinding.clickableViews != null) {
				viewTracker.bind(viewBinding.clickableViews, this);
			} else if (viewBinding.clickableViewsAlt != null) {
				viewTracker.bind(viewBinding.clickableViewsAlt, this);
			}
		}

		@Override
		public final void unbindView(View mainView) {
			super.unbindView(mainView);
			// Unregistering the SDK view reverses bindView, while the tracker object is kept and
			// only emptied, ready for the next bind.
			if (nativeAd != null) {
				nativeAd.unregisterView();
			}
			if (viewTracker != null) {
				// Drop tracked views and stop pending visibility checks
				ViewTracker tracker = viewTracker;
				tracker.trackedViews.clear();
				tracker.pendingViews.clear();
				VisibilityChecker checker = tracker.visibilityChecker;
				checker.views.clear();
				checker.handler.removeMessages(0);
				// checkScheduled is cleared along with the removal of message 0, so the flag
				// matches the now-empty queue.
				checker.checkScheduled = false;
				tracker.handler.removeMessages(0);
			}
		}

	}
}
