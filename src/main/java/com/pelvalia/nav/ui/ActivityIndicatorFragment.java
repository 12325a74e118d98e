/*
 * Fragment that shows only the fragment_activity_indicator layout; it holds no state, so
 * newInstance just constructs it and onCreateView inflates without attaching to the container.
 */
package com.pelvalia.nav.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvalia.nav.R;

public class ActivityIndicatorFragment extends Fragment {

    public static ActivityIndicatorFragment newInstance() {
        return new ActivityIndicatorFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_activity_indicator, container, false);
    }
}
