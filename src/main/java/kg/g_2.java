package kg;

import java.util.concurrent.Executor;

/** An asynchronous result: d() is the failure, e() the result; a and b add failure and success listeners. */
public abstract class g_2 {
    public abstract Exception d();

    public abstract Object e();

    public abstract g_2 a(Executor executor, d_2 listener);

    public abstract g_2 b(Executor executor, e listener);
}
