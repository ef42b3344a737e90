/*
 * Butter Knife binder for ProfileFragment. The constructor looks up each bound id inside the
 * inflated root view and assigns the matching view to the fragment's field, and unbind clears
 * those fields again. Every lookup is required, so a layout that lacks one of these ids fails at
 * bind time with the quoted field name in the message. The same happens when a view has the wrong
 * type where a TextView or RoundedImageView is expected. Binding must happen before the fragment's
 * onViewCreated touches the fields.
 */
package com.galnolix.sugeng.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnolix.common.widget.RoundedImageView;
import com.galnolix.sugeng.R;

public class ProfileFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the binding as already cleared.
   */
  private ProfileFragment target;

  @UiThread
  public ProfileFragment_ViewBinding(ProfileFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType also casts, so the id must resolve to the stated class.
    target.mProfileAvatar = Utils.findRequiredViewAsType(source, R.id.profile_avatar, "field 'mProfileAvatar'", RoundedImageView.class);
    target.mProfileUsername = Utils.findRequiredViewAsType(source, R.id.profile_username, "field 'mProfileUsername'", TextView.class);
    target.mProfileWalletLayout = Utils.findRequiredView(source, R.id.profile_wallet_layout, "field 'mProfileWalletLayout'");
    target.mClearCacheView = Utils.findRequiredView(source, R.id.clear_cache_view, "field 'mClearCacheView'");
    target.mAboutUs = Utils.findRequiredView(source, R.id.about_us, "field 'mAboutUs'");
    target.mCheckUpdate = Utils.findRequiredView(source, R.id.check_update, "field 'mCheckUpdate'");
    target.mAccountSetting = Utils.findRequiredView(source, R.id.account_setting, "field 'mAccountSetting'");
    target.mFeedback = Utils.findRequiredView(source, R.id.feedback_layout, "field 'mFeedback'");
    target.tvWalletCount = Utils.findRequiredViewAsType(source, R.id.tv_wallet_count, "field 'tvWalletCount'", TextView.class);
    target.tvVersionName = Utils.findRequiredViewAsType(source, R.id.tv_version_name, "field 'tvVersionName'", TextView.class);
    target.tvCache = Utils.findRequiredViewAsType(source, R.id.tv_cache, "field 'tvCache'", TextView.class);
    target.mMessageCenter = Utils.findRequiredView(source, R.id.message_center_layout, "field 'mMessageCenter'");
    target.tvMessageCount = Utils.findRequiredViewAsType(source, R.id.tv_message_count, "field 'tvMessageCount'", TextView.class);
    target.mChangeEnvView = Utils.findRequiredView(source, R.id.change_env, "field 'mChangeEnvView'");
    target.mBecomeWriter = Utils.findRequiredView(source, R.id.become_writer, "field 'mBecomeWriter'");
    target.mAccountClear = Utils.findRequiredView(source, R.id.account_clear, "field 'mAccountClear'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileFragment target = this.target;
    // Unbinding twice throws, because the first call set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment's view fields are null, which is what ProfileFragment's late
    // network callbacks check for before updating views.
    target.mProfileAvatar = null;
    target.mProfileUsername = null;
    target.mProfileWalletLayout = null;
    target.mClearCacheView = null;
    target.mAboutUs = null;
    target.mCheckUpdate = null;
    target.mAccountSetting = null;
    target.mFeedback = null;
    target.tvWalletCount = null;
    target.tvVersionName = null;
    target.tvCache = null;
    target.mMessageCenter = null;
    target.tvMessageCount = null;
    target.mChangeEnvView = null;
    target.mBecomeWriter = null;
    target.mAccountClear = null;
  }
}
