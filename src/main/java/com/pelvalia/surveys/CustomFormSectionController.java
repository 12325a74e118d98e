/*
 * Builds the header view for a form section, choosing the layout from the section title. An empty
 * title gives a plain separator. A title that is exactly one space gives an empty layout. Any
 * other title is rendered as HTML, centered, in the form_section layout, using the section Font's
 * colour and size when a Font is set. Both header layouts have their click and long-click handling
 * switched off.
 */
package com.pelvalia.surveys;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.github.dkharrat.nexusdialog.controllers.FormSectionController;
import com.pelvalia.mobilecore.models.elements.MobileAppText;

public class CustomFormSectionController extends FormSectionController {

    private Activity _ctx;
    private MobileAppText _title;

    public CustomFormSectionController(Activity ctx, MobileAppText section) {
        // section.Text is also the base-class title that createView tests with getTitle().
        super(ctx, section.Text);
        _ctx = ctx;
        _title = section;
    }

    @Override
    protected View createView() {
        View view = null;

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // TextUtils.isEmpty treats null and "" alike; a single space is non-empty and reaches the
        // next check.
        if (!TextUtils.isEmpty(getTitle())) {
            // Only a one-space title matches, for example " ". Two spaces fall through and are
            // rendered as a titled section.
            if(_title.Text.equalsIgnoreCase(" ")) {
                view = inflater.inflate(R.layout.empty_layout, null);
                // Listeners and long-click are cleared so the header does not respond to taps.
                view.setOnClickListener(null);
                view.setOnLongClickListener(null);
                view.setLongClickable(false);
            } else {
                view = inflater.inflate(R.layout.form_section, null);
                view.setOnClickListener(null);
                view.setOnLongClickListener(null);
                view.setLongClickable(false);
                TextView sectionTitle = view.findViewById(R.id.list_item_section_text);

                // The flagged Html.fromHtml overload needs API 24 (N); older devices use the
                // single-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    sectionTitle.setText(Html.fromHtml(_title.Text, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    sectionTitle.setText(Html.fromHtml(_title.Text));
                }
                sectionTitle.setGravity(Gravity.CENTER);
                // Font is optional, but when it is present its Color must parse. PointSize goes to
                // setTextSize(float), which uses sp units.
                if (_title.Font != null) {
                    sectionTitle.setTextColor(Color.parseColor(_title.Font.Color));
                    sectionTitle.setTextSize(_title.Font.PointSize);
                    sectionTitle.setAllCaps(false);
                }
            }
        } else {
            view = inflater.inflate(R.layout.separator, null);
        }

        return view;
    }
}
