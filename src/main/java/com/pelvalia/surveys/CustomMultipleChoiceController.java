/*
 * A checkbox question built on NexusDialog's CheckBoxController; the model keeps a Set<String> of
 * the checked option texts under the field name. createView wraps the field in a label and error
 * layout. createFieldView restyles each CheckBox from the template's TitleFont, swaps its button
 * image for a StateListDrawable filled once the selected and deselected assets load
 * asynchronously, and adds a listener that rebuilds the answer set on every toggle. In
 * single-select mode, checking one box unchecks the others, and unchecking the last box stores
 * null instead of an empty set.
 */
package com.pelvalia.surveys;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.github.dkharrat.nexusdialog.controllers.CheckBoxController;
import com.pelvalia.mobilecore.TzCompletionStatusNotifier;
import com.pelvalia.mobilecore.models.elements.MultipleChoiceElement;
import com.pelvalia.mobilecore.repositories.AssetRepository;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class CustomMultipleChoiceController extends CheckBoxController {
    private TextView errorView;
    private boolean _singleSelect;
    private MultipleChoiceElement _cbxTemplate;
    private Activity _ctx;
    /**
     * Option texts, looked up with a field-view child index. This assumes the children are the
     * checkboxes in option order, so child i matches option i.
     */
    private ArrayList<String> _checkboxQuestions;
    public CustomMultipleChoiceController(MultipleChoiceElement element, Activity ctx, String key, String label, boolean required, ArrayList<String> checkboxQuestions, boolean optionsAreJSON, boolean singleSelect) {
        super(ctx, key, label, required, checkboxQuestions, optionsAreJSON);
        _cbxTemplate = element;
        _ctx = ctx;
        _checkboxQuestions = checkboxQuestions;
        _singleSelect = singleSelect;
    }

    @Override
    protected View createView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.custom_form_labeled_element, null);

        errorView = view.findViewById(R.id.field_error);

        TextView labelView = view.findViewById(R.id.field_label);
        try {
            // A missing TitleFont or Color, or an unparseable colour, falls back to light gray.
            labelView.setTextColor(Color.parseColor(_cbxTemplate.TitleFont.Color));
        } catch (Exception e) {
            labelView.setTextColor(Color.LTGRAY);
            e.printStackTrace();
        }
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
    protected View createFieldView() {
        // The base class builds the container holding one CheckBox per option; only the CheckBox
        // children are restyled.
        ViewGroup v = (ViewGroup) super.createFieldView();
        int c = v.getChildCount();
        for (int i = 0; i < c; i++) {
            View child = v.getChildAt(i);
            if (child instanceof CheckBox) {
                try {
                    ((CheckBox) child).setTextColor(Color.parseColor(_cbxTemplate.TitleFont.Color));
                } catch (Exception e) {
                    ((CheckBox) child).setTextColor(Color.LTGRAY);
                    e.printStackTrace();
                }
                try {
                    ((CheckBox) child).setTextSize(_cbxTemplate.TitleFont.PointSize);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // One drawable is shared by both load callbacks. Each calls setCheckboxImages,
                // which does nothing until both assets have content. A failed load leaves the
                // drawable without states.
                final StateListDrawable checkboxStates;
                checkboxStates = new StateListDrawable();
                // the state images are applied once both assets have been loaded
                AssetRepository.getAssetContentAsync(getContext(), _cbxTemplate.SelectedAsset, new TzCompletionStatusNotifier() {
                    public void onSuccess() {
                        setCheckboxImages(checkboxStates);
                    }
                    public void onFailure(String str) {
                    }
                });
                AssetRepository.getAssetContentAsync(getContext(), _cbxTemplate.DeselectedAsset, new TzCompletionStatusNotifier() {
                    public void onSuccess() {
                        setCheckboxImages(checkboxStates);
                    }
                    public void onFailure(String str) {
                    }
                });
                CheckBox mCheckBox = (CheckBox) child;
                // The drawable is attached while it is still empty; once states are added,
                // refresh() invalidates the boxes so they redraw.
                mCheckBox.setButtonDrawable(checkboxStates);
                final float scale = _ctx.getResources().getDisplayMetrics().density;
                // Converts 10dp to pixels with rounding: density 2.0 gives 20.5, which truncates
                // to 20; density 1.5 gives 15.5, which truncates to 15.
                int padding = (int) (10 * scale + 0.5f);
                // Left, top and bottom padding grow by that amount; right padding is kept.
                mCheckBox.setPadding(mCheckBox.getPaddingLeft() + padding, mCheckBox.getPaddingTop() + padding, mCheckBox.getPaddingRight(), mCheckBox.getPaddingBottom() + padding);
                mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                        ViewGroup v = (ViewGroup) getFieldView();
                        int c = v.getChildCount();
                        // The toggled box's child index, used below as the option index. It stays
                        // 0 if the box is not found.
                        int selectedIndex = 0; // the index of the check box that has been selected
                        for (int i = 0; i < c; i++) {
                            View child = v.getChildAt(i);
                            if (child instanceof CheckBox) {
                                if (child == buttonView) {
                                    selectedIndex = i;
                                    break;
                                }
                            }
                        }

                        // Changes go into a copy, and the model is updated only through setValue.
                        Set<String> answers = new HashSet<String>(retrieveModelValues()); // clone the set so that we're not modifying the one in the model
                        if (isChecked) {
                            // Unchecking a box that was checked re-enters this listener for that
                            // box, which writes its own update to the model. The outer call's
                            // setValue below runs afterwards and overwrites it.
                            if(_singleSelect) {
                                //uncheck all OTHER checkboxes
                                for (int i = 0; i < c; i++) {
                                    View child = v.getChildAt(i);
                                    if (child instanceof CheckBox) {
                                        if (child != buttonView) {
                                            ((CheckBox)child).setChecked(false);
                                            answers.remove(_checkboxQuestions.get(i));
                                        }
                                    }
                                }
                            }
                            // checkbox that was changed is now checked
                            answers.add(_checkboxQuestions.get(selectedIndex));
                            getModel().setValue(getName(), answers);
                        }
                        else {
                            answers.remove(_checkboxQuestions.get(selectedIndex));
                            // Example: unchecking the only checked box leaves an empty set.
                            // Single-select stores null (no answer); multi-select stores the empty
                            // set.
                            if(answers.size() == 0) {
                                if(_singleSelect) {
                                    getModel().setValue(getName(), null);
                                } else {
                                    getModel().setValue(getName(), answers);
                                }
                            } else {
                                getModel().setValue(getName(), answers);
                            }
                        }
                    }
                });
            }
        }
        return v;
    }

    @SuppressWarnings("unchecked")
    private Set<String> retrieveModelValues() {
        // The model value is cast unchecked to Set<String>. When nothing is stored, a new empty
        // set is returned but not saved to the model.
        Set<String> val = (Set<String>) getModel().getValue(getName());
        if (val == null) {
            val = new HashSet<String>();
        }
        return val;
    }

    @Override
    public void refresh() {
        super.refresh();
        // This uses getView(), so it relies on the view already being built. Invalidating each box
        // makes it redraw with any newly added drawable states.
        ViewGroup g = getView().findViewById(R.id.form_checkbox_container);
        int c = g.getChildCount();
        for (int i = 0; i < c; i++) {
            View child = g.getChildAt(i);
            if (child instanceof CheckBox) {
                child.invalidate();
            }
        }
    }

    @Override
    public void setError(String msg) {
        if (msg == null) {
            errorView.setVisibility(View.GONE);
        }
        else {
            errorView.setText(msg);
            errorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both assets must have drawable content, or nothing happens; the callback for the other asset
     * will try again.
     */
    private void setCheckboxImages(final StateListDrawable checkboxStates) {
        if (_cbxTemplate.SelectedAsset.getDrawableContent() == null || _cbxTemplate.DeselectedAsset.getDrawableContent() == null) {
            return;
        }
        // The states and the redraw are posted to the UI thread because the asset callbacks may
        // arrive on another thread.
        _ctx.runOnUiThread(new Runnable() {
            public void run() {
                // StateListDrawable uses the first state that matches. The empty state set matches
                // everything, so the checked state has to be added before it.
                checkboxStates.addState(new int[]{android.R.attr.state_checked}, _cbxTemplate.SelectedAsset.getDrawableContent());
                checkboxStates.addState(new int[]{}, _cbxTemplate.DeselectedAsset.getDrawableContent());
                refresh();
            }
        });
    }
}
