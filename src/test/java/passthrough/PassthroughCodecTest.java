/*
 * Checks PassthroughCodec's two layers: messages become JSON payloads with capitalised wire keys
 * and null fields left out, and payloads travel in frames made of one type byte, a four-byte
 * length and the payload. roundTrip covers both for one message: encode, compare the JSON, write a
 * frame, check its first byte, read it back and decode to an equal value. The last test feeds
 * unknown and broken frames, and a reply that lacks its required field.
 */
package passthrough;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import ai.calvalia.proxy.rproxy.protocol.PassthroughMessageType;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SerializationException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PassthroughCodecTest {
    private final PassthroughCodec codec = PassthroughCodec.INSTANCE;

    /** Encodes value, writes and reads it as a frame, checks the wire JSON and decodes it back. */
    private <T> void roundTrip(PassthroughMessageType type, KSerializer<T> serializer, T value, String json) {
        EncodedMessage message = codec.encode(type, serializer, value);
        // The payload must match the JSON exactly, key order included, so a field added or renamed
        // shows up here.
        assertEquals(json, new String(message.getPayload(), StandardCharsets.UTF_8));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        codec.writeFrame(out, message.getType(), message.getPayload());
        byte[] bytes = out.toByteArray();
        // The frame starts with the type's code byte.
        assertEquals(type.getCode(), bytes[0]);
        PassthroughFrame frame = codec.readFrame(new ByteArrayInputStream(bytes));
        assertEquals(type, frame.getType());
        // Decoding the frame's payload must give a value equal to the one encoded.
        assertEquals(value, codec.decode(serializer, frame.getPayload()));
    }

    @Test
    public void everyMessageTypeRoundTripsThroughAFrame() {
        // The middle constructor value is not in the JSON: this serializer writes only ClientID
        // and Token.
        roundTrip(PassthroughMessageType.REGISTER, PassthroughRegisterSerializer.INSTANCE,
                new PassthroughRegister("c1", "kt-1.0", "t"), "{\"ClientID\":\"c1\",\"Token\":\"t\"}");
        // A null message is left out of the JSON entirely.
        PassthroughRegisterResponse registered = new PassthroughRegisterResponse(true, null, "127.0.0.1", 7001, "127.0.0.1", 7002);
        roundTrip(PassthroughMessageType.REGISTER_RESP, PassthroughRegisterResponseSerializer.INSTANCE, registered,
                "{\"Success\":true,\"DataIP\":\"127.0.0.1\",\"DataPort\":7001,\"ProxyIP\":\"127.0.0.1\",\"ProxyPort\":7002}");
        roundTrip(PassthroughMessageType.NEW_CONNECTION, PassthroughNewConnection.Companion.serializer(),
                new PassthroughNewConnection(3, "127.0.0.1:80"), "{\"ConnectionID\":3,\"TargetAddr\":\"127.0.0.1:80\"}");
        roundTrip(PassthroughMessageType.CONNECTION_RESP, PassthroughConnectionResponse.Companion.serializer(),
                new PassthroughConnectionResponse(3, false, "refused"), "{\"ConnectionID\":3,\"Success\":false,\"Message\":\"refused\"}");
        // Here the second value is null and left out, while the version goes out as Version.
        roundTrip(PassthroughMessageType.RECONNECT, PassthroughReconnectSerializer.INSTANCE,
                new PassthroughReconnect("c1", null, "android-1.0"), "{\"ClientID\":\"c1\",\"Version\":\"android-1.0\"}");
        // Of six fields only Success and the non-null Message are written.
        roundTrip(PassthroughMessageType.RECONNECT_RESP, PassthroughReconnectResponseSerializer.INSTANCE,
                new PassthroughReconnectResponse(false, "expired", null, null, null, null), "{\"Success\":false,\"Message\":\"expired\"}");
        // Built with only a client id, the message still carries Reason client stopping on the
        // wire.
        roundTrip(PassthroughMessageType.UNREGISTER, PassthroughUnregisterSerializer.INSTANCE,
                new PassthroughUnregister("c1"), "{\"ClientID\":\"c1\",\"Reason\":\"client stopping\"}");
        roundTrip(PassthroughMessageType.UNREGISTER_RESP, PassthroughUnregisterResponse.Companion.serializer(),
                new PassthroughUnregisterResponse(true, null), "{\"Success\":true}");
        // Heartbeats carry no payload.
        for (PassthroughMessageType type : new PassthroughMessageType[] {PassthroughMessageType.HEARTBEAT, PassthroughMessageType.HEARTBEAT_RESP}) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            codec.writeFrame(out, type, new byte[0]);
            // Five bytes: the type code, then a length of zero.
            assertArrayEquals(new byte[] {type.getCode(), 0, 0, 0, 0}, out.toByteArray());
            assertEquals(type, codec.readFrame(new ByteArrayInputStream(out.toByteArray())).getType());
        }
    }

    @Test
    public void unregisterUsesTheWireKeysThroughItsOwnSerializer() {
        // The generated serializer, with a null reason, writes only ClientID, the same key the
        // hand-written serializer uses.
        roundTrip(PassthroughMessageType.UNREGISTER, PassthroughUnregister.Companion.serializer(),
                new PassthroughUnregister("c1", null), "{\"ClientID\":\"c1\"}");
    }

    @Test
    public void unknownTruncatedAndIncompleteInputIsRejected() {
        // An unknown type code yields null, but the stream is left at the next frame.
        ByteArrayInputStream in = new ByteArrayInputStream(new byte[] {7, 0, 0, 0, 1, 'x', 3, 0, 0, 0, 0});
        assertNull(codec.readFrame(in));
        assertEquals(PassthroughMessageType.HEARTBEAT, codec.readFrame(in).getType());
        // Length 9 with only one byte behind it: a truncated frame gives null.
        assertNull(codec.readFrame(new ByteArrayInputStream(new byte[] {1, 0, 0, 0, 9, '{'})));
        // All four length bytes are 0xFF, far more than the stream holds, or negative if read as a
        // signed int: null.
        assertNull(codec.readFrame(new ByteArrayInputStream(new byte[] {1, -1, -1, -1, -1})));
        // Success is the one field a register reply must carry.
        assertThrows(SerializationException.class, () -> codec.decode(PassthroughRegisterResponseSerializer.INSTANCE,
                "{\"Message\":\"x\",\"Extra\":1}".getBytes(StandardCharsets.UTF_8)));
    }
}
