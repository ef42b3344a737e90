/*
 * Account settings screen that shows the signed-in user's profile and sends edits to the server.
 * Edits to name, sex, birthday and avatar are each added as parts of a multipart form held in
 * formBuilder, and submitUserInfo posts that form through changeUserInfo. The form is reset only
 * after a successful response. A failed submit therefore keeps its parts, and they are sent again
 * together with the next edit. The content channel is only stored in local preferences. WeChat and
 * QQ binding, logout and some activity results are handed to UserManager. Bus events with code 1
 * or 2 carrying true close the screen.
 */
package com.galnolix.sugeng.view.actvitity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.ParseException;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;

import butterknife.BindView;
import butterknife.OnClick;

import com.galnolix.sugeng.R;
import com.galnolix.common.util.Abase;
import com.galnolix.common.util.PreferencesUtil;
import com.galnolix.common.util.StringUtils;
import com.galnolix.common.util.TimeUtils;
import com.galnolix.common.util.ToastUtils;
import com.galnolix.sugeng.app.user.UserInfo;
import com.galnolix.sugeng.app.user.UserManager;
import com.galnolix.sugeng.config.PrefKeys;
import com.galnolix.sugeng.config.ProgressHelper;
import com.galnolix.sugeng.event.BusEvent;
import com.galnolix.sugeng.model.api.APIError;
import com.galnolix.sugeng.model.api.APIManager;
import com.galnolix.sugeng.model.api.ResponseResultCallback;
import com.galnolix.sugeng.model.glide.GlideApp;
import com.galnolix.sugeng.model.glide.GlideUtils;
import com.galnolix.sugeng.ui.dialog.MessageDialog;
import com.galnolix.sugeng.view.base.BaseActivity;
import com.galnolix.sugeng.view.common.EventTracker;
import com.galnolix.sugeng.view.widget.picker.ImagePathUtils;
import com.galnolix.sugeng.view.widget.picker.ImagePicker;

import java.util.Calendar;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class AccountManageActivity extends BaseActivity {
    @BindView(R.id.mUserAvatar)
    ImageView mUserAvatar;
    @BindView(R.id.mUserName)
    TextView mUserName;
    @BindView(R.id.mUserId)
    TextView mUserId;
    @BindView(R.id.mUserSex)
    TextView mUserSex;
    @BindView(R.id.mUserBirthdayDate)
    TextView mUserBirthdayDate;
    @BindView(R.id.mSelectChannel)
    TextView mSelectChannel;
    @BindView(R.id.userPhone)
    TextView userPhone;
    @BindView(R.id.userWeChatName)
    TextView userWeChatName;
    @BindView(R.id.mRlUserName)
    RelativeLayout mRlUserName;
    @BindView(R.id.mRlUserSex)
    RelativeLayout mRlUserSex;
    @BindView(R.id.mRlUserBirthday)
    RelativeLayout mRlUserBirthday;
    @BindView(R.id.mTvLogout)
    TextView mTvLogout;
    @BindView(R.id.userQQName)
    TextView userQQName;
    @BindView(R.id.mRlSelectChannel)
    RelativeLayout mRlSelectChannel;

    /**
     * Set when the avatar is tapped. Gallery results are passed to it, and a camera result
     * (request 3) is uploaded only while it is set.
     */
    private ImagePicker photoPicker;
    /**
     * Collects form parts across edits. A null value means no edit is pending, and addFormField
     * and addFormFile create a new builder on demand.
     */
    MultipartBody.Builder formBuilder;

    /**
     * Option 1 is male and 2 is female, matching updateSexText. Choosing an option submits the
     * change immediately.
     */
    private void showSexPicker() {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        View contentView = LayoutInflater.from(this).inflate(R.layout.sheet_sex_picker, null, false);
        bottomSheetDialog.setContentView(contentView);
        TextView tv_sex_male = contentView.findViewById(R.id.tv_sex_male);
        TextView tv_sex_female = contentView.findViewById(R.id.tv_sex_female);
        tv_sex_male.setOnClickListener(sexOptionListener(bottomSheetDialog, 1));
        tv_sex_female.setOnClickListener(sexOptionListener(bottomSheetDialog, 2));
        bottomSheetDialog.show();
    }

    /**
     * 更新频道 显示文本
     *
     * @param channel 频道
     */
    private void updateChannelText(int channel) {
        // Channel 3 shows 男生 and channel 4 shows 女生. Any other value, including the default 2 read
        // in bindUserInfo, leaves the current text unchanged.
        if (4 == channel) {
            mSelectChannel.setText("女生");
        } else if (3 == channel) {
            mSelectChannel.setText("男生");
        }
    }


    /**
     * 更新性别文本
     *
     * @param sex 性别
     */
    private void updateSexText(int sex) {
        // Values other than 1 and 2 leave the previous text in place.
        if (sex == 1) {
            mUserSex.setText("男");
        } else if (sex == 2) {
            mUserSex.setText("女");
        }
    }

    private void bindUserInfo(UserInfo userInfo) {
        // Returns without binding when there is no user or some of the views are not bound yet.
        if (userInfo == null || mUserAvatar == null
                || mUserBirthdayDate == null
                || mUserId == null || userPhone == null
                || userWeChatName == null) {
            return;

        }
        GlideUtils.loadImage(GlideApp.with(this), userInfo.avatar, mUserAvatar);
        mUserName.setText(userInfo.name);
        mUserId.setText(userInfo.id + "");
        updateSexText(userInfo.sex);
        // An empty birthday is replaced with 2000-01-01 in the UserInfo passed in, so the birthday
        // picker later opens on that date.
        if (StringUtils.isEmpty(userInfo.birthday)) {
            userInfo.birthday = "2000-01-01";
        }
        mUserBirthdayDate.setText(userInfo.birthday);
        userPhone.setText(userInfo.mobile);
        // For an unbound account the label reads 去绑定 in the accent colour. Tapping it goes through
        // UserManager.bindAccount.
        if (userInfo.is_bind_weixin) {
            userWeChatName.setText(userInfo.weixin_nickname);
        } else {
            userWeChatName.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
            userWeChatName.setText("去绑定");
        }
        if (userInfo.is_bind_qq) {
            userQQName.setText(userInfo.qq_nickname);
        } else {
            userQQName.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
            userQQName.setText("去绑定");
        }
        // The channel comes from local preferences and defaults to 2 when nothing is stored.
        int channel = PreferencesUtil.get(PrefKeys.CHANNEL, 2);
        updateChannelText(channel);
    }

    private View.OnClickListener sexOptionListener(BottomSheetDialog bottomDialog, int sex) {
        // The field is added before submitUserInfo builds the form. The dialog is closed right
        // away and does not wait for the request's outcome.
        return view -> {
            updateSexText(sex);
            addFormField("sex", sex + "");
            submitUserInfo();
            bottomDialog.cancel();
            bottomDialog.dismiss();
        };
    }

    /**
     * 添加字段
     *
     * @param key   字段名
     * @param value 字段值
     */
    private void addFormField(String key, String value) {
        // A null value is skipped, but the builder is still created.
        if (null == formBuilder) {
            formBuilder = new MultipartBody.Builder();
            formBuilder.setType(MultipartBody.FORM);
        }
        if (value != null) {
            formBuilder.addFormDataPart(key, value);
        }
    }


    /**
     * 添加字段
     *
     * @param key      字段名
     * @param fileName 文件名
     * @param file     文件内容
     */
    private void addFormFile(String key, String fileName, RequestBody file) {
        if (null == formBuilder) {
            formBuilder = new MultipartBody.Builder();
            formBuilder.setType(MultipartBody.FORM);
        }
        // An empty or null fileName drops the file part.
        if (!TextUtils.isEmpty(fileName)) {
            formBuilder.addFormDataPart(key, fileName, file);
        }

    }

    private View.OnClickListener channelOptionListener(BottomSheetDialog bottomDialog, int channel) {
        // Only stores the choice locally; no server request is made.
        return view -> {
            PreferencesUtil.put(PrefKeys.CHANNEL, channel);
            updateChannelText(channel);
            bottomDialog.cancel();
            bottomDialog.dismiss();
        };
    }

    private void showBirthdayPicker() {
        final Calendar calendar = Calendar.getInstance();

        // Starts from the current date and moves to the shown birthday only if it parses. A parse
        // failure is logged and leaves the current date.
        if (!StringUtils.isTrimEmpty(mUserBirthdayDate.getText().toString())) {
            try {
                calendar.setTime(TimeUtils.parse(mUserBirthdayDate.getText().toString()));
            } catch (ParseException e) {
                Logger.d("date", "日期格式化异常:" + e.getMessage());
            } catch (java.text.ParseException e) {
                e.printStackTrace();
            }
        }

        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, which is also what DatePickerDialog expects.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        // 直接创建一个DatePickerDialog对话框实例，并将它显示出来
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based, hence the +1. There is no zero padding, so 5 March
                // 1995 is written as 1995-3-5, unlike the 2000-01-01 default.
                mUserBirthdayDate.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                addFormField("birthday", mUserBirthdayDate.getText().toString());
                submitUserInfo();
            }
        }, year, month, day).show();

    }

    /**
     * 提交用户信息
     */
    private void submitUserInfo() {
        if (null == formBuilder) {
            return;
        }
        MultipartBody body;
        // OkHttp's builder throws IllegalStateException when the form has no parts, as it does
        // right after onCreate. In that case nothing is sent and no progress is shown.
        try {
            body = formBuilder.build();
        } catch (IllegalStateException e) {
            return;
        }
        ProgressHelper.show();
        // Posts the form for the current user's id. The progress indicator shown above is hidden
        // in both callbacks, unless the activity has already been destroyed.
        APIManager.get().getApi().changeUserInfo(UserManager.getInstance().getUserInfo().id, body).enqueue(new ResponseResultCallback<UserInfo>() {
            @Override
            protected void onSuccess(Call<UserInfo> call, UserInfo userInfo) {
                if (isDestroyed()) {
                    return;
                }
                formBuilder = null;
                ProgressHelper.hide();
                // Only the avatar is refreshed from the response. Name, sex and birthday keep the
                // values already set locally before the submit.
                GlideUtils.loadImage(GlideApp.with(AccountManageActivity.this), userInfo.avatar, mUserAvatar);
                Logger.t("AccountManageActivity").e("===========" + userInfo.toString());
            }

            @Override
            protected void onFail(Call<UserInfo> call, APIError error) {
                if (isDestroyed()) {
                    return;
                }
                Logger.t("AccountManageActivity").e("-----------" + error.toString());
                ProgressHelper.hide();
            }
        });
    }

    private void showChannelPicker() {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        View contentView = LayoutInflater.from(this).inflate(R.layout.sheet_channel_picker, null, false);
        bottomSheetDialog.setContentView(contentView);
        // The channel layout reuses the sex picker's view ids: the first option sets channel 3 and
        // the second sets channel 4.
        TextView tv_sex_male = contentView.findViewById(R.id.tv_sex_male);
        TextView tv_sex_female = contentView.findViewById(R.id.tv_sex_female);
        tv_sex_male.setOnClickListener(channelOptionListener(bottomSheetDialog, 3));
        tv_sex_female.setOnClickListener(channelOptionListener(bottomSheetDialog, 4));

        bottomSheetDialog.show();
    }

    @Override
    protected void setupToolbar() {
        new MessageDialog.Builder(this).setTitle("账号管理").build();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 101 comes from ChangeUserNameActivity, launched in onViewClicked. With result
        // 201 it carries the new name under userName, and an empty name is ignored.
        if (requestCode == 101) {
            if (resultCode == 201) {
                if (data != null) {
                    String userName = data.getStringExtra("userName");
                    if (!TextUtils.isEmpty(userName)) {
                        mUserName.setText(userName);
                        addFormField("name", mUserName.getText().toString());
                        submitUserInfo();
                    }
                }
            }
        } else if (requestCode == 2 && data != null) {
            //如果返回数据
            Uri uri;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                // 如果返回结果有效，获取数据所对应的 URI
                uri = Uri.parse("file:///" + ImagePathUtils.getPath(this, data.getData()));
            } else {
                uri = data.getData();
            }

            if (uri != null) {
                if (photoPicker != null) {
                    photoPicker.handleResult(uri);
                }
            } else {
                ToastUtils.showShort("没有得到相册图片");
            }
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            if (photoPicker != null) {
                addFormFile("avatar", ImagePicker.cameraFile.getName(), RequestBody.create(MediaType.parse("image/*"), ImagePicker.cameraFile));
                submitUserInfo();
            }
        }
        // This check runs after the branches above. These two request codes are passed to
        // UserManager's SDK handler when one exists.
        if (requestCode == 11101 || requestCode == 10102) {
            if (UserManager.getInstance().getSdkHandler() != null) {
                UserManager.getInstance().getSdkHandler().handleActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_manage);
        // Starts with an empty form, which submitUserInfo will not send until a field or file has
        // been added.
        formBuilder = new MultipartBody.Builder();
        formBuilder.setType(MultipartBody.FORM);
        bindUserInfo(UserManager.getInstance().getUserInfo());
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.POSTING)
    @Keep
    public void onEvent(BusEvent<Boolean> event) {
        if (event == null) return;
        // Codes 1 and 2 both finish the activity when data is true. Other codes, and false data,
        // are ignored.
        if (event.code == 2) {
            if (event.data) finish();
        } else if (event.code == 1) {
            if (event.data) finish();
        }
    }

    @OnClick({R.id.mUserAvatar, R.id.mRlUserName, R.id.mRlUserSex, R.id.mRlUserBirthday, R.id.mRlSelectChannel, R.id.mTvLogout,R.id.userWeChatName
    ,R.id.userQQName})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mUserAvatar:
                photoPicker = ImagePicker.create(this);
                photoPicker.open();
                break;
            case R.id.mRlUserName:
                startActivityForResult(new Intent(AccountManageActivity.this, ChangeUserNameActivity.class), 101);
                break;

            case R.id.mRlUserSex:
                showSexPicker();
                break;

            case R.id.mRlUserBirthday:
                showBirthdayPicker();
                break;

            case R.id.mRlSelectChannel:
                showChannelPicker();
                break;

            case R.id.mTvLogout:
                if (UserManager.getInstance().isLoggedIn()) {
                    UserManager.getInstance().logout();
                }
                // The logout event is tracked even when no user was logged in.
                EventTracker.track(Abase.getContext(),"LOGOUT");
                break;
            case R.id.userWeChatName:
                // The WeChat and QQ rows pass different type codes, the current bound flag and
                // their label view to UserManager.bindAccount.
                UserManager.getInstance().bindAccount(this, 2, UserManager.getInstance().getUserInfo().is_bind_weixin, userWeChatName);
                break;
            case R.id.userQQName:
                UserManager.getInstance().bindAccount(this, 4, UserManager.getInstance().getUserInfo().is_bind_qq, userQQName);
                break;
        }
    }
}
