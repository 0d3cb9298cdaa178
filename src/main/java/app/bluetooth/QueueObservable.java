/*
 * Wraps one FileSendController so that packets can be queued and observers told of each one.
 * enqueue appends to the tail, and enqueueFirst pushes to the head, ahead of everything waiting.
 * Both are synchronized on this wrapper, so adds and notifications through it happen one at a
 * time.
 */
package app.bluetooth;

import transferqueue.FileSendController;

import com.lormeza.syncservice.protocol.packet.TransferHost;

import java.util.Observable;
import java.util.concurrent.LinkedBlockingDeque;

public final class QueueObservable extends Observable {
    public final FileSendController queue;

    public QueueObservable(FileSendController queue) {
        this.queue = queue;
    }

    public final synchronized void enqueue(TransferHost packet) {
        ((LinkedBlockingDeque)this.queue.queue).add(packet);
        // java.util.Observable ignores notifyObservers unless the changed flag is set, so this
        // call must come first; notifyObservers then clears the flag again.
        this.setChanged();
        this.notifyObservers(packet);
    }

    public final synchronized void enqueueFirst(TransferHost packet) {
        ((LinkedBlockingDeque)this.queue.queue).addFirst(packet);
        this.setChanged();
        this.notifyObservers(packet);
    }
}
