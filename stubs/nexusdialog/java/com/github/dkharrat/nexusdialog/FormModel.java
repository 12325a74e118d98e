// Stand-in for com.github.dkharrat.nexusdialog (not served by any registry here): own code, only
// the members the app calls. The form's values by field name.
package com.github.dkharrat.nexusdialog;

import java.util.HashMap;
import java.util.Map;

public class FormModel {
    interface OnValueChanged {
        void valueChanged(String name);
    }

    private final Map<String, Object> values = new HashMap<String, Object>();
    private OnValueChanged listener;

    public Object getValue(String name) {
        return values.get(name);
    }

    /**
     * Stores the value and tells the form, but only when it differs from the stored one.
     */
    public void setValue(String name, Object value) {
        Object old = values.get(name);
        if (old == null ? value == null : old.equals(value)) {
            return;
        }
        values.put(name, value);
        if (listener != null) {
            listener.valueChanged(name);
        }
    }

    void setListener(OnValueChanged listener) {
        this.listener = listener;
    }
}
