package com.galnolix.sugeng.view.actvitity

import android.Manifest
import com.galnolix.sugeng.view.base.BaseActivity
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

/** 缓存书籍要用存储权限：申请码 123，被永久拒绝时引导去设置（返回码 16061） */
open class PermissionActivity : BaseActivity(), EasyPermissions.PermissionCallbacks {
    private val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /** 已有权限返回 true；request 为 true 且没有时向用户申请 */
    fun hasPermission(request: Boolean): Boolean {
        if (EasyPermissions.hasPermissions(this, *permissions)) {
            return true
        }
        if (request) {
            EasyPermissions.requestPermissions(this, "sdcard权限缓存书籍时会使用", 123, *permissions)
        }
        return false
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this).build().show()
        }
    }
}
