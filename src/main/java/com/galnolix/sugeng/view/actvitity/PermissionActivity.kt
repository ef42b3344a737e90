/*
 * A base activity for screens that need write storage access. hasPermission checks it and can ask
 * for it. Granted results are filtered and passed to onPermissionsGranted, which subclasses
 * override.
 */
package com.galnolix.sugeng.view.actvitity

import android.Manifest
import android.content.pm.PackageManager
import android.support.v4.app.ActivityCompat
import com.galnolix.sugeng.view.base.BaseActivity

/** 缓存书籍要用存储权限，申请码 123 */
open class PermissionActivity : BaseActivity() {
    private val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE

    /** 已有权限返回 true；request 为 true 且没有时向用户申请 */
    fun hasPermission(request: Boolean): Boolean {
        // Returns early when access is already granted, so no dialog appears.
        if (ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            return true
        }
        if (request) {
            // The answer arrives later in onRequestPermissionsResult, so the call still returns
            // false.
            ActivityCompat.requestPermissions(this, arrayOf(permission), 123)
        }
        return false
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Pairs permissions[i] with grantResults[i]. A granted WRITE_EXTERNAL_STORAGE yields a
        // one-item list, and a cancelled request with empty arrays yields none.
        val granted = permissions.filterIndexed { i, _ -> grantResults[i] == PackageManager.PERMISSION_GRANTED }
        // When everything is denied the hook is not called, and the request code is passed on
        // unchecked.
        if (granted.isNotEmpty()) {
            onPermissionsGranted(requestCode, granted.toMutableList())
        }
    }

    /**
     * Does nothing by default; subclasses override it to act on the granted permissions.
     */
    open fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
    }
}
