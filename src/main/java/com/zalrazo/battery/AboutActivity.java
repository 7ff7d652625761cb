/*
 * Shows the about screen: BaseActivity calls createFragment to put an AboutFragment, built with
 * two empty arguments, into the shared container, and calls initToolbar to title the toolbar and
 * give it a back arrow.
 */
package com.zalrazo.battery;

import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;

import com.zalrazo.battery.view2.AboutFragment;
import com.zalrazo.battery.view2.FragmentListener;

public class AboutActivity extends BaseActivity implements FragmentListener{


  @Override
  public Fragment createFragment() {
    return AboutFragment.newInstance("","");
  }

  @Override
  public void initToolbar() {
    Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
    toolbar.setTitleTextAppearance(this, R.style.MyTitleTextApperance);
    toolbar.setTitle(getText(R.string.about_title));
    setSupportActionBar(toolbar);
    getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back100);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
  }

}
