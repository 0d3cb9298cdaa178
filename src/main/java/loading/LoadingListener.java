package loading;

/** Told when the loading indicator must go away. */
public interface LoadingListener {
    void dismissLoading2();
}
