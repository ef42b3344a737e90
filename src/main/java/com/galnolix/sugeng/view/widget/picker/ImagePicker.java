/*
 * Runs the avatar flow through activity results. create() fixes the shared output file, and open()
 * offers the camera or the gallery. The host must pass the gallery uri it gets on request code 2
 * to handleResult, which starts the crop. The camera and the crop both write into cameraFile, so
 * on request code 3 the host reads that file whichever path was taken.
 */
package com.galnolix.sugeng.view.widget.picker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;

import java.io.File;

/**
 * 换头像：拍照（请求码 3，照片写入 cameraFile）或从相册选（请求码 2）；
 * 相册的图片由 handleResult 裁成正方形写入 cameraFile，也以请求码 3 回到页面。
 */
public class ImagePicker {
    /**
     * This field is static and reassigned by every create(), so the latest picker decides where
     * photos land for all instances.
     */
    public static File cameraFile;
    private final Activity activity;

    private ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public static ImagePicker create(Activity activity) {
        // The name is fixed, so each new photo or crop overwrites the previous file.
        cameraFile = new File(activity.getExternalCacheDir(), "avatar.jpg");
        return new ImagePicker(activity);
    }

    public void open() {
        new AlertDialog.Builder(activity).setItems(new String[]{"拍照", "从相册选择"}, (dialog, which) -> {
            if (which == 0) {
                // The write grant lets the camera app write to the content uri that output()
                // returns on newer platforms.
                activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        .putExtra(MediaStore.EXTRA_OUTPUT, output()).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), 3);
            } else {
                activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 2);
            }
        }).show();
    }

    public void handleResult(Uri uri) {
        Uri output = output();
        Intent crop = new Intent("com.android.camera.action.CROP").setDataAndType(uri, "image/*")
                .putExtra("crop", "true").putExtra("aspectX", 1).putExtra("aspectY", 1)
                .putExtra(MediaStore.EXTRA_OUTPUT, output)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // 输出 Uri 放进 ClipData，裁剪应用才得到写入授权
        crop.setClipData(ClipData.newRawUri(null, output));
        // Reuses request code 3 so that the host handles camera and crop results in one branch.
        activity.startActivityForResult(crop, 3);
    }

    /** cameraFile 交给相机、裁剪应用写入的 Uri */
    private Uri output() {
        return Build.VERSION.SDK_INT < 24 ? Uri.fromFile(cameraFile)
                : FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", cameraFile);
    }
}
