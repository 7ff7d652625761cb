/*
 * Gson-serialized report body with the JSON keys data, user_id, pid, time and model_id, built
 * through ReportBuilder's package-private fields. The pid key carries the builder's app package.
 * The value passed to withPid sits inside the data row instead.
 */
package com.zalrazo.battery.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReportPayload {
    @SerializedName("data")
    @Expose
    private Object[][] data;
    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("pid")
    @Expose
    private String pid;
    @SerializedName("time")
    @Expose
    private long[] time;
    @SerializedName("model_id")
    @Expose
    private String modelId;

    ReportPayload(ReportBuilder builder) {
        this.userId = builder.userId;
        this.pid = builder.appPackage;
        this.data = builder.values;
        this.time = builder.times;
        this.modelId = builder.deviceModel;
    }
}
