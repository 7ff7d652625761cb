/*
 * Shows the result after optimizing: the remaining time as four animated hour and minute digits, a
 * Wi-Fi and Bluetooth switch row, and an auto-start count. The saved and total times arrive as
 * arguments. onCreateView turns them into LessTime values, sets up the switchers and then hands an
 * UpdateRunnable to TaskExecutor. sendProgressMessages feeds resultHandler a count from totalTime
 * up to totalTime plus saveTime. A have_later preference less than a minute before now switches
 * the screen to an optimum-state message with fly-in panels. The host must implement UriCallback,
 * which the auto-start row calls.
 */
package com.zalrazo.battery.view2;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.res.ColorStateList;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.andexert.library.RippleView;
import com.zalrazo.battery.BatteryApplication;
import com.zalrazo.battery.R;
import com.zalrazo.battery.utils.AnalyticsTracker;
import com.zalrazo.battery.utils.AsyncLoader;
import com.zalrazo.battery.utils.BatteryUtils;
import com.zalrazo.battery.utils.LessTime;
import com.zalrazo.battery.utils.TaskExecutor;

/**
 * 优化结果界面
 */
public class OptimizeResultFragment extends Fragment {
    /**
     * Set in onAttach and cleared in onDetach, so onAutoStartRipple works only while attached.
     */
    private UriCallback listener;
    /**
     * saveTime is the span sendProgressMessages counts through above totalTime.
     */
    long saveTime;
    private double totalTime;
    private WifiManager wifiManager;
    private ToggleButton blueToggle;
    private ToggleButton wifiToggle;
    /**
     * One switcher per digit, hour tens and units then minute tens and units, each given in and
     * out animations and a factory in onCreateView.
     */
    TextSwitcher hourTenSwitcher;
    TextSwitcher hourOneSwitcher;
    TextSwitcher minuteTenSwitcher;
    TextSwitcher minuteOneSwitcher;
    /**
     * remainingResult comes from totalTime and is split into digits; savedResult comes from
     * saveTime and only its hour and minute are checked.
     */
    LessTime remainingResult;
    private LessTime savedResult;
    private RippleView autoStartRipple;
    public TextView autoStartCountText;
    RelativeLayout autoStartLayout;
    private LinearLayout remainingTimeLayout;
    private TextView goodStatusText;
    LinearLayout switchLayout;
    TextView moreText;
    private AnalyticsTracker statsHelper = AnalyticsTracker.getInstance(getContext());

    /**
     * Builds a switcher child, a TextView at size 30 in the given colors; the other three builders
     * below make the same view.
     */
    View createSwitcherText(ColorStateList textColor) {
        TextView textView = new TextView(getContext());
        textView.setTextSize(30);
        textView.setTextColor(textColor);
        return textView;
    }

    private View createSwitcherTextB(ColorStateList textColor) {
        TextView textView = new TextView(getContext());
        textView.setTextSize(30);
        textView.setTextColor(textColor);
        return textView;
    }

    /**
     * Stores the times under save_time and total_time, the keys onCreate reads back.
     */
    public static OptimizeResultFragment newInstance(long saveTime, double totalTime) {
        OptimizeResultFragment fragment = new OptimizeResultFragment();
        Bundle args = new Bundle();
        args.putLong("save_time", saveTime);
        args.putDouble("total_time", totalTime);
        fragment.setArguments(args);
        return fragment;
    }

    public OptimizeResultFragment() {
    }

    /**
     * 处理器消息队列
     */
    private Handler resultHandler = new StatusHandler(this);

    /**
     * Posts one message per minute step, with what set to the current value cast to int, then a
     * last message with the exact end, pausing 20 ms after each step. With totalTime 3,600,000 and
     * saveTime 180,000 the loop sends 3,600,000, 3,660,000, 3,720,000 and 3,780,000, then
     * 3,780,000 again as the end. Nothing is sent when the saved time has neither hours nor
     * minutes above zero.
     */
    final void sendProgressMessages() {
        if (savedResult.hour > 0 || savedResult.minute > 0) {
            long startTime = (int) totalTime;
            // The bound includes the end, so a saveTime that is an exact number of minutes sends
            // the end value in the loop as well as after it.
            while (startTime <= (int) totalTime + saveTime) {
                final Message message = Message.obtain();
                message.what = (int) startTime;
                resultHandler.sendMessage(message);
                startTime += 60000L; // 1分钟
                // Each sleep blocks the calling thread for about 20 ms, so N steps take at least N
                // × 20 ms; an interrupt is printed and the loop goes on.
                try {
                    // 间隔20ms发送
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // This last message carries totalTime plus saveTime exactly, a value the loop steps
            // skip when saveTime is not a whole number of minutes.
            final Message message = Message.obtain();
            message.what = (int) (totalTime + saveTime);
            message.arg1 = 0;
            resultHandler.sendMessage(message);
        }
    }

    /**
     * The toggle is already flipped when the click arrives, so isChecked is the requested state;
     * without an adapter it is reset to off.
     */
    void toggleBluetooth(View button) {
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

    void onAutoStartRipple(RippleView ripple) {
        // The host receives null as the Uri for this request.
        listener.onUriSelected(null);
    }

    void showAutoStartCount(Integer count) {
        // A null count shows as the text null.
        autoStartCountText.setText(count + "");
    }

    void toggleWifi(View button) {
        if (null == statsHelper) {
            statsHelper = AnalyticsTracker.getInstance(getContext());
        }
        statsHelper.trackButtonClick(R.string.btnAction, R.string.switch_wifi);
        if (!wifiToggle.isChecked()) {
            wifiManager.setWifiEnabled(false);
        } else {
            wifiManager.setWifiEnabled(true);
        }
    }

    final View createHourSwitcherText(ColorStateList textColor) {
        TextView textView = new TextView(getContext());
        textView.setTextSize(30);
        textView.setTextColor(textColor);
        return textView;
    }

    final View createMinuteSwitcherText(ColorStateList textColor) {
        TextView textView = new TextView(getContext());
        textView.setTextSize(30);
        textView.setTextColor(textColor);
        return textView;
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        try {
            // The host activity must implement UriCallback; a failed cast is rethrown with the
            // host's name.
            listener = (UriCallback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Missing keys leave saveTime and totalTime at 0.
            saveTime = getArguments().getLong("save_time");
            totalTime = getArguments().getDouble("total_time");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View rootView = inflater.inflate(R.layout.fragment_optimize_result, container, false);
        autoStartRipple = (RippleView) rootView.findViewById(R.id.manager_auto_start_ripple);
        moreText = (TextView) rootView.findViewById(R.id.tv_more_text);
        goodStatusText = (TextView) rootView.findViewById(R.id.tv_battery_status_is_good);
        remainingTimeLayout = (LinearLayout) rootView.findViewById(R.id.layout_remaining_time);
        autoStartCountText = (TextView) rootView.findViewById(R.id.tv_auto_start_count);
        autoStartLayout = (RelativeLayout) rootView.findViewById(R.id.auto_start_layout);
        switchLayout = (LinearLayout) rootView.findViewById(R.id.switch_layout);
        // have_later is compared as a millisecond time with currentTimeMillis: a value stored 30
        // seconds ago gives 30,000, under 60,000, so the optimum message and fly-in panels show;
        // older values hide those panels and keep the remaining-time layout.
        long lastTime = BatteryApplication.getLongPref("have_later", getContext());
        long distanceTime = System.currentTimeMillis() - lastTime;
        if (distanceTime < 60 * 1000) { // 距上次记录的时间少于1分钟
            remainingTimeLayout.setVisibility(View.GONE);
            goodStatusText.setTextColor(getContext().getResources().getColor(R.color.progress_color_rel));
            goodStatusText.setTextSize(24);
            goodStatusText.setText(R.string.optimum_state_str);
            moreText.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fly_into));
            switchLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fly_into));
            autoStartLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fly_into));
        } else {
            moreText.setVisibility(View.GONE);
            switchLayout.setVisibility(View.GONE);
            autoStartLayout.setVisibility(View.GONE);
        }
        hourTenSwitcher = (TextSwitcher) rootView.findViewById(R.id.tv_hour_ten);
        hourOneSwitcher = (TextSwitcher) rootView.findViewById(R.id.tv_hour_one);
        minuteTenSwitcher = (TextSwitcher) rootView.findViewById(R.id.tv_minute_ten);
        minuteOneSwitcher = (TextSwitcher) rootView.findViewById(R.id.tv_minute_one);
        // With in and out animations set, each later setText slides the old digit out and the new
        // one in.
        hourTenSwitcher.setInAnimation(AnimationUtils.loadAnimation(getContext(),
                R.anim.text_out_in_));
        hourOneSwitcher.setInAnimation(AnimationUtils.loadAnimation(getContext(),
                R.anim.text_out_in_));
        hourTenSwitcher.setOutAnimation(AnimationUtils.loadAnimation(getContext(),
                R.anim.text_out_left));
        hourOneSwitcher.setOutAnimation(AnimationUtils.loadAnimation(getContext(),
                R.anim.text_out_left));
        minuteTenSwitcher.setInAnimation(AnimationUtils.loadAnimation(getContext(),
                R.anim.text_out_in_));
        minuteOneSwitcher.setInAnimation(AnimationUtils.loadAnimation(getContext(),
                R.anim.text_out_in_));
        minuteTenSwitcher.setOutAnimation(AnimationUtils.loadAnimation(getContext(),
                R.anim.text_out_left));
        minuteOneSwitcher.setOutAnimation(AnimationUtils.loadAnimation(getContext(),
                R.anim.text_out_left));
        final ColorStateList switcherTextColorStates = getContext().getResources().getColorStateList(R.color.progress_color_rel);
        // Factories must be set before setText, since a TextSwitcher has no child views to write
        // into until its factory creates them.
        hourTenSwitcher.setFactory(TintedViewFactory.create(this, switcherTextColorStates));
        hourOneSwitcher.setFactory(ColorViewFactory.create(this, switcherTextColorStates));
        minuteTenSwitcher.setFactory(ThemeViewFactory.create(this, switcherTextColorStates));
        minuteOneSwitcher.setFactory(TextSwitcherFactory.create(this, switcherTextColorStates));
        remainingResult = BatteryUtils.toLessTime(totalTime);
        savedResult = BatteryUtils.toLessTime(saveTime);
        // split runs before the four digit getters read remainingResult.
        remainingResult.split();
        hourTenSwitcher.setText(remainingResult.getHourTens() + "");
        hourOneSwitcher.setText(remainingResult.getHourUnits() + "");
        minuteTenSwitcher.setText(remainingResult.getMinuteTens() + "");
        minuteOneSwitcher.setText(remainingResult.getMinuteUnits() + "");
        blueToggle = (ToggleButton) rootView.findViewById(R.id.toggle_blue);
        wifiToggle = (ToggleButton) rootView.findViewById(R.id.toggle_wifi);
        wifiManager = (WifiManager) getContext().getSystemService(Context.WIFI_SERVICE);
        autoStartRipple.setOnRippleCompleteListener(RippleCompleteListener.create(this));
        wifiToggle.setOnClickListener(ActionClickListener.create(this));
        blueToggle.setOnClickListener(BluetoothClickListener.create(this));
        // Queued last, once the switchers, savedResult and toggles are set.
        TaskExecutor.getInstance().execute(UpdateRunnable.create(this));
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null == statsHelper) {
            statsHelper = AnalyticsTracker.getInstance(getContext());
        }
        statsHelper.trackScreenView(R.string.optimize_result_screen);
        // The toggles are resynced with the system on each resume, since either radio can change
        // while the screen is away.
        wifiToggle.setChecked(wifiManager.isWifiEnabled());
        final BluetoothAdapter blueAdapter = BluetoothAdapter.getDefaultAdapter();
        // Every state except STATE_OFF shows the toggle as on; without Bluetooth it shows off.
        if (blueAdapter == null || blueAdapter.getState() == BluetoothAdapter.STATE_OFF) {
            blueToggle.setChecked(false);
        } else {
            blueToggle.setChecked(true);
        }
        // The loader's result goes to an IntegerCallback built with this fragment.
        new AsyncLoader(getContext()).load().subscribe(IntegerCallback.create(this));
    }
}
