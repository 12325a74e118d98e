package com.pelvalia.mobilecore;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

/**
 * View helpers shared by the modules.
 */
public class UIHelper {

    /**
     * The activity behind the view's context, found by unwrapping context wrappers.
     */
    public static Activity getActivity(View view) {
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        throw new IllegalStateException("The view is not attached to an activity.");
    }
}
