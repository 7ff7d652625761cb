/*
 * Rx subscriber whose three callbacks do nothing, so subclasses override only the signals they
 * need.
 */
package com.zalrazo.battery.update;

import rx.Subscriber;

public class DefaultSubscriber extends Subscriber {
   @Override
   public void onNext(Object o) {

   }

   @Override
   public void onCompleted() {

   }

   @Override
   public void onError(Throwable e) {

   }
}
