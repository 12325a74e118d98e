/*
 * Stacks one new ImageView per layer over the target and applies one GraphicAnimationElement to
 * each. On the UI thread it creates all the views first, copying the target's position and layout
 * params, then applies each layer's layout to its matching view. The target itself gets no back
 * color or frames from this element.
 */
package com.pelvalia.mobilecore.models.elements;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

public class GraphicLayeredAnimationElement extends GraphicAnimationElement {
    public ArrayList<GraphicAnimationElement> Layers;

    @Override
    public void applyLayout(final Activity context, final View target){
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                float startZ = target.getZ();

                ViewGroup parent = (ViewGroup)target.getParent();

                ArrayList<View> layerViews = new ArrayList<>();

                for(int i = 0; i < Layers.size(); i++){
                    ImageView img = new ImageView(context);
                    img.setX(target.getX());
                    img.setY(target.getY());
                    img.setLayoutParams(target.getLayoutParams());
                    // The first layer sits at the target's elevation and each later one sits
                    // lower, so a target at z 5 gives layers at 5, 4 and 3.
                    img.setZ(startZ - i);

                    parent.addView(img);
                    layerViews.add(img);
                }

                // Layouts are applied only after every view has been added to the parent.
                for(int i = 0; i < Layers.size(); i++){
                    GraphicAnimationElement ele = Layers.get(i);
                    ele.applyLayout(context, layerViews.get(i));
                }
            }
        });
    }
}
