package android.databinding.generated.callback;

/**
 * Hands an item selection to the binding that created it, with the source id it was given.
 */
public final class OnItemSelectListener implements com.pelvalia.eventschedule.viewmodels.PelvaliaBindingAdapters.OnItemSelectListener {
    final Listener mListener;
    final int mSourceId;

    public OnItemSelectListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onItemSelect(int callbackArg_0) {
        mListener._internalCallbackOnItemSelect(mSourceId, callbackArg_0);
    }

    public interface Listener {
        void _internalCallbackOnItemSelect(int sourceId, int callbackArg_0);
    }
}
