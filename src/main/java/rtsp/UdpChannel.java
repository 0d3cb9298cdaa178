/*
 * Wraps a media3 UdpDataSource and forwards port, listener, open, read and URI calls to it
 * unchanged. Closing it also closes the channel set in pairedChannel, so the RTCP partner is
 * released with it.
 */
package rtsp;

import android.net.Uri;

import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.TransferListener;
import androidx.media3.datasource.UdpDataSource;

import java.io.IOException;

/** An RTP channel over UDP; pairedChannel is its RTCP partner on the neighbouring port. */
public final class UdpChannel implements Channel {
    public final UdpDataSource dataSource = new UdpDataSource();
    public UdpChannel pairedChannel;

    @Override
    public int getLocalPort() {
        return dataSource.getLocalPort();
    }

    @Override
    public void addTransferListener(TransferListener listener) {
        dataSource.addTransferListener(listener);
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        return dataSource.open(dataSpec);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        return dataSource.read(buffer, offset, length);
    }

    @Override
    public Uri getUri() {
        return dataSource.getUri();
    }

    @Override
    public void close() {
        dataSource.close();
        // pairedChannel may be unset, and then only this socket is closed.
        if (pairedChannel != null) {
            pairedChannel.close();
        }
    }
}
