/*
 * Shows the battery screen: the percentage and a clipped battery image, the temperature, the
 * estimated remaining time, Wi-Fi and Bluetooth toggles and a count from AsyncLoader. A
 * BatteryChangeReceiver registered in onCreate and unregistered in onDestroy writes the level,
 * factor, time and temperature into package-private fields and updates the views. onResume
 * recomputes the same values from those fields and resyncs the toggles with the system state. Taps
 * go to the host activity through MainUiCallback, which onAttach requires and onDetach clears.
 */
package com.zalrazo.battery.view2;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ClipDrawable;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import rx.functions.Action1;

import com.andexert.library.RippleView;
import com.andexert.library.RippleView.OnRippleCompleteListener;
import com.zalrazo.battery.BatteryApplication;
import com.zalrazo.battery.R;
import com.zalrazo.battery.utils.AnalyticsTracker;
import com.zalrazo.battery.utils.AsyncLoader;
import com.zalrazo.battery.utils.BatteryUtils;

/**
 * 电池信息界面
 */
public class BatteryInfoFragment extends Fragment {

    public TextView leftTimeText;
    public TextView autoStartCountText;
    public TextView temperatureText;
    /**
     * Set only by the receiver, so it stays null until the first battery broadcast arrives.
     */
    String temperatureString;
    private WifiManager wifiManager;
    private MainUiCallback mainUiCallback;
    ClipDrawable batteryLevelDrawable;
    private ToggleButton blueToggle;
    private String secondaryParam;
    private ToggleButton wifiToggle;
    TextView percentText;
    String remainingTimeText;
    /**
     * totalTime and batteryLevel are rewritten by the receiver and by onResume, and openOptimize
     * passes their latest values to the host.
     */
    double totalTime;
    double batteryLevel;
    /**
     * Fetched when the fragment object is built; both toggle handlers fetch the tracker again if
     * this is still null.
     */
    private AnalyticsTracker statsHelper = AnalyticsTracker.getInstance(getContext());
    private long savePowerTime = 0;
    /**
     * Stays 0 until the receiver runs, which stores the preference value or its fallback here;
     * onResume reuses it.
     */
    long powerFactor = 0;

    /**
     * The two values go into the arguments bundle under savePowerTime and param2, and onCreate
     * reads them back by those keys, so a change to a key must be made in both places.
     */
    public static BatteryInfoFragment newInstance(long savePowerTime, String param2) {
        BatteryInfoFragment fragment = new BatteryInfoFragment();
        Bundle args = new Bundle();
        args.putLong("savePowerTime", savePowerTime);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework recreates fragments through this public no-argument constructor, which is why
     * values travel in the arguments bundle.
     */
    public BatteryInfoFragment() {
    }

    /**
     * A ToggleButton flips its checked state before the click listener runs, so isChecked here is
     * the state the user asked for; without an adapter the toggle is forced back to off.
     */
    private void toggleBluetooth(View button) {
        if (null == statsHelper) {
            statsHelper = AnalyticsTracker.getInstance(getContext());
        }
        statsHelper.trackButtonClick(R.string.btnAction, R.string.switch_blue);
        final BluetoothAdapter blueAdapter = BluetoothAdapter.getDefaultAdapter();
        if (blueAdapter == null) {
            blueToggle.setChecked(false);
        } else if (!blueToggle.isChecked()) {
            blueAdapter.disable();
        } else {
            blueAdapter.enable();
        }
    }

    private void openAutoStart(RippleView ripple) {
        mainUiCallback.onAutoStartRequested();
    }

    private void showAutoStartCount(Integer count) {
        // String concatenation turns a null count into the text null.
        autoStartCountText.setText(count + "");
    }

    private void toggleWifi(View button) {
        if (null == statsHelper) {
            statsHelper = AnalyticsTracker.getInstance(getContext());
        }
        statsHelper.trackButtonClick(R.string.btnAction, R.string.switch_wifi);
        // As with Bluetooth, the checked state already reflects the tap, so it is passed straight
        // to the Wi-Fi manager.
        if (!wifiToggle.isChecked()) {
            wifiManager.setWifiEnabled(false);
        } else {
            wifiManager.setWifiEnabled(true);
        }
    }

    private void openOptimize(RippleView ripple) {
        mainUiCallback.showOptimizeScreen(batteryLevel, remainingTimeText, totalTime);
    }

    /**
     * 电池信息广播接收器
     */
    public BroadcastReceiver batteryReceiver = new BatteryChangeReceiver(this);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host activity must implement MainUiCallback; a failed cast is rethrown with a
            // message naming the host.
            mainUiCallback = (MainUiCallback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement MainUICallback");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wifiManager = (WifiManager) getContext().getSystemService(Context.WIFI_SERVICE);
        // Registration here is paired with unregisterReceiver in onDestroy; moving one without the
        // other either leaves the receiver registered or unregisters one that was never
        // registered, which throws.
        getContext().registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // Without arguments, as when the constructor is used directly, the fields keep their
        // defaults.
        if (getArguments() != null) {
            savePowerTime = getArguments().getLong("savePowerTime");
            secondaryParam = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main_ui, container, false);

        final ImageView batteryImage = (ImageView) rootView.findViewById(R.id.iv_battery_power);
        wifiToggle = (ToggleButton) rootView.findViewById(R.id.toggle_wifi);
        blueToggle = (ToggleButton) rootView.findViewById(R.id.toggle_blue);
        percentText = (TextView) rootView.findViewById(R.id.tv_percent);
        // The battery image must hold a ClipDrawable, whose level from 0 to 10000 sets how much of
        // it is shown.
        batteryLevelDrawable = (ClipDrawable) batteryImage.getDrawable();
        RippleView optimizeRipple = (RippleView) rootView.findViewById(R.id.optimize_ripple);
        RippleView autoStartRipple = (RippleView) rootView.findViewById(R.id.manager_auto_start_ripple);
        //更多电池信息的显示
        leftTimeText = (TextView) rootView.findViewById(R.id.tv_left_time);
        autoStartCountText = (TextView) rootView.findViewById(R.id.tv_auto_start_count);
        temperatureText = (TextView) rootView.findViewById(R.id.tv_temperature);
        optimizeRipple.setOnRippleCompleteListener(new OnRippleCompleteListener() {

            @Override
            public void onComplete(RippleView rippleView) {
                openOptimize(rippleView);
            }
        });
        autoStartRipple.setOnRippleCompleteListener(new OnRippleCompleteListener() {

            @Override
            public void onComplete(RippleView rippleView) {
                openAutoStart(rippleView);
            }
        });
        wifiToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleWifi(v);
            }
        });
        blueToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleBluetooth(v);
            }
        });
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getContext().unregisterReceiver(batteryReceiver);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mainUiCallback = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws from the fields the receiver last stored, repeating its level, percent and time
        // formulas so the screen is current after returning.
        batteryLevelDrawable.setLevel((int) (batteryLevel * 10000));
        percentText.setText("" + Math.round(batteryLevel * 100));
        totalTime = batteryLevel * 100 * powerFactor + BatteryApplication.getLongPref("save_power_time", getContext());
        remainingTimeText = BatteryUtils.formatTime(getContext(), totalTime);
        leftTimeText.setText(getContext().getResources().getString(R.string.power_usage_level_and_status_less_time, remainingTimeText));
        temperatureText.setText(temperatureString);
        // Wi-Fi may have changed while the fragment was paused, so the toggle is set from the
        // manager.
        wifiToggle.setChecked(wifiManager.isWifiEnabled());
        final BluetoothAdapter blueAdapter = BluetoothAdapter.getDefaultAdapter();
        // Every state except STATE_OFF counts as on, including the turning-on and turning-off
        // states; a device without Bluetooth counts as off.
        if (blueAdapter == null || blueAdapter.getState() == BluetoothAdapter.STATE_OFF) {
            blueToggle.setChecked(false);
        } else {
            blueToggle.setChecked(true);
        }
        // The loader's result is cast to Integer, so it must emit Integer values or the cast
        // throws.
        new AsyncLoader(getContext()).load().subscribe(new Action1() {
            @Override
            public void call(Object result) {
                showAutoStartCount((Integer) result);
            }
        });
    }
}
