// Stand-in for com.github.dkharrat.nexusdialog (not served by any registry here): own code, only
// the members the app calls. One element of a form: its name, model and cached view.
package com.github.dkharrat.nexusdialog;

import android.content.Context;
import android.view.View;

public abstract class FormElementController {
    private final Context context;
    private final String name;
    private FormModel model;
    private View view;

    protected FormElementController(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public Context getContext() {
        return context;
    }

    public String getName() {
        return name;
    }

    public FormModel getModel() {
        return model;
    }

    void setModel(FormModel model) {
        this.model = model;
    }

    /**
     * Built by createView on first use, then kept.
     */
    public View getView() {
        if (view == null) {
            view = createView();
        }
        return view;
    }

    protected abstract View createView();

    /**
     * Shows the model's current value in the view.
     */
    public abstract void refresh();

    /**
     * Shows a validation message, or hides it for null. Elements without a value have none.
     */
    public void setError(String message) {
    }
}
