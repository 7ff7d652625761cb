/*
 * Provides a lock screen page whose only views are a gradient and a cover, which setAdVisible
 * shows or hides together.
 */
package com.daldato.lockscreen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daldato.lockscreen.fragment.LockScreenFragment;

public class LockScreenEmptyFragment extends LockScreenFragment {

    private View gradientView;
    private View coverView;

    final void setAdVisible(boolean visible) {
        // Both views stay null until onCreateView runs, so an earlier call does nothing and the
        // views keep their layout visibility.
        if (gradientView != null && coverView != null) {
            if (visible) {
                gradientView.setVisibility(View.VISIBLE);
                coverView.setVisibility(View.VISIBLE);
            } else {
                // GONE rather than INVISIBLE, so the hidden views take no layout space.
                gradientView.setVisibility(View.GONE);
                coverView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lock_screen_empty_layout, container, false);
        gradientView = view.findViewById(R.id.screen_lock_ad_gradient);
        coverView = view.findViewById(R.id.screen_lock_ad_cover);
        return view;
    }
}
