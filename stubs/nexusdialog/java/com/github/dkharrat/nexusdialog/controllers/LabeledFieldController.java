// Stand-in for com.github.dkharrat.nexusdialog (not served by any registry here): own code, only
// the members the app calls. A form field with a label and a required check.
package com.github.dkharrat.nexusdialog.controllers;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.dkharrat.nexusdialog.FormElementController;
import com.github.dkharrat.nexusdialog.R;

import java.util.Collection;

public abstract class LabeledFieldController extends FormElementController {
    private final String label;
    private final boolean required;
    private View fieldView;

    public LabeledFieldController(Context ctx, String name, String label, boolean required) {
        super(ctx, name);
        this.label = label;
        this.required = required;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Built by createFieldView on first use, then kept.
     */
    public View getFieldView() {
        if (fieldView == null) {
            fieldView = createFieldView();
        }
        return fieldView;
    }

    protected abstract View createFieldView();

    /**
     * The label above the field.
     */
    @Override
    protected View createView() {
        LinearLayout view = new LinearLayout(getContext());
        view.setOrientation(LinearLayout.VERTICAL);
        TextView labelView = new TextView(getContext());
        labelView.setText(label);
        view.addView(labelView);
        view.addView(getFieldView());
        return view;
    }

    /**
     * "<label> is a required field" when the field is required and its value is null, an empty
     * text or an empty selection; null otherwise.
     */
    public String validateInput() {
        if (!required) {
            return null;
        }
        Object value = getModel().getValue(getName());
        boolean empty = value == null
                || (value instanceof String && ((String) value).trim().isEmpty())
                || (value instanceof Collection && ((Collection<?>) value).isEmpty());
        return empty ? getContext().getString(R.string.required_field_error_msg, label) : null;
    }
}
