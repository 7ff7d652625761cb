/*
 * Rx callback that casts each emitted value to Boolean and passes it to
 * BatteryApplication.onChargingChanged; a non-Boolean value throws ClassCastException.
 */
package com.zalrazo.battery;

import rx.functions.Action1;

final class ChargingStateConsumer implements Action1 {

  private final BatteryApplication application;

  private ChargingStateConsumer(BatteryApplication application) {
    this.application = application;
  }

  public static Action1 create(BatteryApplication application) {
    return new ChargingStateConsumer(application);
  }

  @Override public void call(Object result) {
    application.onChargingChanged((Boolean) result);
  }
}
