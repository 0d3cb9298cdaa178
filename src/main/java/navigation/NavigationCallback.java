package navigation;

/** Told when its registration turns enabled or disabled. */
public abstract class NavigationCallback {
    public abstract void onEnabledChanged(boolean enabled);
}
