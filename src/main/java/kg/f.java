package kg;

/** Turns a successful result into the next task. */
public interface f {
    g_2 then(Object result) throws Exception;
}
