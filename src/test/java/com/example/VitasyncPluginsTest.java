/*
 * Calls the vitasync coder and protocol channels through DartSide, sending bytes as {"$hex": ...}
 * objects and reading each single reply line back as a JSON int array. The codecs are lossy, so
 * the audio tests compare lengths and RMS energy rather than exact samples. Opus round-trips 200
 * ms of a 16 kHz 16-bit sine tone, and eight mSBC frames decode and convert to Opus. The TLV tests
 * fix the record layout, and the last test pins each error code and message for bad input.
 */
package com.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ai.calvalia.friend.DartSide;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VitasyncPluginsTest {
    private static final String CODER = "flutter_vitasync_coder";
    private static final String PROTOCOL = "flutter_vitasync_protocol";
    /** Eight mSBC frames of a 440 Hz tone (amplitude 8000), made with libsbc's encoder. */
    private static final String MSBC = "ad0000f0c87655457f76d5601db558586d562a1a91b2bd41bac64196286d540ddb556d76d57d1db55bd76d5485db551d76d56e1db55f676d54ad0000f9c1000000732f9540deb515e26857bf4b58cbc16d4b23d5114f8a56ad4259fb3f4260b6d2505cee153d5a69e7f0ce35e752538e1804ad0000f9c10000000dbca5a712a25fcdd19249fdb50a11145052a35de6eaa7885d0546517142122f18cce657f20c99a1d775440ac92343c8d4ad0000f9c1000000d36ea67ac155554ad64412fae17d22b17e8bc65b0a76046034b22860b171c71e9f2415518ecdc50320e19b5fa35f5ece64ad0000f9c1000000beb36d4863d411de6b96e6b225f7b53e5ccbe55037ad45789a15efd2d632f05b52c8f54453e295ab50967ecfd0982db494ad0000f9c100000005cee153d5a69e7f0ce35e752538e180436f2969c4a897f37464927f6d4284451414a8d779baa9e2174151945c50848bc4ad0000f9c10000008cce657f20c99a1d775440ac92343c8d74dba99eb0555552b59104beb85f48ac5fa2f196c29d81180d2c8a182c5c71c7a4ad0000f9c1000000f2415518ecdc50320e19b5fa35f5ece66facdb5218f504779ae5b9ac897ded4f9732f9540deb515e26857bf4b58cbc16d4";
    private final List<String> lines = new ArrayList<>();
    private final DartSide app = new DartSide(lines::add);

    private String call(String channel, String method, String json) throws Exception {
        lines.clear();
        app.call(channel, method, json);
        assertEquals(1, lines.size());
        // Asserts that the call printed exactly one line, then strips "reply <channel> <method> "
        // so the rest starts with success or error.
        return lines.get(0).substring(("reply " + channel + " " + method + " ").length());
    }

    private byte[] bytes(String channel, String method, String json) throws Exception {
        String reply = call(channel, method, json);
        assertTrue(reply, reply.startsWith("success "));
        // Skips the 8 characters of "success " to reach the JSON array.
        JSONArray array = new JSONArray(reply.substring(8));
        byte[] bytes = new byte[array.length()];
        // Each element is narrowed to a byte, so both 255 and -1 become 0xFF.
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) array.getInt(i);
        return bytes;
    }

    private static String hex(byte[] bytes) {
        StringBuilder text = new StringBuilder("{\"$hex\":\"");
        // With a Byte argument, %02x prints negative bytes unsigned, e.g. -1 as ff, giving two
        // lower-case digits per byte.
        for (byte b : bytes) text.append(String.format("%02x", b));
        return text.append("\"}").toString();
    }

    /**
     * Reads little-endian signed 16-bit samples: the low byte is masked to 0..255 and the high
     * byte keeps its sign through the shift. The sum is divided by the whole-sample count, and an
     * odd trailing byte is ignored.
     */
    private static double rms(byte[] pcm) {
        double sum = 0;
        for (int i = 0; i + 1 < pcm.length; i += 2) {
            short sample = (short) ((pcm[i] & 0xFF) | (pcm[i + 1] << 8));
            sum += (double) sample * sample;
        }
        return Math.sqrt(sum / (pcm.length / 2));
    }

    @Test
    public void opusEncodeThenDecodeKeepsLengthAndEnergy() throws Exception {
        // 16000 / 5 = 3200 samples, which is 200 ms at 16 kHz, times 2 bytes each gives 6400
        // bytes.
        byte[] pcm = new byte[16000 / 5 * 2];
        for (int t = 0; t < pcm.length / 2; t++) {
            short sample = (short) (8000 * Math.sin(2 * Math.PI * 440 * t / 16000.0));
            pcm[2 * t] = (byte) sample;
            pcm[2 * t + 1] = (byte) (sample >> 8);
        }
        byte[] opus = bytes(CODER, "encodeOpus", "{\"input\":" + hex(pcm) + ",\"bitrate\":32000}");
        // The encoded data must be under a quarter of the PCM size, i.e. under 1600 bytes.
        assertTrue(opus.length < pcm.length / 4);
        byte[] decoded = bytes(CODER, "decodeOpus", "{\"input\":" + hex(opus) + ",\"frameSize\":320}");
        assertEquals(pcm.length, decoded.length);
        double ratio = rms(decoded) / rms(pcm);
        assertTrue("energy ratio " + ratio, ratio > 0.7 && ratio < 1.3);
    }

    @Test
    public void msbcFramesDecodeAndConvertToOpus() throws Exception {
        byte[] pcm = bytes(CODER, "decodeMsbc", "{\"input\":{\"$hex\":\"" + MSBC + "\"}}");
        // 8 frames × 120 samples × 2 bytes = 1920 bytes of PCM.
        assertEquals(8 * 120 * 2, pcm.length);
        // A sine of amplitude 8000 has an RMS of 8000/√2 ≈ 5657, and the decoded tone must come
        // within 30% of that.
        double ratio = rms(pcm) / (8000 / Math.sqrt(2));
        assertTrue("energy ratio " + ratio, ratio > 0.7 && ratio < 1.3);
        // H2 headers before the frames are skipped.
        assertEquals(pcm.length, bytes(CODER, "decodeMsbc", "{\"input\":{\"$hex\":\"0108" + MSBC + "\"}}").length);

        byte[] opus = bytes(CODER, "convertMsbcToOpus", "{\"input\":{\"$hex\":\"" + MSBC + "\"}}");
        // Decoding without a frameSize still gives back as many bytes as the mSBC decode produced.
        assertEquals(pcm.length, bytes(CODER, "decodeOpus", "{\"input\":" + hex(opus) + "}").length);
    }

    @Test
    public void tlvEncodeThenDecode() throws Exception {
        byte[] record = bytes(PROTOCOL, "encode", "{\"tag1\":3,\"tag2\":200,\"value\":{\"$hex\":\"6869ff\"}}");
        // The record is tag1 (03), tag2 (c8 = 200), a two-byte big-endian length (0003), then the
        // three value bytes.
        assertEquals("{\"$hex\":\"03c800036869ff\"}", hex(record));
        JSONObject decoded = new JSONObject(call(PROTOCOL, "decode", "{\"input\":" + hex(record) + "}").substring(8));
        // Decoded value bytes come back signed, so ff reads -1. Only these three keys are
        // compared.
        assertEquals("{\"tag1\":3,\"tag2\":200,\"value\":[104,105,-1]}", new JSONObject()
                .put("tag1", decoded.get("tag1")).put("tag2", decoded.get("tag2")).put("value", decoded.get("value")).toString());
        // With no value, the record is the two tags followed by a zero length.
        assertEquals("[3,7,0,0]", new JSONArray(bytes(PROTOCOL, "encode", "{\"tag1\":3,\"tag2\":7}")).toString());
    }

    @Test
    public void badInputGetsTheFailAnswers() throws Exception {
        String tone = "{\"$hex\":\"" + MSBC + "\"}";
        // Each error answer is a code followed by its message. A 44100 sample rate and an empty
        // input both fail encoding.
        assertEquals("error ENCODE_FAIL 编码失败", call(CODER, "encodeOpus", "{\"input\":" + tone + ",\"sampleRate\":44100}"));
        assertEquals("error ENCODE_FAIL 编码失败", call(CODER, "encodeOpus", "{\"input\":{\"$hex\":\"\"}}"));
        assertEquals("error DECODE_FAIL 解码失败", call(CODER, "decodeOpus", "{\"input\":{\"$hex\":\"0009010203\"}}"));
        assertEquals("error DECODE_FAIL 解码失败", call(CODER, "decodeMsbc", "{\"input\":{\"$hex\":\"ad0102\"}}"));
        assertEquals("error CONVERT_FAIL 转换失败", call(CODER, "convertMsbcToOpus", "{\"input\":" + tone + ",\"channels\":3}"));
        assertEquals("error INVALID_INPUT 输入为空", call(CODER, "decodeOpus", "{}"));
        // A tag of 256 does not fit the one-byte tag field.
        assertEquals("error ENCODE_FAILED Native encoding failed", call(PROTOCOL, "encode", "{\"tag1\":256,\"tag2\":0}"));
        // The first record declares a length of 5 but carries one byte. The second is shorter than
        // the four-byte header.
        assertEquals("error DECODE_FAILED Native decoding failed", call(PROTOCOL, "decode", "{\"input\":[3,7,0,5,104]}"));
        assertEquals("error DECODE_FAILED Native decoding failed", call(PROTOCOL, "decode", "{\"input\":[3,7]}"));
    }
}
