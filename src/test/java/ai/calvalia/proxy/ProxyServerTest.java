package ai.calvalia.proxy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.DefaultEventLoopGroup;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.local.LocalAddress;
import io.netty.channel.local.LocalChannel;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import proxy.config.SocksConfig;

/** SOCKS5 clients on the in-process bus against echo servers on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class ProxyServerTest {
    /**
     * Version 5, one method offered, method 0 (no authentication).
     */
    private static final byte[] GREETING = {5, 1, 0};
    /**
     * The server's answer: version 5, method 0 chosen.
     */
    private static final byte[] NO_AUTH = {5, 0};
    /**
     * A single shared event loop drives every Client in every test.
     */
    private static final EventLoopGroup group = new DefaultEventLoopGroup(1);

    @Test
    public void connectRelaysBytesBothWaysThroughTheAppsServer() throws Exception {
        // The app's own server must already be running before any client connects to "socks-bus".
        assertEquals(ProxyState.STARTED, ProxyServer.getInstance().getState());
        // Port 0 picks a free port, and backlog 1 is enough for the one proxied connection.
        try (ServerSocket echo = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            Thread echoThread = new Thread(() -> {
                try (Socket s = echo.accept(); InputStream in = s.getInputStream(); OutputStream out = s.getOutputStream()) {
                    byte[] buf = new byte[64];
                    // Echoes until the proxy closes its side, when read returns -1 and the loop
                    // ends.
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                } catch (Exception ignored) {
                }
            });
            echoThread.start();
            Client client = new Client("socks-bus");
            assertArrayEquals(NO_AUTH, client.exchange(GREETING, 2));
            int port = echo.getLocalPort();
            byte[] reply = client.exchange(new byte[] {5, 1, 0, 1, 127, 0, 0, 1, (byte) (port >> 8), (byte) port}, 10);
            // Status 0 means success, and the reply repeats the target address and port as the
            // bound address.
            assertArrayEquals(new byte[] {5, 0, 0, 1, 127, 0, 0, 1, (byte) (port >> 8), (byte) port}, reply);
            // Once connected, raw bytes pass through the tunnel and the echo server sends them
            // back unchanged.
            assertEquals("hello", new String(client.exchange("hello".getBytes(), 5)));
            // Closing the client ends the relay, which lets the echo thread's read return and the
            // thread finish.
            client.channel.close().sync();
            echoThread.join(5000);
        }
    }

    @Test
    public void connectToAClosedPortAnswersFailureAndCloses() throws Exception {
        int port;
        // The socket closes at the end of this block, so nothing listens on the port when the
        // proxy connects to it.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = s.getLocalPort();
        }
        Client client = new Client("socks-bus");
        client.exchange(GREETING, 2);
        byte[] reply = client.exchange(new byte[] {5, 1, 0, 1, 127, 0, 0, 1, (byte) (port >> 8), (byte) port}, 10);
        // Byte 1 of the reply is the status, and 1 is general failure.
        assertEquals(1, reply[1]);
        assertTrue(client.channel.closeFuture().await(5, TimeUnit.SECONDS));
    }

    @Test
    public void udpInTcpRelaysDatagramsToAnEchoServer() throws Exception {
        // A separate server on its own bus address with UDP-in-TCP switched on. Its last argument
        // is the payload limit that the comment further down names.
        ProxyServer server = new ProxyServer(new SocksConfig("socks-udp-test", 8000, 128, 300, true, 60_000, 16));
        server.start();
        try (DatagramSocket echo = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"))) {
            Thread echoThread = new Thread(() -> {
                try {
                    // Answers exactly one datagram to its sender, then the thread ends.
                    DatagramPacket p = new DatagramPacket(new byte[64], 64);
                    echo.receive(p);
                    echo.send(new DatagramPacket(p.getData(), p.getLength(), p.getSocketAddress()));
                } catch (Exception ignored) {
                }
            });
            echoThread.start();
            Client client = new Client("socks-udp-test");
            client.exchange(GREETING, 2);
            // Command 5 with an all-zero IPv4 address and port is answered with success and an
            // all-zero bound address.
            assertArrayEquals(new byte[] {5, 0, 0, 1, 0, 0, 0, 0, 0, 0},
                    client.exchange(new byte[] {5, 5, 0, 1, 0, 0, 0, 0, 0, 0}, 10));
            int port = echo.getLocalPort();
            // The first two bytes carry the payload length, 4 for "ping". The port bytes are built
            // the same way as in the CONNECT request.
            byte[] frame = {0, 4, 10, 1, 127, 0, 0, 1, (byte) (port >> 8), (byte) port, 'p', 'i', 'n', 'g'};
            // The reply has the same bytes as the frame sent: the echo server's address and port
            // plus the same payload.
            assertArrayEquals(frame, client.exchange(frame, frame.length));
            // A payload over udpInTcpMaxPayloadBytes (16) fails the decoder, which ends the tunnel.
            client.exchange(new byte[] {0, 17, 10, 1, 127, 0, 0, 1, 0, 7}, 0);
            assertTrue(client.channel.closeFuture().await(5, TimeUnit.SECONDS));
            echoThread.join(5000);
        } finally {
            // The test server is stopped even when an assertion fails, and the state check after
            // the block confirms STOPPED.
            server.stop();
        }
        assertEquals(ProxyState.STOPPED, server.getState());
    }

    @Test
    public void otherCommandsAreAnsweredCommandUnsupported() throws Exception {
        // UDP_ASSOCIATE, an unknown command, and UDP-in-TCP while the app's config leaves it off.
        for (byte command : new byte[] {3, 9, 5}) {
            Client client = new Client("socks-bus");
            client.exchange(GREETING, 2);
            // The same IPv4 request shape with port 9, where only the command byte changes.
            byte[] reply = client.exchange(new byte[] {5, command, 0, 1, 127, 0, 0, 1, 0, 9}, 10);
            // Status 7 is "command not supported", and the connection must close after it.
            assertEquals("command " + command, 7, reply[1]);
            assertTrue(client.channel.closeFuture().await(5, TimeUnit.SECONDS));
        }
    }

    /** A SOCKS client on the in-process bus: sends bytes, then takes the next n that come back. */
    private final class Client {
        /**
         * Bytes from every channelRead are queued one at a time, so a reply split over several
         * reads is rejoined in order.
         */
        final LinkedBlockingQueue<Byte> received = new LinkedBlockingQueue<>();
        final Channel channel;

        Client(String address) throws InterruptedException {
            // connect(...).sync() returns only once the local connection is made, so exchange can
            // write at once.
            channel = new Bootstrap().group(group).channel(LocalChannel.class)
                    .handler(new ChannelInboundHandlerAdapter() {
                        @Override
                        public void channelRead(ChannelHandlerContext ctx, Object msg) {
                            ByteBuf buf = (ByteBuf) msg;
                            while (buf.isReadable()) received.add(buf.readByte());
                            // The inbound buffer is released after its bytes are copied, because
                            // this handler is the last one to use it.
                            buf.release();
                        }
                    })
                    .connect(new LocalAddress(address)).sync().channel();
        }

        /**
         * Waits up to 5 s for each byte and fails naming the missing byte's index. Bytes beyond n
         * stay queued for the next exchange.
         */
        byte[] exchange(byte[] request, int n) throws InterruptedException {
            channel.writeAndFlush(Unpooled.wrappedBuffer(request)).sync();
            byte[] out = new byte[n];
            for (int i = 0; i < n; i++) {
                Byte b = received.poll(5, TimeUnit.SECONDS);
                assertNotNull("byte " + i + " of " + n, b);
                out[i] = b;
            }
            return out;
        }
    }
}
