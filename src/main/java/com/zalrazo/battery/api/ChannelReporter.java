package com.zalrazo.battery.api;

import android.util.Log;

import rx.Observable;
import rx.Subscriber;

import com.zalrazo.battery.utils.Rc4Cipher;

import java.net.MalformedURLException;

class ChannelReporter implements Observable.OnSubscribe {
    final ChannelApi owner;
   final String channel;

    ChannelReporter(ChannelApi owner, String channel) {
        this.owner = owner;
        this.channel = channel;
    }

    public void report(Subscriber subscriber) {
      try {
          Log.d("ChannelApi", ApiConnection.create("http://uts.vendor.example/uts/install-channel-report").send("POST", Rc4Cipher.rc4Bytes(this.channel, String.valueOf(ChannelApi.key))).toString());
         subscriber.onCompleted();
      } catch (MalformedURLException e) {
            e.printStackTrace();
         subscriber.onError((Throwable)e);
      }

   }

    @Override
    public void call(Object o) {
        report((Subscriber) o);
    }
}
