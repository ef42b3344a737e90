// Stand-in for easypermissions' AppSettingsDialog (support-library version not served), obfuscated names: Builder f/e/c/b
// = setTitle/setRationale/setPositiveButton/setNegativeButton, a = build, c() = show(); opens app settings for 16061.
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

    public void c() {
        final Activity activity = builder.activity;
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

        public Builder f(String title) { this.title = title; return this; }

        public Builder e(String rationale) { this.rationale = rationale; return this; }

        public Builder c(String text) { positive = text; return this; }

        public Builder b(String text) { negative = text; return this; }

        public AppSettingsDialog a() { return new AppSettingsDialog(this); }
    }
}
