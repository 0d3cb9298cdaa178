/*
 * Static helpers that convert between raw byte arrays and Java values: little-endian integers and
 * shorts, zero-terminated and fixed-width UTF-8 strings, MAC and hex text, and joined buffers.
 * Fixed-width strings are first cut to whole code points by truncateUtf8 and then zero-padded, so
 * a multi-byte character is never split. combineFutures joins the futures of a list of sources,
 * bounds them with a 5000 ms timeout and hands the result on to a ChainState.
 */
package app.bytes;

import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import androidx.concurrent.futures.m;

import com.google.android.gms.internal.mlkit_vision_common.z5_2;

import app.camera2.FutureSource;
import app.dispatch2.CombinedFuture;
import app.dispatch2.FutureUtils;
import app.dispatch2.TimeoutFuture;
import hook.ChainState;
import unnamed.StringConcat;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class ByteUtils {
    /**
     * Reads little-endian 16-bit pairs, so {0x34, 0x12} gives 0x1234. An odd trailing byte is
     * dropped because integer division halves the length.
     */
    public static short[] bytesToShorts(byte[] bytes) {
        short[] content = new short[bytes.length / 2];
        for (int i = 0; i < content.length; i ++) {
            content[i] = (short)((bytes[i*2+1] << 8) | (bytes[i*2] & 0xFF));
        }
        return content;
    }
    /**
     * Decodes a zero-terminated UTF-8 field. It returns null, not an empty string, when the array
     * is empty or starts with 0. With no 0 byte, the whole array is used.
     */
    public static String bytesToCString(byte[] bytes) {
        // 1. 计算有效长度（遇到 `\0` 截断）
        int length = 0;
        while (length < bytes.length && bytes[length] != 0) {
            length++;
        }

        if(length == 0) {
            return null;
        }

        // 2. 创建新数组并拷贝数据
        byte[] effectiveBytes = new byte[length];
        System.arraycopy(bytes, 0, effectiveBytes, 0, length);

        // 3. 转换为字符串（使用 UTF-8 编码）
        return new String(effectiveBytes, StandardCharsets.UTF_8);
    }

    /**
     * Joins arrays in list order. A null or empty list gives a zero-length array, and null entries
     * are skipped in both the sizing pass and the copying pass.
     */
    public static byte[] concatBytes(ArrayList<byte[]> list){
        if(list == null || list.isEmpty()){
            return new byte[0];
        }

        int totalLength = 0;
        for (byte[] s : list) {
            if(s != null) {
                totalLength += s.length;
            }
        }

        byte[] result = new byte[totalLength];

        int offset = 0;

        for (byte[] s : list) {
            if(s != null && s.length > 0) {
                System.arraycopy(s, 0, result, offset, s.length);
                offset += s.length;
            }
        }

        return result;
    }
    /**
     * Formats up to six bytes as upper-case hex separated by colons. A shorter non-empty array is
     * padded with "00", bytes past six are ignored, and an empty array gives the all-zero address.
     * For example, {0x1a, 0x2b} gives "1A:2B:00:00:00:00".
     */
    public static String bytesToMacString(byte[] macBytes) {
        if(macBytes.length == 0) return "00:00:00:00:00:00";
        StringBuilder macString = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            if (i > 0) {
                macString.append(":"); // 添加分隔符
            }
            if(i >= macBytes.length){
                macString.append("00");
            }else {
                macString.append(String.format("%02x", macBytes[i])); // 格式化为十六进制并追加
            }

        }
        return macString.toString().toUpperCase(); // 转换为大写
    }
    /**
     * Two lower-case digits per byte with no separators, so {0x0a, 0xff} gives "0aff". %02x prints
     * a negative Byte as its unsigned byte form.
     */
    public static String toHexString(byte[] bytes){
        String res = "";
        for (int i = 0; i < bytes.length; i++) {
            res = StringConcat.concat(res, String.format("%02x", bytes[i]));
        }
        return res;
    }
    /**
     * The bytes as they go over the link, for logs: the spaced hex form, {0x0a, 0xff} gives "0a ff".
     */
    public static String bytesToRawString(byte[] bytes) {
        return toSpacedHexString(bytes);
    }
    public static String toSpacedHexString(byte[] bytes) {
        StringBuilder string = new StringBuilder();
        int i = 0;
        while (i < bytes.length) {
            String hex = String.format("%02x", bytes[i] & 0xFF);
            if(i > 0){
                string.append(" ");
            }
            string.append(hex);
            i += 1;
        }
        return string.toString();
    }
    /**
     * Writes the low size bytes of value, least significant first. For example, intToBytes(0x1234,
     * 2) gives {0x34, 0x12}. A size below 4 drops the higher bytes.
     */
    public static byte[] intToBytes(int value, int size) {
        byte[] result = new byte[size];
        for (int i = 0; i < size; i++) {
            result[i] = (byte) ((value >> (i * 8)) & 0xFF);
        }
        return result;
    }

    /**
     * Reads an unsigned little-endian value of 1, 2 or 4 bytes. Any other length, 0 and 3
     * included, returns 0. For example, {0x01, 0x02} gives 0x0201 = 513. A 4-byte input with its
     * top bit set comes out negative.
     */
    public static int bytesToInt(byte[] bytes) {
        int result;
        if(bytes.length == 0) {
            return 0;
        } else if (bytes.length == 1) {
            result = bytes[0] & 0xFF;
        } else if (bytes.length == 2) {
            result = (bytes[0] & 0xFF) | ((bytes[1] & 0xFF) << 8);
        } else if (bytes.length == 4) {
            result = (bytes[0] & 0xFF) | ((bytes[1] & 0xFF) << 8) | ((bytes[2] & 0xFF) << 16) | ((bytes[3] & 0xFF) << 24);
        } else {
            return 0;
        }
        return result;
    }

    public static void findParentView(InputConnection baseInputConnection, EditorInfo editorInfo, TextView textView){
        // 判断 InputConnection 是否为空
        if (baseInputConnection == null) {
            return;
        }
        // 获取编辑框的 EditorInfo
        EditorInfo info = editorInfo;
        if (info.hintText != null) {
            return;
        }
        ViewParent parent = textView.getParent();
        while (parent instanceof View){
            parent = parent.getParent();
        }
    }

    /**
     * Produces exactly length bytes. For example, length 4 and "aé中" keeps "aé" (1 + 2 bytes)
     * because 中 needs 3 more, so the result is those 3 bytes followed by one 0.
     */
    public static byte[] stringToFixedBytes(int length, String content) {
        final String str = truncateUtf8(length, content);
        // 将字符串转换为字节数组（使用UTF-8编码）
        byte[] strBytes = str.getBytes(StandardCharsets.UTF_8);

        // 创建固定长度的字节数组
        byte[] byteArray = new byte[length];

        // 用 `0x00` 填充整个数组（默认填充字符）
        Arrays.fill(byteArray, (byte) 0x00);

        // 确定要复制的有效字节数（如果超出长度，则只复制前 `length` 字节）
        int copyLength = Math.min(strBytes.length, length);

        // 将字符串字节复制到目标数组的前面部分
        System.arraycopy(strBytes, 0, byteArray, 0, copyLength);

        return byteArray;
    }

    /**
     * 合并一组来源的 future，加上 5000 毫秒的超时后再交给后续处理
     *
     * @param futures            提供 future 的来源列表
     * @param callbackExecutor   后续处理使用的执行器
     * @param timeoutExecutor    超时使用的执行器
     * @return 后续处理完成后的 future
     */
    public static m combineFutures(
            List<FutureSource> futures,
            java.util.concurrent.Executor callbackExecutor,
            java.util.concurrent.ScheduledExecutorService timeoutExecutor) {
        List fs = new ArrayList<>();
        for (FutureSource future: futures) {
            fs.add(FutureUtils.wrap(future.getFuture()));
        }
        final CombinedFuture combinedFuture = FutureUtils.combine(fs);

        // 添加超时和后续处理
        m future1 = z5_2.a(new TimeoutFuture(
                combinedFuture, timeoutExecutor, 5000L, 1));
        // ChainState receives the original source list, not the wrapped futures, together with the
        // timed future and the callback executor.
        final m resultFuture = z5_2.a(new ChainState(future1, callbackExecutor, futures, 4));

        return resultFuture;
    }

    /**
     * Adds whole code points until the next one would exceed maxBytes, so surrogate pairs and
     * multi-byte characters stay intact. Null text or a maxBytes of 0 or less gives "", and text
     * that already fits is returned unchanged.
     */
    public static String truncateUtf8(int maxBytes, String text) {
        if (text == null || maxBytes <= 0) return "";

        // 快速路径：如果字节数足够，直接返回
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        if (bytes.length <= maxBytes) {
            return text;
        }

        int currentBytes = 0;
        StringBuilder truncated = new StringBuilder();

        for (int codePoint : text.codePoints().toArray()) {
            // Measures a code point by encoding it on its own: 1 byte for ASCII, 2 for é, 3 for 中,
            // and 4 outside the Basic Multilingual Plane.
            int charByteCount = new StringBuilder().appendCodePoint(codePoint).toString()
                    .getBytes(StandardCharsets.UTF_8).length;

            // 检查是否可以添加完整字符
            if (currentBytes + charByteCount <= maxBytes) {
                truncated.appendCodePoint(codePoint);
                currentBytes += charByteCount;
            } else {
                // 无法添加更多完整字符，退出循环
                break;
            }
        }

        return truncated.toString();
    }
}
