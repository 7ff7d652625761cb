package com.zalrazo.battery;

/**
 * Forwards a successful config result to the application; the result must be a Boolean.
 */
final class ChargingStateConsumer implements b.c.b_2 {

  private final BatteryApplication application;

  private ChargingStateConsumer(BatteryApplication application) {
    this.application = application;
  }

  public static b.c.b_2 create(BatteryApplication application) {
    return new ChargingStateConsumer(application);
  }

  @Override public void a(Object result) {
    // A null result throws when unboxed inside onChargingChanged.
    application.onChargingChanged((Boolean) result);
  }
}
