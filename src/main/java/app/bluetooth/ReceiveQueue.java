/*
 * A named FileSendController subtype that adds nothing beyond its constructor.
 */
package app.bluetooth;

import transferqueue.FileSendController;

public final class ReceiveQueue extends FileSendController {
   public ReceiveQueue(String name) {
      super(name);
   }
}
