/*
 * Receiver that starts BatteryMonitorService and resets the drain baseline, whatever broadcast
 * action arrives: "last_time" becomes now and "p1" returns to 879328.
 */
package com.zalrazo.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class StartUpReceiver extends BroadcastReceiver {
  public StartUpReceiver() {
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    context.startService(new Intent(context,BatteryMonitorService.class));
    BatteryApplication.putLongPref("last_time", System.currentTimeMillis(),context.getApplicationContext());

    BatteryApplication.putLongPref("p1",879328L,context.getApplicationContext());
  }
}
