/*
 * Hosts the auto-start screen: BaseActivity builds the layout and asks createFragment for an
 * AutoStartFragment, while initToolbar sets the title and a back arrow.
 */
package com.zalrazo.battery;

import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;

import com.zalrazo.battery.view2.AutoStartFragment;
import com.zalrazo.battery.view2.Marker;

public class AutoStartActivity extends BaseActivity implements Marker {
  @Override public Fragment createFragment() {
    return AutoStartFragment.newInstance("", "");
  }

  @Override public void initToolbar() {
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    toolbar.setTitleTextAppearance(this, R.style.MyTitleTextApperance);
    toolbar.setTitle(getString(R.string.autostart_title_str));
    setSupportActionBar(toolbar);
    getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back100);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
  }

  /**
   * Adds no menu items of its own; the result is whatever the superclass returns.
   */
  @Override public boolean onCreateOptionsMenu(Menu menu) {
    return super.onCreateOptionsMenu(menu);
  }

  /**
   * Back closes this screen and is consumed; every other key returns false here without reaching
   * the superclass handler.
   */
  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      finish();
      return true;
    }
    return false;
  }
}
