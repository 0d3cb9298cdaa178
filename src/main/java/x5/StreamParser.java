package x5;

import android.net.Uri;

import c5.SourceInputStream;

import java.io.IOException;

/** Parses what a loadable read from a uri. */
public interface StreamParser {
    Object parse(Uri uri, SourceInputStream stream) throws IOException;
}
