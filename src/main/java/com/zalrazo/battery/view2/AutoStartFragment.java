/*
 * Lists apps that start automatically, split into an auto-start group and a disabled group.
 * onCreate makes the AsyncLoader. onCreateView builds the AutoStartAdapter, gives it that loader
 * for its toggle worker and a WarningPresenter for the no-root case, then runs PrimaryProgressTask
 * on TaskExecutor. loadAutoStart reads the loader's map and posts either SecondaryProgressTask or
 * ListProgressTask to the fragment's Handler, so the follow-up work runs on the thread that
 * created the fragment.
 */
package com.zalrazo.battery.view2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalrazo.battery.R;
import com.zalrazo.battery.adapter.AutoStartAdapter;
import com.zalrazo.battery.model.ItemGroup;
import com.zalrazo.battery.utils.AsyncLoader;
import com.zalrazo.battery.utils.TaskExecutor;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * This fragment shows the list of auto start applications
 *
 */
public class AutoStartFragment extends Fragment {

    /**
     * Holds the host cast in onAttach; cleared in onDetach.
     */
    private Marker listener;
    private AutoStartAdapter adapter;
    Map autoStartMap;
    private TextView emptyView;
    /**
     * Created in onCreate; onCreateView and loadAutoStart use it, so both must run after onCreate.
     */
    private AsyncLoader manager = null;

    private String argOne;
    private String argTwo;
    /**
     * Bound to the looper of the thread that constructs the fragment; tasks posted here run there.
     */
    private Handler handler = new Handler();

    public static AutoStartFragment newInstance(final String param1, final String param2) {
        AutoStartFragment fragment = new AutoStartFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }//newInstance

    /**
     * The map's "OPEN" list feeds the auto-start group and its "CLOSE" list the disabled group.
     */
    final void loadAutoStart(final ProgressBar loadingBar) {
        List items = new LinkedList();
        autoStartMap = manager.getAutoStartMap();
        // With neither key present, the secondary task is posted instead of a list.
        if (autoStartMap.get("OPEN") == null && autoStartMap.get("CLOSE") == null) {
            handler.post(SecondaryProgressTask.create(this, loadingBar));
        } else {
            //Process the auto start map
            ItemGroup autoStartGroup = new ItemGroup();
            autoStartGroup.setName(loadingBar.getContext().getString(R.string.category_auto_start));
            autoStartGroup.setItems((List) autoStartMap.get("OPEN"));

            ItemGroup closeGroup = new ItemGroup();
            closeGroup.setName(loadingBar.getContext().getString(R.string.category_disable_auto_start));
            closeGroup.setItems((List) autoStartMap.get("CLOSE"));

            if (items.size() != 0)
                items.clear();
            
            // Empty groups are left out so no header appears without rows; when both are empty, an
            // empty list is posted.
            if (autoStartGroup.getItems().size() != 0) {
                items.add(autoStartGroup);
            }//if

            if (closeGroup.getItems().size() != 0) {
                items.add(closeGroup);
            }//if
            handler.post(ListProgressTask.create(this, loadingBar, items));
        }//if
    }//loadAutoStart

    void showList(final ProgressBar loadProgress, final List items) {
        // INVISIBLE keeps the bar's space in the layout, unlike GONE.
        loadProgress.setVisibility(View.INVISIBLE);
        // The adapter accepts only its first non-empty group list, so a later reload does not
        // replace it.
        adapter.setItems(items);
    }

    final void showEmpty(final ProgressBar loadProgress) {
        loadProgress.setVisibility(View.INVISIBLE);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        try {
            // The host must implement Marker; otherwise attaching fails with a ClassCastException.
            listener = (Marker) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        manager = new AsyncLoader(this.getContext());
        if (getArguments() != null) {
            argOne = getArguments().getString(ARG_PARAM1);
            argTwo = getArguments().getString(ARG_PARAM2);
        }//if
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_autostart, container, false);
        final ListView listView = (ListView) view.findViewById(R.id.lv_auto_start);
        ProgressBar loading = (ProgressBar) view.findViewById(R.id.loading_pb);
        emptyView = (TextView) view.findViewById(R.id.tv_no_app_need_manager);
        // A new adapter per view creation; initWorker leaves an existing static worker in place.
        adapter = new AutoStartAdapter(this.getContext(), new WarningPresenter(this));
        adapter.initWorker(manager);
        listView.setAdapter(adapter);
        // Loading starts through TaskExecutor, with the progress bar passed along.
        TaskExecutor.getInstance().execute(PrimaryProgressTask.create(this, loading));
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        // emptyView is set in onCreateView, so this relies on the view having been created.
        emptyView.setVisibility(View.GONE);
    }

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

}
