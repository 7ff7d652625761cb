/*
 * Shows the about screen, with the app's version name and two ripple buttons. When a ripple's
 * animation completes, RootRippleListener or DonateRippleListener calls onRoot or onDonate. These
 * open a web page with an ACTION_VIEW intent and then record the click through a lazily fetched
 * AnalyticsTracker. The host activity must implement FragmentListener or onAttach fails.
 * newInstance stores two strings in the arguments bundle, and onCreate reads them back.
 */
package com.zalrazo.battery.view2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.zalrazo.battery.R;
import com.zalrazo.battery.utils.AnalyticsTracker;
import com.zalrazo.battery.utils.PackageUtils;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link AboutFragment#newInstance} factory method to
 * create an instance of this fragment.
 *
 */
public class AboutFragment extends Fragment {
    /**
     * Bundle keys shared by newInstance and onCreate, which must agree on them.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private FragmentListener listener;
    /**
     * Fetched on the first click and kept for later clicks.
     */
    AnalyticsTracker statsHelper = null;

    private String firstArg;
    private String secondArg;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1
     *           Parameter 1.
     * @param param2
     *           Parameter 2.
     * @return A new instance of fragment AboutFragment.
     */
    public static AboutFragment newInstance(final String param1, final String param2) {
        // Arguments go through the bundle so they survive the system recreating the fragment.
        AboutFragment fragment = new AboutFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    final void onDonate(final RippleView v) {
        openDonatePage();
    }

    final void onRoot(final RippleView v) {
        openHome();
    }

    public void openHome() {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vendor.example/"));
        // startActivity throws ActivityNotFoundException when no app can show the URL; the click
        // is then not tracked, since tracking comes after.
        startActivity(i);
        if (statsHelper == null) {
            statsHelper = AnalyticsTracker.getInstance(this.getContext());
        }
        statsHelper.trackButtonClick(R.string.btnAction, R.string.toRootLabel);
    }

    public void openDonatePage(){
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vendor.example/thank-you.htm"));
        startActivity(i);
        if (statsHelper == null) {
            statsHelper = AnalyticsTracker.getInstance(this.getContext());
        }
        statsHelper.trackButtonClick(R.string.btnAction, R.string.toDonateLabel);
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        try {
            // Casting here makes a host without FragmentListener fail at attach time with a
            // ClassCastException naming the context.
            listener = (FragmentListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()+ " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment was built without newInstance; the fields then
        // stay null.
        if (getArguments() != null) {
            firstArg = getArguments().getString(ARG_PARAM1);
            secondArg = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        RippleView donateRV = (RippleView) view.findViewById(R.id.rv_kingo_donate);
        TextView version = (TextView) view.findViewById(R.id.tv_app_verison);
        // Yields "Version: " followed by whatever PackageUtils.getVersionName returns.
        version.setText(new StringBuilder("Version: ").append(PackageUtils.getVersionName(this.getContext())).toString());
        RippleView rootRV = (RippleView) view.findViewById(R.id.rv_kingo_root);
        // Listeners fire on ripple completion, so each page opens after the ripple animation
        // rather than at the touch.
        rootRV.setOnRippleCompleteListener(RootRippleListener.create(this));
        donateRV.setOnRippleCompleteListener(DonateRippleListener.create(this));
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference so the detached fragment does not keep the activity.
        listener = null;
    }

}
