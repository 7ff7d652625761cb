/*
 * Optimize screen that starts with one of two fragments and can swap to the result. createFragment
 * reads the extras MainUiActivity sends. It shows OptimizeResultFragment when the "have_later"
 * time is within a minute of now, and OptimizeProgressFragment otherwise. onTimeChanged replaces
 * the tagged fragments with a retained result fragment, and onUriSelected opens AutoStartActivity
 * and closes this screen.
 */
package com.zalrazo.battery;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import com.zalrazo.battery.view2.OptimizeProgressFragment;
import com.zalrazo.battery.view2.OptimizeResultFragment;
import com.zalrazo.battery.view2.ProgressListener;
import com.zalrazo.battery.view2.UriCallback;

public class OptimizeActivity extends BaseActivity implements UriCallback,ProgressListener {


  @Override public void onUriSelected(Uri uri) {
    Intent intent = new Intent();
    intent.setClass(this, AutoStartActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    startActivity(intent);
    finish();
  }

  @Override public Fragment createFragment() {
    Intent intent = getIntent();
    String lessTime = intent.getStringExtra("lessTime_key");
    double totalTime = intent.getDoubleExtra("total_time_sec", 0);
    double batteryPercent = intent.getDoubleExtra("battery_percent_key", 0);
    long hasLaterTime = BatteryApplication.getLongPref("have_later", getApplicationContext());
    // The window is 60,000 ms either side of now: a "have_later" time 30 s old gives the result
    // fragment with saved time 0, while an unset value of 0 gives the progress fragment.
    return Math.abs(System.currentTimeMillis() - hasLaterTime) < 60 * 1000
        ? OptimizeResultFragment.newInstance(0, totalTime)
        : OptimizeProgressFragment.newInstance(batteryPercent, lessTime, totalTime);
  }

  @Override public void initToolbar() {
    Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
    toolbar.setTitleTextAppearance(this, R.style.MyTitleTextApperance);
    toolbar.setTitle(getString(R.string.optimize_title_str));
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back100);
  }

  @Override public void onTimeChanged(long saveTime, double totalTimeSec) {
    FragmentManager fragmentManager = getSupportFragmentManager();
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    transaction.setCustomAnimations(R.anim.abc_fade_in, R.anim.fade_out);

    Fragment fragmentResult = OptimizeResultFragment.newInstance(saveTime,totalTimeSec);
    fragmentResult.setRetainInstance(true);
    // "main" is the tag BaseActivity gives the first fragment and "optimize" marks any earlier
    // result; both are removed before adding, so an earlier result is not stacked under the new
    // one.
    Fragment mainFragment = fragmentManager.findFragmentByTag("main");
    if (mainFragment!= null) {
      transaction.remove(mainFragment);
    }
    Fragment optimizeFragment = fragmentManager.findFragmentByTag("optimize");
    if (optimizeFragment!= null) {
      transaction.remove(optimizeFragment);
    }
    transaction.add(R.id.fragment_container, fragmentResult, "optimize");
    transaction.commit();

  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    return super.onCreateOptionsMenu(menu);
  }
}
