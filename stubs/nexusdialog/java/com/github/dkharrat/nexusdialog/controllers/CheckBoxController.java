// Stand-in for com.github.dkharrat.nexusdialog (not served by any registry here): own code, only
// the members the app calls. Check boxes whose value is the Set of the checked items (their
// texts, or their Integer indexes when useItemsAsValues is false).
package com.github.dkharrat.nexusdialog.controllers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.github.dkharrat.nexusdialog.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CheckBoxController extends LabeledFieldController {
    private final List<String> items;
    private final boolean useItemsAsValues;

    public CheckBoxController(Context ctx, String name, String label, boolean required, List<String> items, boolean useItemsAsValues) {
        super(ctx, name, label, required);
        this.items = items;
        this.useItemsAsValues = useItemsAsValues;
    }

    /**
     * One CheckBox per item, in the items' order, as the children of form_checkbox_container.
     */
    @Override
    protected View createFieldView() {
        ViewGroup container = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.form_checkbox_container, null);
        Set<Object> checked = checkedValues();
        for (int i = 0; i < items.size(); i++) {
            final Object value = valueAt(i);
            CheckBox box = new CheckBox(getContext());
            box.setText(items.get(i));
            box.setChecked(checked.contains(value));
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                    Set<Object> values = new HashSet<Object>(checkedValues());
                    if (isChecked) {
                        values.add(value);
                    } else {
                        values.remove(value);
                    }
                    getModel().setValue(getName(), values);
                }
            });
            container.addView(box);
        }
        return container;
    }

    @Override
    public void refresh() {
        ViewGroup container = (ViewGroup) getFieldView();
        Set<Object> checked = checkedValues();
        for (int i = 0; i < container.getChildCount() && i < items.size(); i++) {
            ((CheckBox) container.getChildAt(i)).setChecked(checked.contains(valueAt(i)));
        }
    }

    private Object valueAt(int index) {
        return useItemsAsValues ? items.get(index) : Integer.valueOf(index);
    }

    @SuppressWarnings("unchecked")
    private Set<Object> checkedValues() {
        Object value = getModel().getValue(getName());
        return value == null ? new HashSet<Object>() : (Set<Object>) value;
    }
}
