package com.zalrazo.battery.api;

import android.util.Log;

import b.g_2;
import b.n;

import com.zalrazo.battery.utils.Rc4Cipher;

import java.net.MalformedURLException;

class ChannelReporter implements g_2 {
    final ChannelApi owner;
   final String channel;

    ChannelReporter(ChannelApi owner, String channel) {
        this.owner = owner;
        this.channel = channel;
    }

    public void report(n subscriber) {
      try {
          Log.d("ChannelApi", ApiConnection.create("http://uts.vendor.example/uts/install-channel-report").send("POST", Rc4Cipher.rc4Bytes(this.channel, String.valueOf(ChannelApi.key))).toString());
         subscriber.a();
      } catch (MalformedURLException e) {
            e.printStackTrace();
         subscriber.a((Throwable)e);
      }

   }

    @Override
    public void a(Object o) {
        report((n) o);
    }
}
