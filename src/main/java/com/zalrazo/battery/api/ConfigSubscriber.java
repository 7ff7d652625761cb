/*
 * Fetches one remote flag, battery.enableChargingAds, by POSTing an RC4-encoded JSON query and
 * decoding the reply with the same key. On status 200 it emits true only when the flag is set,
 * then completes. A false flag completes with no value. A null response, any other status code, a
 * bad URL and JSON errors all go to onError instead.
 */
package com.zalrazo.battery.api;

import rx.Observable;
import rx.Subscriber;

import com.zalrazo.battery.exception.BatteryException;
import com.zalrazo.battery.model.HttpResponse;
import com.zalrazo.battery.utils.Rc4Cipher;

import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

class ConfigSubscriber implements Observable.OnSubscribe {
    final ConfigLoader owner;

    ConfigSubscriber(ConfigLoader loader) {
        owner = loader;
    }

    public void requestConfig(Subscriber subscriber) {
        try {
          // Request and response bodies are encoded with the shared config key.
          HttpResponse response = ApiConnection.create("https://api.vendor.example/api/app/config").send("POST", Rc4Cipher.rc4Bytes("{\"action\":\"GET\",\"key\":\"battery.enableChargingAds\"}", String.valueOf(ConfigLoader.configKey)));
         if (response == null) {
            subscriber.onError(new BatteryException("req net work exception, no response"));
         } else if(response.getCode() == 200) {
            String json = Rc4Cipher.rc4Text(response.getBody(), String.valueOf(ConfigLoader.configKey));
            // A missing key raises JSONException, which is caught below. A value that is not a
            // JSON boolean fails the cast instead.
            boolean enableChargingAds = (Boolean) new JSONObject(json).get("battery.enableChargingAds");
            // Subscribers see either one true value followed by completion, or completion alone.
            if(enableChargingAds) {
               subscriber.onNext(enableChargingAds);
            }
            subscriber.onCompleted();
         } else {
            subscriber.onError(new BatteryException("req net work exception,the code is :" + response.getCode()));
         }
      } catch (MalformedURLException e) {
            e.printStackTrace();
         subscriber.onError(e);
      } catch (JSONException e) {
            e.printStackTrace();
         subscriber.onError(e);
      }

   }

    @Override
    public void call(Object o) {
        requestConfig((Subscriber) o);
    }
}
