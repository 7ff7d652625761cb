package com.zalrazo.battery.model;

import java.lang.reflect.Array;

public class ReportPayload {
    @com.google.gson.annotations.SerializedName(
            value = "data"
    )
    @com.google.gson.annotations.Expose
    private Object[][] data;
    @com.google.gson.annotations.SerializedName(
            value = "user_id"
    )
    @com.google.gson.annotations.Expose
    private String userId;
    @com.google.gson.annotations.SerializedName(
            value = "pid"
    )
    @com.google.gson.annotations.Expose
    private String pid;
    @com.google.gson.annotations.SerializedName(
            value = "time"
    )
    @com.google.gson.annotations.Expose
    private long[] time;
    @com.google.gson.annotations.SerializedName(
            value = "model_id"
    )
    @com.google.gson.annotations.Expose
    private String modelId;

    ReportPayload(ReportBuilder builder) {
        this.data = (Object[][])Array.newInstance(Object.class, new int[]{1, 6});
        this.userId = builder.userId;
        this.pid = builder.appPackage;
        this.data = builder.values;
        this.time = builder.times;
        this.modelId = builder.deviceModel;
    }
}
