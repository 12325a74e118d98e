/*
 * Forwards each binder lookup, layout-id lookup and BR-id-to-string conversion to a
 * DataBinderMapperImpl. The impl() method creates that delegate on the first call and reuses it
 * for every later call.
 */
package android.databinding;

import android.view.View;

/**
 * The mapper that the data binding runtime creates. It hands every call to the app's
 * DataBinderMapperImpl.
 */
public class DataBinderMapper {
    public static final int TARGET_MIN_SDK = 19;

    private DataBinderMapper mImpl;

    /**
     * The delegate is created lazily on first use and kept in mImpl. This lets every public method
     * call impl() without separate setup.
     */
    private DataBinderMapper impl() {
        if (mImpl == null) {
            mImpl = new DataBinderMapperImpl();
        }
        return mImpl;
    }

    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        return impl().getDataBinder(component, view, layoutId);
    }

    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return impl().getDataBinder(component, views, layoutId);
    }

    public int getLayoutId(String tag) {
        return impl().getLayoutId(tag);
    }

    public String convertBrIdToString(int localId) {
        return impl().convertBrIdToString(localId);
    }
}
