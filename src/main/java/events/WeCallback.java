package events;

import java.util.List;

/** The answer to a permission request: all needed permissions granted, or the result lists. */
public interface WeCallback {
    void requestPermissions(List<?> needPermissions);

    void handlePermissionResult(List<?> deniedPermissions, List<?> grantedPermissions, List<?> needPermissions);
}
