// Stand-in for androidx.viewbinding.ViewBinding (AndroidX View Binding), not the real library:
// written from its callers, the generated bindings under databinding/.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * A binding class: it holds the views of one inflated layout.
 */
public interface ViewBinding {
    /**
     * The outermost view of the bound layout.
     */
    @NonNull
    View getRoot();
}
