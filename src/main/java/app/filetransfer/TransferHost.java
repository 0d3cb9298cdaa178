/*
 * Sends one file from a Handler. Each message 100 reads the next chunk at the manager's offset,
 * adds it to the running check code, advances the offset and packet count, and hands a 2-prefixed
 * packet to the send callback. Message 101 turns a missing start answer into a timeout. This
 * handler posts no follow-up, so each chunk needs its own message 100.
 */
package app.filetransfer;

import android.os.Handler;
import android.os.Message;

import app.bluetooth.BlueManager;

import com.lormeza.syncservice.protocol.packet.Protocol;

import java.io.IOException;

/**
 * FileTransferManager's send handler (kind 2): message 100 sends the next file packet, [2, bytes],
 * as large as the MTU allows, and the end command once the whole file is out; message 101 is the
 * start command's answer timing out.
 */
public class TransferHost implements Handler.Callback {
    public final int kind;

    public TransferHost(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false lets the Handler fall back to its own handleMessage for any other kind.
        if (kind != 2) {
            return false;
        }
        FileTransferManager manager = FileTransferManager.INSTANCE;
        if (msg.what == 101) {
            LogConfig.warn("FileTransferManager", "no answer to the start command");
            manager.notifyStatusChange(Protocol.ErrorCode.AEM_PROTOCOL_ERR_TIMEOUT.value, 0.0);
            manager.handleTimeout();
            return true;
        }
        if (msg.what != 100 || manager.getSendCallback() == null || manager.getFileAccess() == null) {
            return true;
        }
        // A message that arrives in stage 3 moves the transfer to stage 2 and sends a chunk. Any
        // other stage, or a paused transfer, sends nothing.
        if (manager.getTransferStage() == 3) {
            manager.setTransferStage(2);
        }
        if (manager.getTransferStage() != 2 || manager.getPaused()) {
            return true;
        }
        try {
            // A null file size counts as 0, so the end command goes out at once.
            long size = manager.getFileSize() == null ? 0L : manager.getFileSize();
            long offset = manager.getOffset();
            if (offset >= size) {
                manager.getSendCallback().accept(manager.buildEndCommand());
                return true;
            }
            // One type byte precedes the data, which holds at most MTU minus 4 bytes. With an MTU
            // of 247, a 1000-byte file and offset 972, the chunk is min(243, 28) = 28 and the
            // packet is 29 bytes.
            int chunk = (int) Math.min(BlueManager.INSTANCE.getMtuSize() - 4, size - offset);
            byte[] data = new byte[chunk];
            manager.getFileAccess().seek(offset);
            manager.getFileAccess().readFully(data);
            manager.setCheckCode(manager.getCheckCode() + manager.calcCheckCode(data));
            manager.setOffset(offset + chunk);
            manager.setPreNum(manager.getPreNum() + 1);
            byte[] packet = new byte[chunk + 1];
            packet[0] = 2;
            System.arraycopy(data, 0, packet, 1, chunk);
            manager.getSendCallback().accept(packet);
        } catch (IOException e) {
            LogConfig.error("FileTransferManager", "read failed: " + e);
            manager.notifyStatusChange(Protocol.ErrorCode.AEM_PROTOCOL_ERR_INTERNAL.value, 0.0);
            manager.handleTimeout();
        }
        return true;
    }
}
