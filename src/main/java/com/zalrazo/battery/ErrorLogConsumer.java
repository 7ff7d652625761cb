package com.zalrazo.battery;

/**
 * Stateless shared instance that logs an error result. The result must be a Throwable.
 */
final  class ErrorLogConsumer implements b.c.b_2 {

  private static final ErrorLogConsumer INSTANCE = new ErrorLogConsumer();

  private ErrorLogConsumer() {
  }

  public static b.c.b_2 getInstance() {
    return INSTANCE;
  }

  @Override
  public void a(Object result) {
    BatteryApplication.logError((Throwable) result);
  }
}
