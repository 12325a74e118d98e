/*
 * Checkbox form field for the nexusdialog form library that styles its label and boxes from a
 * CheckboxElement template, replaces each box image with downloaded selected and deselected
 * assets, and stores the model value as a Set of chosen option texts, or null when single-select
 * leaves nothing chosen. createView wraps the field view in a labeled layout with its own error
 * text, and createFieldView walks the superclass's checkboxes to add styling, image loading and a
 * change listener. Option texts are matched to checkboxes by child position, so the ith child must
 * be the ith element.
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
import com.pelvalia.mobilecore.models.elements.CheckboxElement;
import com.pelvalia.mobilecore.repositories.AssetRepository;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class CustomCheckboxController extends CheckBoxController {
    /**
     * multiSelect goes to the superclass, while singleSelect is enforced only by this class's
     * change listener.
     */
    public CustomCheckboxController(CheckboxElement cbxTemplate, Activity context, String modelKey, String labelText, boolean required, ArrayList<String> elements, boolean multiSelect, boolean singleSelect) {
        super(context, modelKey, labelText, required, elements, multiSelect);

        _cbxTemplate = cbxTemplate;
        _ctx = context;
        _checkboxQuestions = elements;
        _singleSelect = singleSelect;
    }

    private CheckboxElement _cbxTemplate;
    private Activity _ctx;
    private ArrayList<String> _checkboxQuestions;
    private boolean _singleSelect;

    /**
     * Assigned in createView, so setError works only after the view has been created.
     */
    private TextView errorView;
    @Override
    protected View createView() {
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.custom_form_labeled_element, null);
        errorView = view.findViewById(R.id.field_error);

        TextView labelView = view.findViewById(R.id.field_label);
        // A missing template part or an unparsable color falls back to light gray.
        try {
            labelView.setTextColor(Color.parseColor(_cbxTemplate.Title.Font.Color));
        } catch (Exception e) {
            labelView.setTextColor(Color.LTGRAY);
            e.printStackTrace();
        }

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
    protected View createFieldView() {
        ViewGroup layout = (ViewGroup)super.createFieldView();
        final int count = layout.getChildCount();
        for(int i = 0; i < count; i++) {
            View chkBoxView = layout.getChildAt(i);
            if(chkBoxView instanceof CheckBox) {
                try {
                    ((CheckBox)chkBoxView).setTextColor(Color.parseColor(_cbxTemplate.Title.Font.Color));
                } catch (Exception e) {
                    ((CheckBox)chkBoxView).setTextColor(Color.LTGRAY);
                    e.printStackTrace();
                }
                try {
                    ((CheckBox)chkBoxView).setTextSize(_cbxTemplate.Title.Font.PointSize);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Each checkbox gets its own empty state drawable, filled in once both assets have
                // loaded.
                final StateListDrawable checkboxStates = new StateListDrawable();

                // Both loads call setCheckboxImages, which acts only when both drawables exist, so
                // the images appear after whichever load finishes last.
                AssetRepository.getAssetContentAsync(this.getContext(), _cbxTemplate.SelectedAsset, new TzCompletionStatusNotifier() {
                    @Override
                    public void onSuccess() {
                        setCheckboxImages(checkboxStates);
                    }

                    @Override
                    public void onFailure(String statusText) {
                    }
                });

                AssetRepository.getAssetContentAsync(this.getContext(), _cbxTemplate.DeselectedAsset, new TzCompletionStatusNotifier() {
                    @Override
                    public void onSuccess() {
                        setCheckboxImages(checkboxStates);
                    }

                    @Override
                    public void onFailure(String statusText) {
                    }
                });

                final CheckBox chkBoxChecker = (CheckBox)chkBoxView;
                chkBoxChecker.setButtonDrawable(checkboxStates);

                float scale = _ctx.getResources().getDisplayMetrics().density;
                // Converts 10 dp to pixels with rounding: density 2.0 gives 20 px, and 2.75 gives
                // 28 px.
                int dpAsPixels = (int) (10*scale + 0.5f);
                // Adds that padding on the left, top and bottom; the right edge keeps its padding.
                chkBoxChecker.setPadding(chkBoxChecker.getPaddingLeft() + dpAsPixels, chkBoxChecker.getPaddingTop() + dpAsPixels, chkBoxChecker.getPaddingRight(), chkBoxChecker.getPaddingBottom() + dpAsPixels);

                chkBoxChecker.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Finds the child index of the toggled box; selectedIndex stays 0 if it is not
                        // found.
                        ViewGroup checkboxes = (ViewGroup) getFieldView();
                        int selectedIndex = 0;
                        final int count = checkboxes.getChildCount();
                        for(int i = 0; i < count; i++) {
                            View chkBoxView = checkboxes.getChildAt(i);
                            if(chkBoxView instanceof CheckBox) {
                                if (chkBoxView == buttonView) {
                                    selectedIndex = i;
                                    break;
                                }
                            }
                        }

                        // Works on a copy of the stored set, so the model changes only at
                        // setValue.
                        Set<String> checked = new HashSet<>(retrieveModelValues());

                        if(isChecked) {
                            // Unchecking the other boxes fires this listener for each of them
                            // before the outer call writes its set. With A checked and B tapped,
                            // the nested call for A stores null, then this call starts from {A},
                            // removes A, adds B and stores {B}.
                            if(_singleSelect) {
                                for(int i = 0; i < count; i++) {
                                    View chkBoxView = checkboxes.getChildAt(i);
                                    if(chkBoxView instanceof CheckBox) {
                                        if(chkBoxView != buttonView) {
                                            ((CheckBox) chkBoxView).setChecked(false);
                                            checked.remove(_checkboxQuestions.get(i));
                                        }
                                    }
                                }
                            }

                            checked.add(_checkboxQuestions.get(selectedIndex));
                            getModel().setValue(getName(), checked);
                        } else {
                            checked.remove(_checkboxQuestions.get(selectedIndex));
                            // An emptied selection is stored as null in single-select mode and as
                            // an empty set otherwise.
                            if(checked.size() == 0){
                                if(_singleSelect) {
                                    getModel().setValue(getName(), null);
                                }
                                else{
                                    getModel().setValue(getName(), checked);
                                }
                            }
                            else {
                                getModel().setValue(getName(), checked);
                            }
                        }
                    }
                });
            }
        }

        return layout;
    }

    /**
     * Unchecked cast: the stored value must be a Set<String> or null, as the change listener
     * writes it.
     */
    private Set<String> retrieveModelValues() {
        Object selectedObject = getModel().getValue(getName());
        return selectedObject == null ? new HashSet<String>() : (Set<String>) selectedObject;
    }

    @Override
    public void refresh() {
        super.refresh();
        // Invalidates the boxes inside form_checkbox_container so they redraw with newly added
        // states.
        ViewGroup checkboxes = getView().findViewById(R.id.form_checkbox_container);
        final int count = checkboxes.getChildCount();
        for(int i = 0; i < count; i++) {
            View chkBoxView = checkboxes.getChildAt(i);
            if(chkBoxView instanceof CheckBox) {
                chkBoxView.invalidate();
            }
        }
    }

    @Override
    public void setError(String error) {
        // A null error hides the message; any other text is shown in the error view.
        if (error == null) {
            errorView.setVisibility(View.GONE);
        } else {
            errorView.setText(error);
            errorView.setVisibility(View.VISIBLE);
        }
    }

    private void setCheckboxImages(final StateListDrawable checkboxStates) {
        // Returns until both assets have drawable content, so the first load to finish does
        // nothing.
        if(_cbxTemplate.SelectedAsset.getDrawableContent() == null || _cbxTemplate.DeselectedAsset.getDrawableContent() == null){
            return;
        }

        _ctx.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The checked state is added before the empty state set because a
                // StateListDrawable uses the first matching entry, and the empty set matches every
                // state.
                checkboxStates.addState(new int[]{android.R.attr.state_checked}, _cbxTemplate.SelectedAsset.getDrawableContent());
                checkboxStates.addState(new int[]{}, _cbxTemplate.DeselectedAsset.getDrawableContent());

                refresh();
            }
        });
    }
}
