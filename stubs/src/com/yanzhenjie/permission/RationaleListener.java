// Stand-in for the AndPermission library's RationaleListener: asked to explain the request to the
// user when the system says a permission was refused before.
package com.yanzhenjie.permission;

public interface RationaleListener {
    void showRequestPermissionRationale(int requestCode, Rationale rationale);
}
