package processor;

/** A surface processor's node: a the holder of its processing task (null until one is set). */
public final class o {
    public Object a;
}
