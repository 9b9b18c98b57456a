package permissions;

/**
 * Runs once the permissions asked for are held.
 */
public interface PermissionCallback {

    void onGranted();
}
