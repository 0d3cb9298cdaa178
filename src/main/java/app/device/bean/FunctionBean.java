/*
 * Decodes two payload kinds. Kind 0 is a per-function support list, decoded into a map from
 * DeviceFunctionType to Boolean. Any other kind is a single workout type, which toString labels as
 * a workout-finish notice for kind 1. r encodes nothing for every kind.
 */
package app.device.bean;

import androidx.media3.container.WatchPayload;

import com.lormeza.syncservice.sdk.property.DeviceFunctionType;
import com.lormeza.syncservice.sdk.property.WizSportType;

import java.io.Serializable;
import java.util.HashMap;

public final class FunctionBean extends WatchPayload {
    /**
     * A HashMap for kind 0, a WizSportType otherwise.
     */
    public Serializable payload;
    public final int kind;


    public FunctionBean(byte[] data, int kind) {
        this.kind = kind;
        parse(data);
    }

    @Override
    public final byte[] r() {
        return switch (kind) {
            case 0 -> new byte[0];
            default -> new byte[0];
        };
    }

    @Override
    public final void f(byte[] data) {
        switch (kind) {
            case 0: {
                payload = new HashMap<DeviceFunctionType, Boolean>();
                // Empty data leaves the map empty instead of filling it with false.
                if(data.length == 0) break;
                // The lowest bit of byte i is the flag for function i, and the other bits are
                // ignored. Functions past the end of data get false. For example, data {0x01,
                // 0x02, 0x03} makes indexes 0 and 2 true, index 1 false, and every later index up
                // to functionMaxNum false.
                int maxNum = DeviceFunctionType.functionMaxNum.b();
                int functionNum = maxNum;
                if(functionNum > data.length) functionNum = data.length;
                for(int i = 0; i < functionNum; i++) {
                    ((HashMap<DeviceFunctionType, Boolean>)payload).put(
                            DeviceFunctionType.a(i), (data[i] & 0b1) == 0b1
                    );
                }
                if(functionNum < maxNum) {
                    while (functionNum < maxNum) {
                        ((HashMap<DeviceFunctionType, Boolean>) payload)
                                .put(DeviceFunctionType.a(functionNum), false);
                        functionNum += 1;
                    }
                }
                break;
            }
            default: {
                final WizSportType workoutFinishType = WizSportType.a(data[0] & 0xFF);
                // An unknown sport code becomes SPORT_TYPE_INVALID.
                if(workoutFinishType == null) {
                    payload = WizSportType.SPORT_TYPE_INVALID;
                } else {
                    payload = workoutFinishType;
                }
            }
        }
    }

    @Override
    public String toString() {
        return switch (kind) {
            case 1 -> "NotifyWorkOutFinishBean{" +
                    "workoutFinishType=" + ((WizSportType) payload) +
                    '}';
            default -> super.toString();
        };
    }
}
