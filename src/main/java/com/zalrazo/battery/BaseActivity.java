/*
 * Shared base for the app's screens. onCreate loads the main layout, tints the status bar, calls
 * the subclass's initToolbar, then puts the subclass's createFragment result into the fragment
 * container under the tag "main". Subclasses supply only those two hooks. createFragment is
 * skipped when the fragment manager already holds a fragment in the container, as after a restore
 * from saved state.
 */
package com.zalrazo.battery;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.Window;
import android.view.WindowManager;

import com.readystatesoftware.systembartint.SystemBarTintManager;

public abstract class BaseActivity extends AppCompatActivity {


  /**
   * Sets or clears only the translucent-status bit in the window flags, leaving the other bits
   * unchanged, then writes the attributes back so the window applies them.
   */
  @TargetApi(Build.VERSION_CODES.KITKAT)
  private void setTranslucentStatusBar(boolean on) {
    Window win = getWindow();
    WindowManager.LayoutParams winParams = win.getAttributes();
    final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
    if (on) {
      winParams.flags |= bits;
    } else {
      winParams.flags &= ~bits;
    }
    win.setAttributes(winParams);
  }
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.main);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      setTranslucentStatusBar(true);
    }
    SystemBarTintManager tintManager = new SystemBarTintManager(this);
    tintManager.setStatusBarTintEnabled(true);
    tintManager.setStatusBarTintResource(R.color.normal_battery_color_dark);
    // Runs after setContentView because subclasses look up R.id.toolbar inside the main layout.
    initToolbar();

    // First, try to find the existing fragment
    FragmentManager fm = getSupportFragmentManager();
    Fragment fragment = fm.findFragmentById(R.id.fragment_container);
    // If existing fragment isn't found, create one and add it
    if (fragment == null) {
      fragment = createFragment();
      FragmentTransaction ft = fm.beginTransaction();
      ft.add(R.id.fragment_container, fragment,"main");
      ft.commit();
    }
  }

  public abstract Fragment createFragment();

  public abstract void initToolbar();


  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return super.onCreateOptionsMenu(menu);
  }
}
