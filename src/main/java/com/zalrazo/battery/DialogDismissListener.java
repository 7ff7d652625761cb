/*
 * Click listener bound to one dialog; any click on its view closes that dialog through
 * MainUiActivity.dismissDialog.
 */
package com.zalrazo.battery;

import android.app.Dialog;
import android.view.View;

final class DialogDismissListener implements View.OnClickListener{
  private final Dialog dialog;

  private DialogDismissListener(Dialog dialog) {
    this.dialog = dialog;
  }

  public static View.OnClickListener create(Dialog dialog){
    return new DialogDismissListener(dialog);
  }

  @Override
  public void onClick(View v) {
    MainUiActivity.dismissDialog(dialog, v);
  }
}
