/*
 * Builds an alert dialog from a message kept in the fragment's arguments bundle, so the text is
 * still there when the framework recreates the fragment. newInstance is the way to create one.
 */
package com.pelvalia.userreg.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.pelvalia.userreg.R;

/**
 * Dialog that shows a form validation message with one button that closes it.
 */
public class ValidationErrorFragment extends DialogFragment {
    private static final String ARG_MESSAGE = "message";

    public static ValidationErrorFragment newInstance(String message) {
        ValidationErrorFragment fragment = new ValidationErrorFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The positive button has a null listener, so pressing it only dismisses the dialog.
        return new AlertDialog.Builder(getActivity())
                .setMessage(getArguments().getString(ARG_MESSAGE))
                .setPositiveButton(R.string.userreg_ok, null)
                .create();
    }
}
