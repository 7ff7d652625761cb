package com.zalrazo.battery.model;

import java.lang.reflect.Array;

public class ReportPayload {
    @com.google.a.a.c(
            a = "data"
    )
    @com.google.a.a.a_2
    private Object[][] data;
    @com.google.a.a.c(
            a = "user_id"
    )
    @com.google.a.a.a_2
    private String userId;
    @com.google.a.a.c(
            a = "pid"
    )
    @com.google.a.a.a_2
    private String pid;
    @com.google.a.a.c(
            a = "time"
    )
    @com.google.a.a.a_2
    private long[] time;
    @com.google.a.a.c(
            a = "model_id"
    )
    @com.google.a.a.a_2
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
