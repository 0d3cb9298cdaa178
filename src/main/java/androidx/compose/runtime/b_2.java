package androidx.compose.runtime;

/** Composition-local reads. */
public final class b_2 {
    private b_2() {
    }

    /** The value that the composer holds for local, or null. */
    public static Object z(i1_2 composer, Object local) {
        return composer.a.get(local);
    }

    /** A new mutable state holding value, whose changes policy judges (mutableStateOf(value, policy)). */
    @SuppressWarnings("unchecked")
    public static androidx.compose.runtime.snapshots.SnapshotMutableState<Object> w(Object value, state.SnapshotPolicy<?> anyPolicy) {
        state.SnapshotPolicy<Object> policy = (state.SnapshotPolicy<Object>) anyPolicy;
        return new androidx.compose.runtime.snapshots.SnapshotMutableState<Object>() {
            private Object current = value;

            @Override
            public Object getValue() {
                return current;
            }

            @Override
            public void setValue(Object v) {
                if (!policy.equivalent(current, v)) {
                    current = v;
                }
            }

            @Override
            public state.SnapshotPolicy<Object> getPolicy() {
                return policy;
            }
        };
    }
}
