/*
 * Binds element objects to Android views through data binding attributes. Each adapter gets the
 * hosting Activity from the view with UIHelper.getActivity and hands the element and the view to
 * the element's own applyLayout or applyBackground, so the element decides how the view looks. A
 * null element leaves most views untouched, but the two button adapters hide the button on null
 * and show it otherwise. The same attribute name is declared for more than one view class, and
 * data binding picks the overload from the type of the view that carries the attribute.
 */
package com.pelvalia.mobilecore;

import android.app.Activity;
import android.databinding.BindingAdapter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvalia.mobilecore.models.elements.ButtonElement;
import com.pelvalia.mobilecore.models.elements.GraphicElement;
import com.pelvalia.mobilecore.models.elements.GraphicLayeredAnimationElement;
import com.pelvalia.mobilecore.models.elements.LabelElement;
import com.pelvalia.mobilecore.models.elements.TextFieldElement;

public class ElementBindingAdapters {
    @BindingAdapter({"graphicLayeredAnimationElement"})
    public static void bindGraphicLayeredAnimationElement(final View view, GraphicLayeredAnimationElement animationElement) {
        if (animationElement == null) return;

        animationElement.applyLayout(UIHelper.getActivity(view), view);
    }

    @BindingAdapter({"graphicElement"})
    public static void bindGraphicElement(final View view, GraphicElement graphicElement) {
        if (graphicElement == null) return;

        graphicElement.applyLayout(UIHelper.getActivity(view), view);
    }

    /**
     * The Activity is fetched before the null check because both branches post a visibility change
     * through it. runOnUiThread runs the Runnable at once when called on the UI thread and
     * otherwise queues it, so off the UI thread the visibility can change after applyLayout has
     * started.
     */
    @BindingAdapter({"buttonElement"})
    public static void bindButtonElement(final Button button, ButtonElement buttonElement) {
        final Activity activity = UIHelper.getActivity(button);

        if (buttonElement == null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    button.setVisibility(View.GONE);
                }
            });
            return;
        }
        else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    button.setVisibility(View.VISIBLE);
                }
            });
        }

        buttonElement.applyLayout(activity, button);
    }

    /**
     * Same as the Button overload. ImageButton is not a Button subclass, so it needs its own
     * adapter for the buttonElement attribute.
     */
    @BindingAdapter({"buttonElement"})
    public static void bindButtonElement(final ImageButton imageButton, ButtonElement buttonElement) {
        final Activity activity = UIHelper.getActivity(imageButton);

        if (buttonElement == null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    imageButton.setVisibility(View.GONE);
                }
            });
            return;
        }
        else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    imageButton.setVisibility(View.VISIBLE);
                }
            });
        }

        buttonElement.applyLayout(activity, imageButton);
    }

    @BindingAdapter({"labelElement"})
    public static void bindLabelElement(final TextView textView, LabelElement labelElement) {
        if (labelElement == null) return;

        labelElement.applyLayout(UIHelper.getActivity(textView), textView);
    }

    @BindingAdapter({"textFieldElement"})
    public static void bindTextFieldElement(final EditText editText, TextFieldElement textFieldElement) {
        if (textFieldElement == null) return;

        textFieldElement.applyLayout(UIHelper.getActivity(editText), editText);
    }

    /**
     * On an ImageView the text field element only supplies its background, through applyBackground
     * rather than applyLayout.
     */
    @BindingAdapter({"textFieldElement"})
    public static void bindTextFieldElement(final ImageView imageView, TextFieldElement textFieldElement) {
        if (textFieldElement == null) return;

        textFieldElement.applyBackground(UIHelper.getActivity(imageView), imageView);
    }
}
