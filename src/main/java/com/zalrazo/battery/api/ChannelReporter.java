/*
 * An Rx source that POSTs a channel string, RC4-encoded with a key read from ChannelApi, to the
 * install-channel report endpoint on whatever thread subscribes. It then signals either completion
 * or an error, and never emits a value.
 */
package com.zalrazo.battery.api;

import android.util.Log;

import rx.Observable;
import rx.Subscriber;

import com.zalrazo.battery.exception.BatteryException;
import com.zalrazo.battery.model.HttpResponse;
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
          HttpResponse response = ApiConnection.create("http://uts.vendor.example/uts/install-channel-report").send("POST", Rc4Cipher.rc4Bytes(this.channel, String.valueOf(ChannelApi.key)));
         // A null result means send hit an I/O error. Any HTTP status, success or not, counts as
         // completion.
         if (response == null) {
            subscriber.onError(new BatteryException("req net work exception, no response"));
            return;
         }
          Log.d("ChannelApi", response.toString());
         subscriber.onCompleted();
      } catch (MalformedURLException e) {
            e.printStackTrace();
         subscriber.onError(e);
      }

   }

    @Override
    public void call(Object o) {
        report((Subscriber) o);
    }
}
