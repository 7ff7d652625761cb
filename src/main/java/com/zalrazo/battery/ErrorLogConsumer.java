/*
 * Stateless shared Rx error callback that casts each value to Throwable and logs its message
 * through BatteryApplication.logError.
 */
package com.zalrazo.battery;

import rx.functions.Action1;

final  class ErrorLogConsumer implements Action1 {

  private static final ErrorLogConsumer INSTANCE = new ErrorLogConsumer();

  private ErrorLogConsumer() {
  }

  public static Action1 getInstance() {
    return INSTANCE;
  }

  @Override
  public void call(Object result) {
    BatteryApplication.logError((Throwable) result);
  }
}
