/*
 * Profile screen fragment that shows the signed-in user's name, avatar, unread message count and
 * coin balance, plus the app version and cache size, and routes taps on its rows to other screens
 * or actions. onViewCreated wires the clickable rows to the single onClick handler and fills in
 * the fixed values. updateUserInfo then fetches user info and balance over the network each time
 * the fragment resumes or an event with code 2 arrives. When no user is logged in, taps on the
 * rows that need an account go to the login flow instead. Network callbacks check that the
 * fragment is still attached before touching views, and setUserInfo also copes with views already
 * cleared by unbinding.
 */
package com.galnolix.sugeng.view.fragment;

import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.galnolix.common.job.GlobalExecutor;
import com.galnolix.common.util.Abase;
import com.galnolix.common.util.ActivityUtils;
import com.galnolix.common.util.AppUtils;
import com.galnolix.common.util.ToastUtils;
import com.galnolix.common.widget.RoundedImageView;
import com.galnolix.sugeng.R;
import com.galnolix.sugeng.app.user.UserInfo;
import com.galnolix.sugeng.app.user.UserManager;
import com.galnolix.sugeng.config.CacheManager;
import com.galnolix.sugeng.config.ServerConfig;
import com.galnolix.sugeng.event.BusEvent;
import com.galnolix.sugeng.model.api.APIError;
import com.galnolix.sugeng.model.api.APIManager;
import com.galnolix.sugeng.model.api.ResponseResultCallback;
import com.galnolix.sugeng.model.bean.UserBalance;
import com.galnolix.sugeng.model.glide.GlideApp;
import com.galnolix.sugeng.model.glide.GlideUtils;
import com.galnolix.sugeng.navigation.Navigator;
import com.galnolix.sugeng.view.actvitity.AboutUsActivity;
import com.galnolix.sugeng.view.actvitity.AccountManageActivity;
import com.galnolix.sugeng.view.actvitity.ChangeServerEnvActivity;
import com.galnolix.sugeng.view.actvitity.MessageCenterActivity;
import com.galnolix.sugeng.view.actvitity.WalletActivity;
import com.galnolix.sugeng.view.actvitity.WebActivity;
import com.galnolix.sugeng.view.base.BaseFragment;
import com.galnolix.sugeng.view.common.EventTracker;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

// 个人信息页
public class ProfileFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.profile_avatar)
    RoundedImageView mProfileAvatar;
    @BindView(R.id.profile_username)
    TextView mProfileUsername;
    @BindView(R.id.profile_wallet_layout)
    View mProfileWalletLayout;
    @BindView(R.id.clear_cache_view)
    View mClearCacheView;
    @BindView(R.id.about_us)
    View mAboutUs;
    @BindView(R.id.check_update)
    View mCheckUpdate;
    @BindView(R.id.account_setting)
    View mAccountSetting;
    @BindView(R.id.feedback_layout)
    View mFeedback;
    @BindView(R.id.tv_wallet_count)
    TextView tvWalletCount;
    @BindView(R.id.tv_version_name)
    TextView tvVersionName;
    @BindView(R.id.tv_cache)
    TextView tvCache;
    @BindView(R.id.message_center_layout)
    View mMessageCenter;
    @BindView(R.id.tv_message_count)
    TextView tvMessageCount;
    @BindView(R.id.change_env)
    View mChangeEnvView;
    @BindView(R.id.become_writer)
    View mBecomeWriter;
    @BindView(R.id.account_clear)
    View mAccountClear;


    /**
     * Five views need a logged-in user: avatar, username, account setting, wallet and message
     * center. onClick checks this before any branch runs.
     */
    private boolean isViewActionLoginRequire(View v) {
        return v == mProfileAvatar || v == mProfileUsername || v == mAccountSetting
                || v == mProfileWalletLayout || v == mMessageCenter;
    }

    @Override
    protected View inflate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_me, null);
    }

    @Override
    public void onClick(final View v) {
        // A logged-out tap on one of those views goes to Navigator.navigateByLoginState and
        // returns, so none of the branches below run for it.
        if (isViewActionLoginRequire(v) && !UserManager.getInstance().isLoggedIn()) {
            Navigator.navigateByLoginState(getAttachActivity());
            return;
        }

        // Avatar and username open the same account screen as the account-setting row, but through
        // Navigator and without a tracking event.
        if (v == mProfileAvatar || v == mProfileUsername) {
            Navigator.startActivity(getAttachActivity(), AccountManageActivity.class);
        } else if (v == mProfileWalletLayout) {
            ActivityUtils.startActivity(getActivity(), WalletActivity.class);
            EventTracker.track(Abase.getContext(), "WALLET");
        } else if (v == mAccountSetting) {
            ActivityUtils.startActivity(getAttachActivity(), AccountManageActivity.class);
            EventTracker.track(Abase.getContext(), "ACCOUNT");
        } else if (v == mClearCacheView) {
            // Glide's clearDiskCache must run off the main thread, so it goes to the shared
            // executor. The attach check happens when the task runs, so a fragment detached by
            // then skips the clear.
            GlobalExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    if (isAttach()) {
                        Glide.get(Abase.getContext()).clearDiskCache();
                    }
                }
            });
            // The size label is emptied and the toast shown right away, without waiting for the
            // background clear to finish.
            tvCache.setText("");
            ToastUtils.showShort("清除成功");
        } else if (v == mFeedback) {
            EventTracker.openFeedback(getAttachActivity());
            EventTracker.track(Abase.getContext(), "FEEDBACK");
        } else if (v == mAboutUs) {
            ActivityUtils.startActivity(getAttachActivity(), AboutUsActivity.class);
        } else if (v == mCheckUpdate) {
            // This row only records a tracking event here.
            EventTracker.track(Abase.getContext(), "CHECK_UPDATE");
        } else if (v == mMessageCenter) {
            ActivityUtils.startActivity(getAttachActivity(), MessageCenterActivity.class);
        } else if (v == mChangeEnvView) {
            ActivityUtils.startActivity(getAttachActivity(), ChangeServerEnvActivity.class);
        } else if (v == mBecomeWriter) {
            // Opens the web screen at the path appended to APIManager.WEB_ENDPOINT.
            WebActivity.launcher.launch(getAttachActivity(), APIManager.WEB_ENDPOINT + "app/joinauthor");
        } else if (v == mAccountClear) {
            // Logs out only if someone is logged in; the success toast shows either way.
            if (UserManager.getInstance().isLoggedIn()) {
                UserManager.getInstance().logout();
            }
            ToastUtils.showShort("账号注销成功!");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, the host activity is finished as soon as the fragment is created.
        if (getArguments() == null) {
            getAttachActivity().finish();
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All twelve clickable views share onClick, which tells them apart by reference.
        mProfileAvatar.setOnClickListener(this);
        mProfileWalletLayout.setOnClickListener(this);
        mProfileUsername.setOnClickListener(this);
        mAccountSetting.setOnClickListener(this);
        mClearCacheView.setOnClickListener(this);
        mCheckUpdate.setOnClickListener(this);
        mAboutUs.setOnClickListener(this);
        mFeedback.setOnClickListener(this);
        mMessageCenter.setOnClickListener(this);
        mChangeEnvView.setOnClickListener(this);
        mBecomeWriter.setOnClickListener(this);
        mAccountClear.setOnClickListener(this);
        tvVersionName.setText(AppUtils.getAppVersionName());

        // Cache size is read only while the fragment is added, because getContext() can return
        // null otherwise.
        if (isAdded()) {
            String cacheSize = CacheManager.getInstance().getCacheSize(getContext());
            tvCache.setText(cacheSize);
        }

        // The environment switch row is hidden when ServerConfig.INSTANCE.isEnabled() is true and
        // shown otherwise.
        if (ServerConfig.INSTANCE.isEnabled()) {
            mChangeEnvView.setVisibility(View.GONE);
        } else {
            mChangeEnvView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The profile and balance are reloaded whenever the fragment resumes, including on return
        // from any screen this one opened.
        updateUserInfo();
    }

    @Keep
    @Subscribe(priority = 98, threadMode = ThreadMode.POSTING)
    public void onEvent(BusEvent<Boolean> event) {
        if (event == null) {
            return;
        }
        // Only code 2 triggers a refresh; the Boolean payload is not read, and every other code is
        // ignored.
        switch (event.code) {
            case 2:
                updateUserInfo();
                break;
            default:
                break;
        }
    }


    /**
     * The null check on mProfileUsername covers a response that arrives after the views were
     * unbound and cleared. A null userInfo leaves the views as they are.
     */
    private void setUserInfo(UserInfo userInfo) {
        if (mProfileUsername == null || userInfo == null) {
            return;
        }

        mProfileUsername.setText(userInfo.name);
        GlideUtils.loadImage(GlideApp.with(this),
                userInfo.avatar, mProfileAvatar, R.drawable.ic_defult_avatar);

        int unreadMsgCount = userInfo.unreadMsgCount;
        // Badge rule: above 99 shows "99+", 0 hides the badge, and anything else shows the number.
        // For example, 150 gives "99+" and 42 gives "42"; a negative value also falls to the last
        // branch.
        if (unreadMsgCount > 99) {
            tvMessageCount.setVisibility(View.VISIBLE);
            tvMessageCount.setText("99+");
        } else if (unreadMsgCount == 0) {
            tvMessageCount.setVisibility(View.GONE);
        } else {
            tvMessageCount.setVisibility(View.VISIBLE);
            tvMessageCount.setText(unreadMsgCount + "");
        }
    }

    private void updateUserInfo() {
        // Nothing is fetched or changed unless the fragment is added.
        if (!isAdded()) {
            return;
        }
        if (UserManager.getInstance().isLoggedIn()) {
            APIManager.get().getApi().getUserInfo(UserManager.getInstance().getUserId())
                    .enqueue(new ResponseResultCallback<UserInfo>() {
                        @Override
                        protected void onSuccess(Call<UserInfo> call, UserInfo result) {
                            // This is checked again on arrival because the request is asynchronous
                            // and the fragment may have left in the meantime. The fresh info is
                            // saved to UserManager before it is shown.
                            if (isDetached() || !isAttach() || result == null) {
                                return;
                            }
                            UserManager.getInstance().saveUserInfo(result);
                            setUserInfo(result);
                        }

                    });
        } else if (mProfileUsername != null && mProfileAvatar != null && tvMessageCount != null) {
            // Logged-out state: the badge is hidden and the login prompt with the default avatar
            // is shown, but only if all three views are still bound.
            tvMessageCount.setVisibility(View.GONE);
            mProfileUsername.setText("点击登录");
            mProfileAvatar.setImageDrawable(ContextCompat.getDrawable(getAttachActivity(), R.drawable.ic_defult_avatar));
        }

        // The balance request is sent independently of the user-info request, so either one can
        // succeed without the other.
        if (UserManager.getInstance().isLoggedIn()) {
            APIManager.get().getApi().getUserBalance(String.valueOf(UserManager.getInstance().getUserId()))
                    .enqueue(new ResponseResultCallback<UserBalance>() {
                        @Override
                        protected void onSuccess(Call<UserBalance> call, UserBalance result) {
                            if (result == null || isDetached() || !isAttach()) {
                                return;
                            }
                            // Shown coins are purchased plus gifted: for example, 30 and 5 show
                            // 35, while a zero total hides the label.
                            int coin = result.coinByPurchase + result.coinByGift;
                            if (coin != 0) {
                                tvWalletCount.setVisibility(View.VISIBLE);
                                tvWalletCount.setText(coin + "");
                            } else {
                                tvWalletCount.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        protected void onFail(Call<UserBalance> call, APIError error) {
                            super.onFail(call, error);
                            // After the base callback handles the error, a failed balance call
                            // hides the label rather than leaving an old count visible.
                            if (isDetached() || !isAttach()) {
                                return;
                            }
                            tvWalletCount.setVisibility(View.GONE);
                        }
                    });
        } else {
            // With no user there is no balance, so the label stays hidden.
            tvWalletCount.setVisibility(View.GONE);
        }
    }

}
