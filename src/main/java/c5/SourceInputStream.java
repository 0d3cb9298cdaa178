/*
 * Adapts a media3 DataSource and DataSpec to a plain InputStream by passing every read and close
 * to a DataSourceInputStream.
 */
package c5;

import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSourceInputStream;
import androidx.media3.datasource.DataSpec;

import java.io.IOException;
import java.io.InputStream;

/** The stream of a loadable's data source, handed to its parser. */
public final class SourceInputStream extends InputStream {
    private final DataSourceInputStream source;

    public SourceInputStream(DataSource dataSource, DataSpec dataSpec) {
        // The wrapped stream opens the data source on its first read, so constructing this does no
        // I/O.
        this.source = new DataSourceInputStream(dataSource, dataSpec);
    }

    @Override
    public int read() throws IOException {
        return source.read();
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        return source.read(buffer, offset, length);
    }

    @Override
    public void close() throws IOException {
        // Closing also closes the underlying data source.
        source.close();
    }
}
