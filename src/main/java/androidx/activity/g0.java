/*
 * Lifecycle owner that also exposes an OnBackPressedDispatcher for back handling.
 */
package androidx.activity;

public interface g0 extends androidx.lifecycle.LifecycleOwner {
    OnBackPressedDispatcher getOnBackPressedDispatcher();
}
