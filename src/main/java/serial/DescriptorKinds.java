package serial;

/** Descriptor kinds the JSON path tells apart. */
public final class DescriptorKinds {
    public static final Object LIST = "LIST";
    public static final Object CLASS = "CLASS";

    private DescriptorKinds() {
    }
}
