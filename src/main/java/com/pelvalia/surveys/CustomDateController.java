/*
 * Date form field for the nexusdialog form library: a DatePicker starting at today writes each
 * picked date into the model as a month/day/year string. createView wraps it in a labeled layout
 * whose label color comes from the template and which carries an error text. Until the user
 * changes the date, nothing is written to the model.
 */
package com.pelvalia.surveys;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.github.dkharrat.nexusdialog.controllers.LabeledFieldController;
import com.pelvalia.mobilecore.models.elements.TextFieldElement;

import java.util.Calendar;

public class CustomDateController extends LabeledFieldController {
    public CustomDateController(TextFieldElement textTemplate, Activity context, String modelKey, String labelText, boolean required) {
        super(context, modelKey, labelText, required);

        _textTemplate = textTemplate;
        }

    private TextFieldElement _textTemplate;
    /**
     * Set in createView; setError needs it.
     */
    private TextView errorView;

    @Override
    protected View createFieldView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.custom_date_layout, null);

        //set DatepPicker look
        final DatePicker datePicker = view.findViewById(R.id.datePicker);
        datePicker.setBackgroundColor(Color.parseColor("#000000"));

        // update date field
        final Calendar calendar = Calendar.getInstance();
        // Today is taken from a Calendar in the device's default time zone and locale.
        calendar.setTimeInMillis(System.currentTimeMillis());
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based, so month 0 with day 9 is written as "1/9/" plus the
                // year, with no zero padding.
                getModel().setValue(getName(), (monthOfYear + 1) + "/" + dayOfMonth + "/" + year);
            }
        });

        return view;
    }
    @Override
    protected View createView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.custom_form_labeled_element, null);
        errorView = view.findViewById(R.id.field_error);

        TextView labelView = view.findViewById(R.id.field_label);
        // Unlike the checkbox field there is no fallback here, so the template must carry a color
        // string that Color.parseColor accepts.
        labelView.setTextColor(Color.parseColor(_textTemplate.Font.Color));

        if (getLabel() == null) {
            labelView.setVisibility(View.GONE);
        } else {
            labelView.setText(getLabel());
        }

        // add the actual field view
        FrameLayout editFrame = view.findViewById(R.id.field_container);
        editFrame.addView(getFieldView());

        return view;
    }

    @Override
    public void setError(String error) {
        if (error == null) {
            errorView.setVisibility(View.GONE);
        } else {
            errorView.setText(error);
            errorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void refresh() {
        // no-op
    }
}
