/*
 * Accessibility service whose two callbacks only write a debug log line; it reacts to no event and
 * holds no state.
 */
package com.zalrazo.battery;

import android.accessibilityservice.AccessibilityService;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;

public class BatteryAccessibilityService extends AccessibilityService {
  private static final String TAG = BatteryAccessibilityService.class.getSimpleName();

  @Override public void onAccessibilityEvent(AccessibilityEvent accessibilityEvent) {
    Log.d(TAG, "onAccessibilityEvent");
  }

  @Override public void onInterrupt() {
    Log.d(TAG, "onInterrupt");
  }
}
