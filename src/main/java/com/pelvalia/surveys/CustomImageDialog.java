/*
 * Shows a modal dialog with an image, a title, a text and one button, each styled by applying its
 * element template to the matching view. The dialog cannot be cancelled, so the button is the only
 * way to close it. A failing layout template falls back to the template's BackColor, and failing
 * title or text templates fall back to empty text. The button template has no fallback. On a
 * button tap, unless the route key is the text "null", the fragment back stack is cleared and
 * AppRouter sends the activity to that route; the dialog is then dismissed.
 */
package com.pelvalia.surveys;

import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvalia.mobilecore.AppRouter;
import com.pelvalia.mobilecore.models.elements.ButtonElement;
import com.pelvalia.mobilecore.models.elements.GraphicElement;
import com.pelvalia.mobilecore.models.elements.LabelElement;

public class CustomImageDialog {
    public void showDialog(final Activity activity, GraphicElement layout, LabelElement title, LabelElement text, ButtonElement button, Bitmap img, String OnCompletionRouteKey) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back-press and outside touches do nothing, so the button handler must always dismiss.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.customdialoglayout);

        final RelativeLayout cidLayout= dialog.findViewById(R.id.cidLayout);
        try {
            layout.applyLayout(activity, cidLayout);
        } catch (Exception ex) {
            if(layout.BackColor != null) {
                cidLayout.setBackgroundColor(Color.parseColor(layout.BackColor));
            }
        }
        ImageView image = dialog.findViewById(R.id.cdimageView);
        image.setImageBitmap(img);

        TextView titleView = dialog.findViewById(R.id.text_title);
        try {
            title.applyLayout(activity, titleView);
        } catch (Exception e) {
            titleView.setText("");
        }

        TextView dialogueView = dialog.findViewById(R.id.text_dialog);
        try {
            text.applyLayout(activity, dialogueView);
        } catch (Exception e) {
            dialogueView.setText("");
        }

        Button dialogButton = dialog.findViewById(R.id.btn_dialog);
        button.applyLayout(activity, dialogButton);

        // if button is clicked, close the custom dialog
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // route to next screen
                if (!OnCompletionRouteKey.equalsIgnoreCase("null")) {
                    try {
                        // A null name with POP_BACK_STACK_INCLUSIVE pops every back-stack entry
                        // before routing.
                        activity.getFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        AppRouter.routeTo(activity, OnCompletionRouteKey);
                    } catch (Exception e) {
                        Log.i("DEBUG", "IllegalStateException on exit");
                    }
                }
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
