package com.zalrazo.battery;

/**
 * Stateless shared instance that logs an error result. The result must be a Throwable.
 */
final  class ErrorLogConsumer implements rx.functions.Action1 {

  private static final ErrorLogConsumer INSTANCE = new ErrorLogConsumer();

  private ErrorLogConsumer() {
  }

  public static rx.functions.Action1 getInstance() {
    return INSTANCE;
  }

  @Override
  public void call(Object result) {
    BatteryApplication.logError((Throwable) result);
  }
}
