// Stand-in for com.github.dkharrat.nexusdialog (not served by any registry here): own code, only
// the members the app calls. A titled group of form elements.
package com.github.dkharrat.nexusdialog.controllers;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.github.dkharrat.nexusdialog.FormElementController;
import com.github.dkharrat.nexusdialog.R;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FormSectionController extends FormElementController {
    private final String title;
    private final List<FormElementController> elements = new ArrayList<FormElementController>();

    public FormSectionController(Context ctx, String title) {
        super(ctx, UUID.randomUUID().toString());
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public FormElementController addElement(FormElementController element) {
        elements.add(element);
        return element;
    }

    public List<FormElementController> getElements() {
        return elements;
    }

    /**
     * A title gives a section header, no title a separator line.
     */
    @Override
    protected View createView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        if (TextUtils.isEmpty(title)) {
            return inflater.inflate(R.layout.separator, null);
        }
        View view = inflater.inflate(R.layout.form_section, null);
        ((TextView) view.findViewById(R.id.list_item_section_text)).setText(title);
        return view;
    }

    @Override
    public void refresh() {
    }
}
