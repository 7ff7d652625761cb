/*
 * Serializes a ReportPayload to JSON with Gson and hands it to ChannelApi.reportChannel. The three
 * action objects subscribed there route next, error and completion back to this class's logging
 * methods.
 */
package com.zalrazo.battery.update;

import android.util.Log;

import com.google.gson.Gson;
import com.zalrazo.battery.api.ChannelApi;
import com.zalrazo.battery.model.ReportPayload;

public class PushInfoUploader
{
    private String TAG = PushInfoUploader.class.getSimpleName();

    final void onComplete() {
        Log.d(TAG, "push info complete");
    }

    void onError(Throwable throwable) {
        Log.d(TAG, "push info throwable:" + throwable.getMessage());
    }

    void onNext(Void value) {
        Log.d(TAG, "push info onNext");
    }

    public void upload(ReportPayload payload) {
        Gson gson = new Gson();
        ChannelApi channelApi = new ChannelApi();
        Log.d(TAG, gson.toJson(payload));
         // No scheduler is set here, so the thread the request runs on depends on the Observable
         // that reportChannel returns.
         channelApi.reportChannel(gson.toJson(payload)).subscribe(PushNextAction.create(this), PushErrorAction.create(this), PushCompleteAction.create(this));
    }
}
