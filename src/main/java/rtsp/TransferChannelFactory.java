package rtsp;

/** The fallback: RTP interleaved in the RTSP connection, fed to the channel packet by packet. */
public final class TransferChannelFactory implements ChannelFactory {
    @Override
    public Channel openChannel(int trackId) {
        return new TransferChannel();
    }
}
