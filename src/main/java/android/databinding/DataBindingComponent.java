package android.databinding;

/**
 * The component handed to bindings. No @BindingAdapter in this app is an instance method, so it
 * has no members.
 */
public interface DataBindingComponent {
}
