/*
 * Shows a WarningDialogFragment whenever onUnauthorized is called, adding it through the owning
 * fragment's activity.
 */
package com.zalrazo.battery.view2;

import android.support.v4.app.FragmentTransaction;

import com.zalrazo.battery.adapter.UnauthorizedCallback;

class WarningPresenter implements UnauthorizedCallback {
    final AutoStartFragment fragment;

    WarningPresenter(AutoStartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUnauthorized() {
        final WarningDialogFragment warning = new WarningDialogFragment();
        // getActivity must be non-null here, so the owning fragment has to be attached when this
        // callback fires.
        final FragmentTransaction transaction = fragment.getActivity()
                .getSupportFragmentManager()
                .beginTransaction();
        // The dialog is added under the tag "warning", and the transaction is then committed.
        transaction.add(warning, "warning");
        transaction.commit();
    }
}
