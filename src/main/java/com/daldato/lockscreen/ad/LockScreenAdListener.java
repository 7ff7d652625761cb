/*
 * Forwards ad events from the implemented listener interface to an AdCallback. A loaded ad is
 * wrapped in a LockScreenView built with the host's context before it is handed on, while clicks
 * and errors are passed straight through. Each event is also logged when debug logging is enabled.
 */
package com.daldato.lockscreen.ad;

import android.view.View;

import com.daldato.lockscreen.ad.extra.AdCallback;
import com.daldato.lockscreen.ad.extra.LockScreenView;
import com.daldato.lockscreen.util.DebugLog;
import com.duapps.ad.a_2;
import com.duapps.ad.c_2;
import com.duapps.ad.e;

final class LockScreenAdListener implements c_2 {

    private AdHost mAdHost;

    private AdCallback mAdCallback;

    LockScreenAdListener(AdHost adHost,AdCallback adCallback) {
        mAdHost = adHost;
        mAdCallback=adCallback;
    }

    @Override
    public final void onAdLoaded(e ad) {

        // A null ad still reaches the callback as a null view, so AdCallback implementations must
        // accept onLoaded(null).
        if (ad == null) {
            mAdCallback.onLoaded((View)null);
            return;
        }

        if (DebugLog.enabled)
            DebugLog.log("ad load success");

        LockScreenView adView = new LockScreenView(mAdHost.context, ad);

        mAdCallback.onLoaded(adView);
    }

    @Override
    public final void onClick(e ad) {
        mAdCallback.onClick();

        if (DebugLog.enabled)
            DebugLog.log("click ad");
    }

    @Override
    public final void onError(e ad, a_2 error) {
        mAdCallback.onError(error);

        if (DebugLog.enabled)
            DebugLog.log("load ad err");
    }

}
