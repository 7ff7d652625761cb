package com.zalrazo.battery.api;

import android.accounts.NetworkErrorException;
import android.util.Log;

import b.g_2;
import b.n;

import com.google.a.j;
import com.zalrazo.battery.R;
import com.zalrazo.battery.model.AppInfo;
import com.zalrazo.battery.utils.BatteryUtils;
import com.zalrazo.battery.utils.FormEncoder;
import com.zalrazo.battery.utils.PackageUtils;

import java.net.MalformedURLException;

class UpgradeSubscriber implements g_2 {
    final UpgradeApi owner;

    UpgradeSubscriber(UpgradeApi owner) {
        this.owner = owner;
    }

    public void a(n subscriber) {
      FormEncoder formEncoder = new FormEncoder("current-version", String.valueOf(PackageUtils.getVersionCode(owner.context)));
        formEncoder.addParam("lang", BatteryUtils.getLanguage(owner.context));
        Log.d(UpgradeApi.TAG, BatteryUtils.getLanguage(owner.context));

        try {
         com.zalrazo.battery.model.HttpResponse response = ApiConnection.create("https://api.vendor.example/api/upgrade-app/?" +
                 formEncoder.toString()).send("GET", null);
         if(response != null) {
            if(response.getCode() == 200) {
               subscriber.a(new j().a(new String(response.getBody()), AppInfo.class));
               subscriber.a();
            } else {
               subscriber.a(new NetworkErrorException(owner.context.getString(R.string.server_version_message)));
            }
         } else {
            subscriber.a(new NetworkErrorException(owner.context.getString(R.string.server_version_message)));
         }
      } catch (MalformedURLException e) {
         subscriber.a(new NetworkErrorException(owner.context.getString(R.string.server_version_message)));
      }

   }

    @Override
    public void a(Object o) {
        a((n) o);
    }
}
