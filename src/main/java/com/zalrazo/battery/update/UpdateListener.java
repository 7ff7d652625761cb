/*
 * Callback that receives the AppInfo when UpdatePresenter finds a newer version.
 */
package com.zalrazo.battery.update;

import com.zalrazo.battery.model.AppInfo;

public interface UpdateListener {
    public void onUpdateFound(AppInfo info);
}
