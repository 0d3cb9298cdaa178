package kg;

/** An asynchronous result: d() is the failure, e() the result. */
public abstract class g_2<T> {
    public abstract Exception d();

    public abstract T e();
}
