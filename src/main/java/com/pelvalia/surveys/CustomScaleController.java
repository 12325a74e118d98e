/*
 * A numeric slider question that maps a SeekBar onto the integer range from lowValue to highValue.
 * The SeekBar itself runs from 0 to high minus low. Each move adds lowValue to the progress, shows
 * the number and stores it as a String in the model. The end captions come from the question's
 * Settings.Scale start and end values. Text, track and thumb take TitleFont.Color when the
 * template provides one, and black otherwise. The label and error text are rendered as HTML.
 * refresh does nothing, so model values set elsewhere are never pushed back to the slider.
 */
package com.pelvalia.surveys;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.github.dkharrat.nexusdialog.controllers.LabeledFieldController;
import com.pelvalia.mobilecore.models.elements.ScaleElement;
import com.pelvalia.surveys.models.QuestionObject;

public class CustomScaleController extends LabeledFieldController {
    /**
     * The inclusive range bounds; highValue - lowValue becomes the slider maximum.
     */
    private int _lowValue;
    private int _highValue;
    private TextView errorView;
    private ScaleElement _scaleTemplate;
    private QuestionObject _question;

    public CustomScaleController(ScaleElement element, Activity ctx, QuestionObject question, String key, String label, int lowValue, int highValue, boolean required) {
        super(ctx, key, label, required);
        _lowValue = lowValue;
        _highValue = highValue;
        _scaleTemplate = element;
        _question = question;
    }

    @Override
    protected View createView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.custom_form_labeled_element, null);

        errorView = view.findViewById(R.id.field_error);

        TextView labelView = view.findViewById(R.id.field_label);
        // Without a template, TitleFont or Color the label falls back to black, like the slider
        // part; a Color that is set must be parseable.
        labelView.setTextColor(_scaleTemplate != null && _scaleTemplate.TitleFont != null && _scaleTemplate.TitleFont.Color != null ? Color.parseColor(_scaleTemplate.TitleFont.Color) : Color.BLACK);
        if (getLabel() == null) {
            labelView.setVisibility(View.GONE);
        }
        else {
            // The flagged Html.fromHtml overload needs API 24 (N); older devices use the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                labelView.setText(Html.fromHtml(getLabel(), Html.FROM_HTML_MODE_LEGACY));
            } else {
                labelView.setText(Html.fromHtml(getLabel()));
            }
        }

        FrameLayout fieldContainer = view.findViewById(R.id.field_container);
        fieldContainer.addView(getFieldView());

        return view;
    }

    @Override
    protected View createFieldView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.custom_scale_layout, null);

        final TextView label;
        TextView lowLabel;
        TextView hiLabel;
        SeekBar scaleSlider = view.findViewById(R.id.seekBar);
        label = view.findViewById(R.id.scaleTextView);
        lowLabel = view.findViewById(R.id.scaleLow);
        hiLabel = view.findViewById(R.id.scaleHi);

        // Example: low 1 and high 7 give a maximum of 6, so progress 0..6 maps to 1..7.
        scaleSlider.setMax(_highValue - _lowValue);
        // The number starts at lowValue, but nothing is written to the model until the slider
        // moves, so an untouched slider leaves the answer unset.
        label.setText(String.valueOf(_lowValue));
        // question.Settings.Scale must be present; its StartValue and EndValue are used as the
        // caption text as given.
        lowLabel.setText(_question.Settings.Scale.StartValue);
        hiLabel.setText(_question.Settings.Scale.EndValue);

        if(_scaleTemplate != null && _scaleTemplate.TitleFont != null && _scaleTemplate.TitleFont.Color != null) {
            label.setTextColor(Color.parseColor(_scaleTemplate.TitleFont.Color));
            lowLabel.setTextColor(Color.parseColor(_scaleTemplate.TitleFont.Color));
            hiLabel.setTextColor(Color.parseColor(_scaleTemplate.TitleFont.Color));
            // SRC_IN replaces the track and thumb colours with the template colour while keeping
            // their shapes.
            scaleSlider.getProgressDrawable().setColorFilter(Color.parseColor(_scaleTemplate.TitleFont.Color), PorterDuff.Mode.SRC_IN);
            scaleSlider.getThumb().setColorFilter(Color.parseColor(_scaleTemplate.TitleFont.Color), PorterDuff.Mode.SRC_IN);
        } else {
            label.setTextColor(Color.BLACK);
            lowLabel.setTextColor(Color.BLACK);
            hiLabel.setTextColor(Color.BLACK);
            scaleSlider.getProgressDrawable().setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
            scaleSlider.getThumb().setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
        }

        scaleSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Example: progress 3 with lowValue 1 becomes 4, and the model stores the string
                // "4", not an int.
                progress += _lowValue;
                label.setText(String.valueOf(progress));
                getModel().setValue(getName(), String.valueOf(progress));
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        return view;
    }

    @Override
    public void setError(String msg) {
        // null hides the message; errorView exists only after createView has run.
        if (msg == null) {
            errorView.setVisibility(View.GONE);
        }
        else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                errorView.setText(Html.fromHtml(msg, Html.FROM_HTML_MODE_LEGACY));
            } else {
                errorView.setText(Html.fromHtml(msg));
            }
            errorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void refresh() {

    }
}
