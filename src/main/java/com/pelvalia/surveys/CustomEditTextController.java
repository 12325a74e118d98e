/*
 * A labeled free-text field for a NexusDialog form, kept in step with the form model. createView
 * builds the label and error wrapper and places the field view inside it. createFieldView inflates
 * the EditText, loads it from the model, then writes every edit back under the field's name.
 * Styling comes from the TextFieldElement template: its layout is applied, the hint is cleared,
 * and a rounded background is drawn either filled with BackColor or as a gray outline. refresh
 * copies the model value into the EditText only when the text differs.
 */
package com.pelvalia.surveys;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.PaintDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.github.dkharrat.nexusdialog.controllers.LabeledFieldController;
import com.pelvalia.mobilecore.models.elements.TextFieldElement;

public class CustomEditTextController extends LabeledFieldController {
    private TextView errorView;
    /**
     * Set only by createFieldView, so it stays null until the field view has been built.
     */
    private EditText _et;
    private TextFieldElement _textTemplate;
    private Activity _ctx;

    public CustomEditTextController(TextFieldElement element, Activity ctx, String key, String label, final String hint, boolean required) {
        super(ctx, key, label, required);

        _textTemplate = element;
        _ctx = ctx;
    }

    @Override
    protected View createFieldView() {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.custom_edittext_layout, null);

        _et = view.findViewById(R.id.editText);
        // Loading the model value before the watcher is attached keeps this initial setText from
        // writing straight back into the model.
        refresh(_et); // need to initialize the EditText with the model's current value

        _et.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable text) {
                // Stores the whole text as a String on every change, so a cleared field holds ""
                // rather than null.
                getModel().setValue(getName(), _et.getText().toString());
            }
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // do nothing
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // do nothing
            }
        });
        // The template layout is applied first; the hint is then cleared, so any hint the layout
        // set does not survive.
        _textTemplate.applyLayout(_ctx, _et);
        _et.setHint("");

        PaintDrawable p;
        // BackColor has to be a string Color.parseColor accepts, or an IllegalArgumentException
        // escapes this method.
        if(_textTemplate.BackColor != null) {
            p = new PaintDrawable();
            p.setCornerRadius(30);
            p.getPaint().setColor(Color.parseColor(_textTemplate.BackColor));
            p.getPaint().setStyle(Paint.Style.FILL);
        } else {
            // Colour 0 is transparent; with STROKE style and width 3 only a gray rounded outline
            // is drawn.
            p = new PaintDrawable(0);
            p.setCornerRadius(30);
            p.getPaint().setColor(Color.GRAY);
            p.getPaint().setStrokeWidth(3);
            p.getPaint().setStyle(Paint.Style.STROKE);
        }
        _et.setBackground(p);

        return view;
    }

    @Override
    protected View createView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.custom_form_labeled_element, null);

        errorView = view.findViewById(R.id.field_error);

        TextView labelView = view.findViewById(R.id.field_label);
        // There is no fallback here: PromptFont and its Color must be present and parseable.
        labelView.setTextColor(Color.parseColor(_textTemplate.PromptFont.Color));
        if (getLabel() == null) {
            labelView.setVisibility(View.GONE);
        }
        else {
            labelView.setText(getLabel());
        }

        FrameLayout fieldContainer = view.findViewById(R.id.field_container);
        fieldContainer.addView(getFieldView());

        return view;
    }

    @Override
    public void setError(String msg) {

        // errorView is assigned in createView, so this must not run before the view exists; null
        // hides the message.
        if (msg == null) {
            errorView.setVisibility(View.GONE);
        }
        else {
            errorView.setText(msg);
            errorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void refresh() {
        refresh(_et);
    }

    /**
     * The null guard covers refresh() being called before createFieldView has created the
     * EditText.
     */
    private void refresh(EditText et) {
        if (et == null) {
            return;
        }

        // A missing model value is shown as "", and the text is rewritten only when it differs.
        Object val = getModel().getValue(getName());
        String valString = "";
        if (val != null) {
            valString = val.toString();
        }
        if (!valString.equals(et.getText().toString())) {
            et.setText(valString);
        }
    }
}
