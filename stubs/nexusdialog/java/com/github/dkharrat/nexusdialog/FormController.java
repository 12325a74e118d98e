// Stand-in for com.github.dkharrat.nexusdialog (not served by any registry here): own code, only
// the members the app calls. Holds the sections, the model, validation and the views.
package com.github.dkharrat.nexusdialog;

import android.content.Context;
import android.view.ViewGroup;

import com.github.dkharrat.nexusdialog.controllers.FormSectionController;
import com.github.dkharrat.nexusdialog.controllers.LabeledFieldController;

import java.util.ArrayList;
import java.util.List;

public class FormController {
    private final FormModel model = new FormModel();
    private final List<FormSectionController> sections = new ArrayList<FormSectionController>();

    public FormController(Context context) {
    }

    public FormModel getModel() {
        return model;
    }

    public void addSection(FormSectionController section) {
        sections.add(section);
    }

    public FormElementController getElement(String name) {
        for (FormSectionController section : sections) {
            for (FormElementController element : section.getElements()) {
                if (element.getName().equals(name)) {
                    return element;
                }
            }
        }
        return null;
    }

    /**
     * Adds every section and element view to the container. The model starts refreshing elements
     * only afterwards, so values written while the views are built don't reach half-built views.
     */
    public void recreateViews(ViewGroup container) {
        model.setListener(null);
        container.removeAllViews();
        for (FormSectionController section : sections) {
            ((FormElementController) section).setModel(model);
            container.addView(section.getView());
            for (FormElementController element : section.getElements()) {
                element.setModel(model);
                container.addView(element.getView());
            }
        }
        model.setListener(new FormModel.OnValueChanged() {
            @Override
            public void valueChanged(String name) {
                FormElementController element = getElement(name);
                if (element != null) {
                    element.refresh();
                }
            }
        });
    }

    /**
     * Sets or clears each field's error and returns true when no field has one.
     */
    public boolean validateInput() {
        boolean valid = true;
        for (FormSectionController section : sections) {
            for (FormElementController element : section.getElements()) {
                if (element instanceof LabeledFieldController) {
                    String error = ((LabeledFieldController) element).validateInput();
                    element.setError(error);
                    valid &= error == null;
                }
            }
        }
        return valid;
    }
}
