/*
 * Shows one listen-to-win screen. newInstance packs the ID into the arguments, onCreate reads it
 * back and builds a view model that starts loading the data, and onCreateView binds that view
 * model to the inflated layout. A touch on the result area empties the whole back stack and routes
 * the activity to the view model's completion route key. onDestroy releases the view model so it
 * stops receiving events.
 */
package com.pelvalia.listentowin.ui;

import android.annotation.SuppressLint;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pelvalia.listentowin.R;
import com.pelvalia.listentowin.databinding.FragmentListenToWinBinding;
import com.pelvalia.listentowin.viewmodels.ListenToWinViewModel;
import com.pelvalia.mobilecore.AppRouter;

public class ListenToWinFragment extends Fragment
{
    /**
     * Bundle key shared by newInstance and onCreate; both must use it for the ID to make the trip.
     */
    private static final String ARG_LISTEN_TO_WIN_ID = "arg-listen-to-win-id";
    /**
     * Each instance has its own view model, so one destroyed over this one on the back stack
     * leaves it in place. onCreate makes it and onDestroy clears it.
     */
    private ListenToWinViewModel _viewModel = null;

    // ------------------------------------------------------------

    public static ListenToWinFragment newInstance(String listenToWinId)
    {
        ListenToWinFragment fragment = new ListenToWinFragment();

        // The ID goes in arguments rather than a field so that a fragment the system recreates
        // through the public no-argument constructor gets the same ID back.
        Bundle args = new Bundle();
        args.putString(ARG_LISTEN_TO_WIN_ID, listenToWinId);
        fragment.setArguments(args);

        return fragment;
    }

    // ------------------------------------------------------------

    public ListenToWinFragment()
    {}

    // ------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Requires arguments to have been set before onCreate, as newInstance does; a missing key
        // gives a null ID, which is passed on as is.
        String listenToWinId = this.getArguments().getString(ARG_LISTEN_TO_WIN_ID);

        _viewModel = new ListenToWinViewModel(listenToWinId);
    }

    // ------------------------------------------------------------

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        FragmentListenToWinBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_listen_to_win, container, false);

        FrameLayout resultLayout = binding.getRoot().findViewById(R.id.listentowinlay);
        resultLayout.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event){
                // Only the initial press of a gesture dismisses, so a tap or a drag triggers it
                // once. Returning true consumes every event, so touches never reach views
                // underneath.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    DismissListenResults();
                }
                return true;
            }
        });

        binding.setListenToWin(_viewModel);

        return binding.getRoot();
    }

    // ------------------------------------------------------------

    public void DismissListenResults()
    {
        FragmentActivity parentActivity = getActivity();

        FragmentManager fm = ((AppCompatActivity)parentActivity).getSupportFragmentManager();
        // very important to use "if" here as this line just prevents a crash
        if (fm.getBackStackEntryCount() > 0) {
            int firstEntryId = fm.getBackStackEntryAt(0).getId();
            try {
                // Popping inclusively from the first entry's ID removes every entry, not just this
                // fragment; with three entries, all three go.
                fm.popBackStack(firstEntryId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } catch(Exception e) {
                Log.i("DEBUG", "IllegalStateException on exit");
            }
        }

        // Routes with the activity captured before the pop. The key is null until the
        // listen-to-win record has arrived.
        AppRouter.routeTo(parentActivity, _viewModel.getOnCompletionRouteKey());
    }

    // ------------------------------------------------------------

    @Override
    public void onDestroy()
    {
        // Guards a second destroy.
        if (_viewModel != null) {
            _viewModel.onDestroy();
            _viewModel = null;
        }

        super.onDestroy();
    }
}
