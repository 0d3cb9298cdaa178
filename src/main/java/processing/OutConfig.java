package processing;

/** One output of a surface processor node; targets is the use-case bit set it feeds. */
public final class OutConfig {
    public final int targets;

    public OutConfig(int targets) {
        this.targets = targets;
    }
}
