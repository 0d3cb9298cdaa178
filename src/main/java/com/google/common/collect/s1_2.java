package com.google.common.collect;

/** A list builder: c(e) adds, g() builds the immutable list. */
public final class s1_2 {
    private final ImmutableList.Builder<String> builder;

    public s1_2(int expectedSize) {
        builder = ImmutableList.builderWithExpectedSize(expectedSize);
    }

    public s1_2 c(String element) {
        builder.add(element);
        return this;
    }

    public s1_2 e(Object element) {
        return c(String.valueOf(element));
    }

    public ImmutableList<String> g() {
        return builder.build();
    }
}
