package com.zalrazo.battery.view2;

/**
 * 优化进度回调接口
 */
public interface ProgressListener {
    /**
     * 通知进度界面更新时间
     *
     * @param savePowerTime 节省的电量使用时间
     * @param totalTime     总时间
     */
    void onTimeChanged(long savePowerTime, double totalTime);
}
