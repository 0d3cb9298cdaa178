package btlog;

import app.btlog.LogManager;

import java.util.ArrayList;

/**
 * DeviceLogManager's two posted steps: kind 0 (once the log link is prepared) asks the watch for
 * the next requested log type with that type's command; kind 1 (once logging has stopped) ends the
 * fetch and hands the files to the finish listener.
 */
public final class LogProviderTask implements Runnable {
    public final DeviceLogManager owner;
    public final int kind;

    public LogProviderTask(DeviceLogManager owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            if (owner.count >= owner.logTypes.size() || owner.uploader == null) {
                return;
            }
            Object type = owner.logTypes.get(owner.count);
            BtLogFileInfo info = (BtLogFileInfo) owner.fileInfos.get(type);
            if (info == null) {
                return;
            }
            owner.logType = info.logType;
            owner.currentLog = info;
            owner.log("request log " + info);
            ArrayList<byte[]> commands = new ArrayList<>();
            commands.add(LogManager.makeFrame(info.cmd & 0xff, 0, null));
            owner.uploader.sendAsync(LogManager.buildPacket(commands));
        } else if (owner.callback != null) {
            owner.finishLog();
        }
    }
}
