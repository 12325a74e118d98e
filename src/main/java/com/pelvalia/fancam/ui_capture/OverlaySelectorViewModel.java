/*
 * Supplies the overlay list template's visuals and column count to data binding. The column count
 * comes from saved state when there is one, otherwise from the template default.
 * onSaveIntanceState writes it back under the same key.
 */
package com.pelvalia.fancam.ui_capture;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.os.Bundle;

import com.pelvalia.fancam.models.OverlayList;
import com.pelvalia.mobilecore.models.elements.GraphicElement;

public class OverlaySelectorViewModel extends BaseObservable {

    private final OverlayList _template;
    private int _columnCount;
    private static final String INSTANCE_STATE_COLUMN_COUNT = "overlay-list-view-model-column-count";

    OverlaySelectorViewModel(Bundle savedInstanceState, OverlayList template) {
        _template = template;
        if (savedInstanceState == null) {
            _columnCount = _template.DefaultOverlayColumnCount;
        } else {
            // Falls back to the template default when the bundle has no entry for the key.
            _columnCount = savedInstanceState.getInt(INSTANCE_STATE_COLUMN_COUNT, _template.DefaultOverlayColumnCount);
        }
    }

    @Bindable
    int getColumnCount() {
        return _columnCount;
    }

    public int getOverlayColumnSpacing() {
        return _template.OverlayColumnSpacing;
    }

    public GraphicElement getBackground() {
        return _template.Background;
    }

    public GraphicElement getHeader() {
        return _template.Header;
    }

    public GraphicElement getOverlayItemBackground() {
        return _template.OverlayItemBackground;
    }

    /**
     * The fragment calls this before its super.onSaveInstanceState. The saved value returns
     * through the constructor when the fragment is recreated.
     */
    void onSaveIntanceState(Bundle outState) {
        outState.putInt(INSTANCE_STATE_COLUMN_COUNT, _columnCount);
    }
}
