/*
 * Fluent builder for a ReportPayload. Each with-method fills one slot of a single six-value row,
 * addTime stamps the current time in seconds, and build passes the builder to the payload
 * constructor. The package name and Build.MODEL are fixed when the builder is created, and slots
 * never set stay null.
 */
package com.zalrazo.battery.model;

import android.os.Build;

public class ReportBuilder {
   String appPackage = "com.zalrazo.battery";
   String deviceModel = Build.MODEL;
   long[] times;
   // A single row of six report values.
   Object[][] values;
   String userId;

   public ReportBuilder(String userId) {
      this.values = new Object[1][6];
      this.userId = userId;
   }

   public ReportBuilder addTime() {
      // Converts milliseconds to whole seconds by integer division, so 1234567899 ms becomes
      // 1234567.
      this.times = new long[]{System.currentTimeMillis() / 1000L};
      this.values[0][0] = System.currentTimeMillis() / 1000L;
      return this;
   }

   /**
    * Row slots run in this order: 0 time, 1 pid, 2 version, 3 channel, 4 language, 5 network.
    */
   public ReportBuilder withPid(String pid) {
      this.values[0][1] = pid;
      return this;
   }

   public ReportPayload build() {
      return new ReportPayload(this);
   }

   public ReportBuilder withVersion(String version) {
      this.values[0][2] = version;
      return this;
   }

   public ReportBuilder withChannel(String channel) {
      this.values[0][3] = channel;
      return this;
   }

   public ReportBuilder withLanguage(String language) {
      this.values[0][4] = language;
      return this;
   }

   public ReportBuilder withNetwork(String network) {
      this.values[0][5] = network;
      return this;
   }
}
