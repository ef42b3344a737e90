/*
 * Shows the user's wallet. onCreate makes the status bar transparent over the content and links
 * each entry to its screen. Every onResume reloads the balance, so it is current after the user
 * returns from recharge or withdrawal. The balance comes from the server only for a logged-in
 * user; when logged out, and on any failure, zeros are shown.
 */
package com.galnolix.sugeng.view.actvitity

import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.AppCompatTextView
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.galnolix.common.util.Abase
import com.galnolix.common.util.ActivityUtils
import com.galnolix.common.util.ConvertUtils
import com.galnolix.sugeng.R
import com.galnolix.sugeng.app.user.UserManager
import com.galnolix.sugeng.model.api.APIError
import com.galnolix.sugeng.model.api.APIManager
import com.galnolix.sugeng.model.api.ResponseResultCallback
import com.galnolix.sugeng.model.bean.UserBalance
import com.galnolix.sugeng.view.base.BaseActivity
import com.galnolix.sugeng.view.common.EventTracker
import retrofit2.Call

class WalletActivity : BaseActivity() {
    /**
     * Lets the layout extend under the status bar while keeping insets stable. The
     * translucent-status flag is cleared because the transparent statusBarColor takes effect only
     * without it.
     */
    private fun setupStatusBar() {
        val decorView = window.decorView
        val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        decorView.systemUiVisibility = option
        setWindowFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false)
        window.statusBarColor = Color.TRANSPARENT
    }


    /**
     * Sets or clears the given bits and leaves the others alone: flags 0b0110 with bits 0b0100 and
     * on=false gives 0b0010. Writing attributes back to the window is what applies the change.
     */
    private fun setWindowFlag(bits: Int, on: Boolean) {
        val win = window
        val winParams = win.attributes
        if (on) {
            winParams.flags = winParams.flags or bits
        } else {
            winParams.flags = winParams.flags and bits.inv()
        }
        win.attributes = winParams
    }


    private fun showBalance(coinByPurchase: Int, coinForFree: Int, cashBalance: Float) {
        findViewById<AppCompatTextView>(R.id.tv_coin_by_purchase).text = coinByPurchase.toString()
        findViewById<AppCompatTextView>(R.id.tv_coin_for_free).text = coinForFree.toString()
        val balanceText = "$cashBalance" +
                "元"
        val spanText = SpannableStringBuilder(balanceText)
        // Only the number is enlarged. For example, 12.5 gives the text 12.5元, and the span over
        // characters 0 to 4 makes 12.5 22dp while 元 keeps the layout's size.
        spanText.setSpan(AbsoluteSizeSpan(ConvertUtils.dp2px(22f)), 0, cashBalance.toString().length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        findViewById<AppCompatTextView>(R.id.tv_luckmoney_amount).text = spanText
    }

    private fun loadBalance() {
        if (!UserManager.getInstance().isLoggedIn()) {
            showBalance(0, 0, 0f)
            return
        }

        APIManager.get().api.getUserBalance(UserManager.getInstance().getUserId().toString()).enqueue(object : ResponseResultCallback<UserBalance>() {
            override fun onSuccess(call: Call<UserBalance>?, balance: UserBalance?) {
                if (isDestroyed) return
                // A destroyed activity is skipped so no views of a dead screen are touched, and a
                // null body leaves the previous text in place.
                if (null != balance) {
                    // The gift-coin amount fills the free-coin field.
                    showBalance(balance.coinByPurchase, balance.coinByGift, balance.cashBalance)
                }
            }

            override fun onFail(call: Call<UserBalance>?, e: APIError?) {
                super.onFail(call, e)
                if (isDestroyed) {
                    return
                }
                showBalance(0, 0, 0f)
            }

        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupStatusBar()
        setContentView(R.layout.activity_wallet)
        findViewById<TextView>(R.id.btn_go_to_charge).setOnClickListener {
            ActivityUtils.startActivity(this, RechargeActivity::class.java)
            EventTracker.track(Abase.getContext(), "WALLET_RECHARGE")
        }
        findViewById<RelativeLayout>(R.id.root_purchase_record).setOnClickListener {
            ActivityUtils.startActivity(this, SpendRecordsActivity::class.java)
        }
        findViewById<RelativeLayout>(R.id.root_charge_record).setOnClickListener {
            ActivityUtils.startActivity(this, RechargeRecordsActivity::class.java)
        }
        findViewById<RelativeLayout>(R.id.root_auto_buy).setOnClickListener {
            ActivityUtils.startActivity(this, AutoBuyPreferenceActivlty::class.java)
        }
        findViewById<AppCompatTextView>(R.id.tv_gift_coin_record).setOnClickListener {
            ActivityUtils.startActivity(this, GiftCoinRecordActivity::class.java)
        }
        (findViewById<ImageView>(R.id.btn_back)).setOnClickListener {
            onBackPressed()
        }
        // Both the title and the amount open the withdrawal screen.
        findViewById<AppCompatTextView>(R.id.title_lucky_money_amount).setOnClickListener {
            ActivityUtils.startActivity(this, WithDrawActivity::class.java)
        }
        findViewById<AppCompatTextView>(R.id.tv_luckmoney_amount).setOnClickListener {
            ActivityUtils.startActivity(this, WithDrawActivity::class.java)
        }
    }

    override fun onResume() {
        super.onResume()
        this.loadBalance()
    }
}
