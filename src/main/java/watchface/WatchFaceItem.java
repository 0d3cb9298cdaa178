/*
 * Holds one watch face's numeric id and version, with its type, visibility and deletability as SDK
 * property enums; all are public, mutable and unchecked.
 */
package watchface;

import com.lormeza.syncservice.sdk.property.WizDeletableState;
import com.lormeza.syncservice.sdk.property.WizVisibleState;
import com.lormeza.syncservice.sdk.property.WizWatchFaceType;

/** One watch face on the watch. */
public final class WatchFaceItem {
    public int id;
    public int version;
    public WizWatchFaceType watchFaceType;
    public WizVisibleState visibleState;
    public WizDeletableState deletableState;

    /**
     * Unset enum fields print as null and unset numbers as 0.
     */
    @Override
    public String toString() {
        return "WatchFaceItem{id=" + id + ", version=" + version + ", type=" + watchFaceType + ", visible=" + visibleState
                + ", deletable=" + deletableState + '}';
    }
}
