/*
 * Runnable that waits and then acts on an OtaManager: kind 0 waits 10 ms, sets the step index back
 * to 0, resets the command state and rechecks the transfer state; any other kind waits 2 s and
 * then reconnects.
 */
package bes.ota;

public final class DelayedTask implements Runnable {
    public final int kind;
    public final OtaManager owner;

    public DelayedTask(OtaManager owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                OtaManager otaManager = this.owner;
                // An interrupt skips the reset entirely, and Thread.sleep blocks whichever thread
                // runs this task.
                try {
                    Thread.sleep(10L);
                    otaManager.stepIndex = 0;
                    otaManager.commands.reset();
                    otaManager.checkTransferState();
                    return;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                }
            default:
                try {
                    Thread.sleep(2000L);
                } catch (InterruptedException e2) {
                    e2.printStackTrace();
                }
                // Reconnects even if the wait was interrupted
                this.owner.reconnect();
                return;
        }
    }
}
