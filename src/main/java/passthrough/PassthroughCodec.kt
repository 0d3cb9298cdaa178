/*
 * Turns serializable values into JSON bytes and back, and moves bytes over streams as frames.
 * encode and decode handle only the JSON body. writeFrame writes a type code and a length before
 * the bytes, and readFrame reads them back in that same order.
 */
package passthrough

import ai.calvalia.proxy.rproxy.protocol.PassthroughMessageType

import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json

import logging.Logger

import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.EOFException
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

object PassthroughCodec {
    /**
     * Keys in incoming JSON that the target class lacks are skipped instead of failing decode.
     */
    val json = Json { ignoreUnknownKeys = true }

    fun <T> encode(
        type: PassthroughMessageType,
        serializer: KSerializer<T>,
        value: T,
    ): EncodedMessage {
        val text = json.encodeToString(serializer, value)
        return EncodedMessage(type, text.toByteArray(Charsets.UTF_8))
    }

    fun <T> decode(
        serializer: KSerializer<T>,
        payload: ByteArray,
    ): T {
        val text = payload.toString(Charsets.UTF_8)
        return try {
            Logger.debug("PassthroughCodec", "decode, json: $text")
            json.decodeFromString(serializer, text)
        } catch (e: Exception) {
            // Failures are logged with the raw text and then rethrown to the caller.
            Logger.error("PassthroughCodec", "decode error, json: $text", e)
            throw e
        }
    }

    // Frame layout: one type byte, a four-byte payload length, then the payload.
    fun readFrame(input: InputStream): PassthroughFrame? {
        val data = DataInputStream(input)
        // Any exception, including end of stream or a negative length, yields null.
        return try {
            val code = data.readByte()
            val size = data.readInt()
            val payload = readPayload(data, size)
            // The payload has already been consumed, so an unknown type code drops the whole frame
            // and returns null.
            val type = PassthroughMessageType.entries.firstOrNull { it.code == code } ?: return null
            return PassthroughFrame(type, payload)
        } catch (e: Exception) {
            null
        }
    }

    private const val READ_CHUNK_SIZE = 8192

    // Reads the payload as it arrives instead of allocating the announced length up front.
    private fun readPayload(data: DataInputStream, size: Int): ByteArray {
        if (size < 0) throw IOException("negative frame length: $size")
        // For a size of 20000 this gives an 8192-byte buffer filled in reads of 8192, 8192 and
        // 3616 bytes, while a size of 0 skips the loop and returns an empty array.
        val chunk = minOf(size, READ_CHUNK_SIZE)
        val out = ByteArrayOutputStream(chunk)
        val buffer = ByteArray(chunk)
        var remaining = size
        while (remaining > 0) {
            // A read may return fewer bytes than asked, so the loop subtracts only what actually
            // arrived.
            val n = data.read(buffer, 0, minOf(buffer.size, remaining))
            if (n < 0) throw EOFException()
            out.write(buffer, 0, n)
            remaining -= n
        }
        return out.toByteArray()
    }

    fun writeFrame(
        output: OutputStream,
        type: PassthroughMessageType,
        payload: ByteArray,
    ) {
        val data = DataOutputStream(output)
        data.writeByte(type.code.toInt())
        // The length is written big-endian, which matches readInt in readFrame.
        data.writeInt(payload.size)
        if (payload.isNotEmpty()) {
            data.write(payload)
        }
        data.flush()
    }
}
