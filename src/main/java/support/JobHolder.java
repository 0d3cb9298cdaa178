package support;

/** A scheduled job (owner) and the parameters it was started with. */
public final class JobHolder {
    public final Object owner;
    public final Object params;

    public JobHolder(Object owner, Object params) {
        this.owner = owner;
        this.params = params;
    }
}
