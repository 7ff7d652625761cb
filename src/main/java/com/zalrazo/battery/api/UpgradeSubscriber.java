/*
 * Asks the upgrade endpoint whether a newer build exists, sending the installed version code and
 * device language as query parameters on a GET. A 200 reply is parsed by Gson into one AppInfo,
 * emitted and then completed. A null response, any other status and a malformed URL all end in a
 * NetworkErrorException with the same localized server_version_message. Callers therefore cannot
 * tell these cases apart from the error alone.
 */
package com.zalrazo.battery.api;

import android.accounts.NetworkErrorException;
import android.util.Log;

import rx.Observable;
import rx.Subscriber;

import com.google.gson.Gson;
import com.zalrazo.battery.R;
import com.zalrazo.battery.model.AppInfo;
import com.zalrazo.battery.model.HttpResponse;
import com.zalrazo.battery.utils.BatteryUtils;
import com.zalrazo.battery.utils.FormEncoder;
import com.zalrazo.battery.utils.PackageUtils;

import java.net.MalformedURLException;

class UpgradeSubscriber implements Observable.OnSubscribe {
    final UpgradeApi owner;

    UpgradeSubscriber(UpgradeApi owner) {
        this.owner = owner;
    }

    public void requestUpgrade(Subscriber subscriber) {
      // The encoder's toString is appended after "?", so these parameters become the URL's query
      // part.
      FormEncoder formEncoder = new FormEncoder("current-version", String.valueOf(PackageUtils.getVersionCode(owner.context)));
        formEncoder.addParam("lang", BatteryUtils.getLanguage(owner.context));
        Log.d(UpgradeApi.TAG, BatteryUtils.getLanguage(owner.context));

        try {
         HttpResponse response = ApiConnection.create("https://api.vendor.example/api/upgrade-app/?" +
                 formEncoder.toString()).send("GET", null);
         if(response != null) {
            if(response.getCode() == 200) {
               // The body is decoded with the platform default charset. Gson leaves fields the
               // JSON omits at their Java defaults, such as version 0.
               subscriber.onNext(new Gson().fromJson(new String(response.getBody()), AppInfo.class));
               subscriber.onCompleted();
            } else {
               subscriber.onError(new NetworkErrorException(owner.context.getString(R.string.server_version_message)));
            }
         } else {
            subscriber.onError(new NetworkErrorException(owner.context.getString(R.string.server_version_message)));
         }
      } catch (MalformedURLException e) {
         subscriber.onError(new NetworkErrorException(owner.context.getString(R.string.server_version_message)));
      }

   }

    @Override
    public void call(Object o) {
        requestUpgrade((Subscriber) o);
    }
}
