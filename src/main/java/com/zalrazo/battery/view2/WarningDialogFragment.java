/*
 * Shows a dialog built from a custom layout whose agree ripple opens the address in the site_url
 * string resource and then dismisses the dialog.
 */
package com.zalrazo.battery.view2;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.andexert.library.RippleView;
import com.zalrazo.battery.R;

public class WarningDialogFragment extends DialogFragment {

    void openSite(final RippleView v) {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(this.getContext().getString(R.string.site_url));
        i.setData(uri);
        // dismiss comes after startActivity, so when no app can open the URL the thrown
        // ActivityNotFoundException leaves the dialog showing.
        startActivity(i);
        dismiss();
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
        LayoutInflater inflater = LayoutInflater.from(this.getContext());
        // Inflated with no parent because AlertDialog supplies the container through setView.
        View dialogView = inflater.inflate(R.layout.warning_dialog_layout, null);
        RippleView rippleView = (RippleView) dialogView.findViewById(R.id.ripple_agree);
        rippleView.setOnRippleCompleteListener(WarningAgreeListener.create(this));
        builder.setView(dialogView);
        return builder.create();
    }
}
