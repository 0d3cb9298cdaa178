package com.google.common.base;


import holder.TaggedHolder;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * The pieces of a text split at the characters the splitter's separator matches
 * ((splitter.secondary as b0_2).b), each trimmed of the characters splitter.primary matches; the
 * last piece holds the rest once splitter.index pieces are reached.
 */
public final class SplittingIterator implements Iterator<Object> {
    private final CharSequence text;
    private final CharMatcher separator;
    private final CharMatcher trimmer;
    private int limit;
    private int offset;

    public SplittingIterator(TaggedHolder splitter, CharSequence text, CharMatcher separator) {
        this.text = text;
        this.separator = separator;
        this.trimmer = (CharMatcher) splitter.primary;
        this.limit = splitter.index;
    }

    @Override
    public boolean hasNext() {
        return offset != -1;
    }

    @Override
    public String next() {
        if (offset == -1) throw new NoSuchElementException();
        int start = offset;
        int end;
        if (limit == 1) {
            end = text.length();
            offset = -1;
        } else {
            end = start;
            while (end < text.length() && !separator.matches(text.charAt(end))) end++;
            offset = end == text.length() ? -1 : end + 1;
        }
        limit--;
        while (start < end && trimmer.matches(text.charAt(start))) start++;
        while (end > start && trimmer.matches(text.charAt(end - 1))) end--;
        return text.subSequence(start, end).toString();
    }
}
