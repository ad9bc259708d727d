// Stand-in for the runtime-permission library behind thirdparty.permission.core.api (not served): the result callback.
package thirdparty.permission.core.api.callback;

import thirdparty.permission.core.api.model.Permission;

public interface PermissionListener {
    /** every requested permission is granted */
    void onAllPermissionOk(Permission[] allPermissions);

    /** at least one was refused: the refused ones */
    void onPermissionDenied(Permission[] refusedPermissions);
}
