/*
 * Shows the app's version name and opens the agreement, privacy and contact pages in WebActivity.
 * Butter Knife binds the views and sends all three clicks to onViewClicked. That method builds
 * each page URL by appending an app/ path to APIManager.WEB_ENDPOINT and tells the views apart by
 * id.
 */
package com.galnolix.sugeng.view.actvitity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galnolix.sugeng.R;
import com.galnolix.common.util.AppUtils;
import com.galnolix.sugeng.model.api.APIManager;
import com.galnolix.sugeng.ui.dialog.MessageDialog;
import com.galnolix.sugeng.view.base.BaseActivity;

/**
 * 关于我们页面
 */

public class AboutUsActivity extends BaseActivity {

    @BindView(R.id.logo_icon)
    ImageView logoIcon;
    @BindView(R.id.version_code)
    TextView versionCode;
    @BindView(R.id.user_pact)
    TextView userPact;
    @BindView(R.id.user_secrecy)
    TextView userSecrecy;
    @BindView(R.id.tv_contact_us)
    TextView contactUs;

    @Override
    protected void setupToolbar() {
        new MessageDialog.Builder(this).setTitle("关于" + getString(R.string.app_name)).build();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        // The version text is the app's version name prefixed with 版本号, for example 版本号：1.2.0.
        versionCode.setText("版本号：" + AppUtils.getAppVersionName());

    }

    @OnClick({R.id.user_pact, R.id.user_secrecy, R.id.tv_contact_us})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.user_pact:
                //用户协议
                WebActivity.launcher.launch(this, APIManager.WEB_ENDPOINT + "app/agreement");
                break;
            case R.id.user_secrecy:
                //隐私政策
                String packageName = getPackageName();
                // The privacy page depends on the package name. A name containing "sugeng" gets
                // the sugenprivacy page; any other name, or a null one, gets headlineprivacy.
                String baseUrl = (packageName != null && packageName.contains("sugeng")) ? "sugenprivacy" : "headlineprivacy";
                WebActivity.launcher.launch(this, APIManager.WEB_ENDPOINT + "app/" + baseUrl);
                break;
            case R.id.tv_contact_us:
                //联系我们
                WebActivity.launcher.launch(this, APIManager.WEB_ENDPOINT + "app/contact");

                break;
        }
    }
}
