package android.viewbinding;

import android.view.View;

/**
 * Stand-in for the view-binding interface (androidx viewbinding, not served on Maven Central)
 * that the served data-binding library's ViewDataBinding implements.
 */
public interface ViewBinding {
    View getRoot();
}
