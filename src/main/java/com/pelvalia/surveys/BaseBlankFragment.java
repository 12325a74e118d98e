/*
 * Base fragment that inflates fragment_blank, stores its submit button, header image, frame and
 * root in public fields, then calls loadSurvey, an empty hook that subclasses override to style
 * those views.
 */
package com.pelvalia.surveys;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class BaseBlankFragment extends Fragment {
    /**
     * Fragments need a public no-argument constructor because the framework recreates them by
     * reflection.
     */
    public BaseBlankFragment(){
        //Required empty constructor
    }

    public static BaseBlankFragment newInstance() {
        return new BaseBlankFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public Button _submitButton;
    public ImageView _header;
    public FrameLayout _blankFrame;
    public View _rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        _rootView = inflater.inflate(R.layout.fragment_blank, container, false);
        _submitButton = _rootView.findViewById(R.id.submitbutton);
        _header = _rootView.findViewById(R.id.headerView);

        _blankFrame = _rootView.findViewById(R.id.blankFrameLayout);

        // Runs after the fields are assigned, so overrides can use them, and before the view is
        // returned for attachment.
        loadSurvey();
        return _rootView;
    }

    public void loadSurvey(){
    }
}
