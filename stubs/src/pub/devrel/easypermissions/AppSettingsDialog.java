// Stand-in for easypermissions' AppSettingsDialog (support-library version not served): a dialog that opens the
// app's settings for DEFAULT_SETTINGS_REQ_CODE (16061).
package pub.devrel.easypermissions;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

public class AppSettingsDialog {

    public static final int DEFAULT_SETTINGS_REQ_CODE = 16061;

    private final Builder builder;

    private AppSettingsDialog(Builder builder) {
        this.builder = builder;
    }

    public void show() {
        final Activity activity = builder.activity;
        // Always uses DEFAULT_SETTINGS_REQ_CODE, while the library's Builder also lets
        // setRequestCode choose another.
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle(builder.title)
                .setMessage(builder.rationale)
                .setPositiveButton(builder.positive, (dialog, which) -> activity.startActivityForResult(
                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null)),
                        DEFAULT_SETTINGS_REQ_CODE))
                .setNegativeButton(builder.negative, null)
                .show();
    }

    public static class Builder {
        private final Activity activity;
        private String title, rationale, positive, negative;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) { this.title = title; return this; }

        public Builder setRationale(String rationale) { this.rationale = rationale; return this; }

        public Builder setPositiveButton(String text) { positive = text; return this; }

        public Builder setNegativeButton(String text) { negative = text; return this; }

        /**
         * Unset texts stay null here, while easypermissions fills in default title, rationale and
         * button strings.
         */
        public AppSettingsDialog build() { return new AppSettingsDialog(this); }
    }
}
