/*
 * Shows one check-in through data binding. newInstance stores the check-in id in the arguments,
 * onCreate builds a CheckInViewModel from that id, and onCreateView binds the model to the
 * inflated layout. A press anywhere on the check-in layout shuts the model down.
 */
package com.pelvalia.activations.ui;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelvalia.activations.R;
import com.pelvalia.activations.databinding.FragmentCheckInBinding;
import com.pelvalia.activations.viewmodels.CheckInViewModel;

public class CheckInFragment extends Fragment {

    /**
     * Bundle key shared by newInstance and onCreate; both must use the same string.
     */
    private static final String ARG_CHECK_IN_ID = "arg-check-in=id";

    private CheckInViewModel _viewModel;

    public static CheckInFragment newInstance(String checkInKey) {
        CheckInFragment fragment = new CheckInFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CHECK_IN_ID, checkInKey);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needs the arguments set by newInstance; a fragment created any other way has no
        // arguments here.
        _viewModel = new CheckInViewModel(getContext(), getArguments().getString(ARG_CHECK_IN_ID));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        FragmentCheckInBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_check_in, container, false);
        binding.setCheckIn(_viewModel);

        final LinearLayout ll = binding.getRoot().findViewById(R.id.checkinLay);

        ll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {

                    // any touch on the screen shuts the view model down
                    if (_viewModel != null) {

                        // The field is not cleared, so each later press calls onDestroy again.
                        _viewModel.onDestroy();
                    }
                }
                // Returning true claims the whole gesture, so the move and up events also come
                // here and not to other handlers.
                return true;
            }
        });

        return binding.getRoot();
    }
}
