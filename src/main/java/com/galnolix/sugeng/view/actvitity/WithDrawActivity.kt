/*
 * Lets the user withdraw balance by picking one plan from a two-column grid, and reloads the
 * plans, balance and recharge bonus on every resume. A withdraw tap passes a login check and a
 * WeChat-binding check, then `checkBalance`. If the balance is too low, a dialog sends the user to
 * earn more. Otherwise a dialog offers a bonus recharge, and its cancel button leads to
 * `doWithdraw` once the `shared` flag is set. `fetchData` fills the `balance` and
 * `withdrawPackage` fields that `checkBalance` reads, and `onDestroy` cancels both coroutine jobs.
 */
package com.galnolix.sugeng.view.actvitity

import android.app.AlertDialog
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.util.Log
import android.view.View

import com.galnolix.common.util.ActivityUtils
import com.galnolix.common.util.ConvertUtils
import com.galnolix.common.util.ToastUtils
import com.galnolix.sugeng.R
import com.galnolix.sugeng.app.user.UserManager
import com.galnolix.sugeng.config.ProgressHelper
import com.galnolix.sugeng.config.RequestBodyHelper
import com.galnolix.sugeng.model.api.APIManager
import com.galnolix.sugeng.model.bean.WithdrawPackage
import com.galnolix.sugeng.model.bean.WithdrawPlan
import com.galnolix.sugeng.view.adapter.WithdrawPlanAdapter
import com.galnolix.sugeng.view.base.BaseActivity
import com.galnolix.sugeng.view.widget.GridSpacingItemDecoration
import com.galnolix.sugeng.view.widget.HeaderImgDialog
import com.galnolix.sugeng.ui.dialog.MessageDialog

import kotlinx.android.synthetic.main.activity_withdraw.*

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.json.JSONObject

import retrofit2.HttpException

class WithDrawActivity : BaseActivity() {
    private lateinit var listAdapter: WithdrawPlanAdapter
    /**
     * Holds the running withdrawal coroutine. `doWithdraw` checks whether it is cancelled before
     * refreshing data or showing error dialogs.
     */
    private var withdrawJob: Job? = null
    private var fetchJob: Job? = null
    /**
     * Stays null until the first successful fetch, and `checkBalance` returns without any dialog
     * while it is null.
     */
    private var withdrawPackage: WithdrawPackage? = null//服务器返回的数据
    private var balance = 0.0
    /**
     * Set only by the button of the share alert and reset to false after a successful withdrawal,
     * so each withdrawal has to pass that alert again.
     */
    private var shared: Boolean = false//提现前是否点击过分享
    private val plans: MutableList<WithdrawPlan> = mutableListOf()

    private fun fetchData() {
        // Runs on the main dispatcher, so the view updates below run directly while `await`
        // suspends without blocking the UI thread.
        fetchJob = GlobalScope.launch(Dispatchers.Main) {
            ProgressHelper.show()
            try {
                // On any failure the exception is only logged and the views keep their old values;
                // the progress indicator is still hidden because `hide` sits after the try/catch.
                val withPackage = APIManager.get().api.getWithdrawPackage().await()
                listAdapter.setNewData(withPackage.amountConfig)
                tv_cash_amount.text = withPackage.balance.toString()
                setBalance(withPackage.balance)
                // `giftProportion` is a fraction turned into a truncated percent, e.g. 0.157 × 100
                // = 15.7, shown as 15.
                btn_recharege.text = "红包充值：多送${(withPackage.giftProportion * 100).toInt()}%"
                setWithdrawPackage(withPackage)
            } catch (e: Exception) {
                Log.d("WithDrawActivity", e.toString())
            }
            ProgressHelper.hide()

        }
    }

    private fun startRechargeActivity() {
        ActivityUtils.startActivity(this, RechargeActivity::class.java)
    }

    //余额足够时推荐红包充值，否则提示余额不足
    private fun checkBalance() {
        // Reads the plan currently selected in the adapter; with no plan or no fetched package the
        // tap does nothing.
        val withdrawPlan = listAdapter.getItem(listAdapter.getSelectedPosition())
        val withdrawPackage = withdrawPackage
        if (withdrawPackage == null || withdrawPlan == null) return
        // An equal balance counts as enough, e.g. a balance of 10.0 with a 10.0 plan opens the
        // recharge-gift dialog.
        if (balance >= withdrawPlan.amount) {
            showRechargeGiftDialog(withdrawPackage.giftProportion)
        } else {
            showInsufficientBalanceDialog()
        }
    }

    private fun openWithdrawRecord(v: View) {
        ActivityUtils.startActivity(this, WithdrawRecordActivty::class.java)
    }

    private fun goToMain() {
        var intent = Intent(this@WithDrawActivity, MainActivity::class.java)
        // `CLEAR_TOP` finishes the activities above an existing `MainActivity` in the task,
        // including this screen, instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        startActivity(intent)
    }

    private fun onWithdrawClick(v: View) {
        // Logged-out users get no feedback; the tap is ignored.
        if (!UserManager.get().isLogin()) return
        // Only an explicit true proceeds; null user info or false opens the binding prompt.
        if (UserManager.get().getUserInfo()?.is_bind_weixin == true) {
            checkBalance()
        } else {//未绑定微信先跳转绑定
            HeaderImgDialog.Builder(supportFragmentManager).apply {
                setTitle("请先绑定微信")
                setConfirmTxt("知道了")
                setConfirmListener({
                    ActivityUtils.startActivity(this@WithDrawActivity, AccountManageActivity::class.java)
                })
            }.build()
        }
    }


    private fun onRechargeClick(v: View) {
        startRechargeActivity()
    }

    private fun showInsufficientBalanceDialog() {
        HeaderImgDialog.Builder(supportFragmentManager).apply {
            setTitle("余额不足")
            setDesc("阅读可以得红包哦~")
            setConfirmTxt("去赚红包")
            setConfirmListener({
                goToMain()
            })
            setCancelTxt("我知道了")
        }.build()
    }

    private fun showRechargeGiftDialog(proportion: Float) {
        HeaderImgDialog.Builder(supportFragmentManager).apply {
            setImgSrc(R.drawable.s_empty_img)
            setTitle("红包充值，多赠送${(proportion * 100).toInt()}%")
            setConfirmTxt("立即充值")
            setCancelTxt("不，我要提现")

            setConfirmListener({
                startRechargeActivity()
            })
            // The cancel button of this dialog is the only path that reaches `doWithdraw`.
            setCancelListener({
                //判断提现前是否分享过
                if (isShared()) {
                    doWithdraw()
                } else {
                    AlertDialog.Builder(this@WithDrawActivity)
                        .setTitle("提现需要先分享")
                        .setPositiveButton("知道了") { _, _ -> markShared() }
                        .show()
                }

            })
        }.build()
    }

    /**
     * 提现前分享过，标志是否分享过
     */
    private fun markShared() {
        this.shared = true
    }

    private fun showWeixinAuthExpiredDialog() {
        HeaderImgDialog.Builder(supportFragmentManager).apply {
            setTitle("微信授权已失效，请重新绑定微信")
            setConfirmTxt("知道了")
        }.build()
    }

    private fun doWithdraw() {
        withdrawJob = GlobalScope.launch(Dispatchers.Main) {
            ProgressHelper.show()

            // The selection is read again inside the coroutine; with nothing selected, a toast is
            // shown and the request is never sent.
            val withdrawPlan = listAdapter.getItem(listAdapter.getSelectedPosition())
            if (withdrawPlan == null) {
                ToastUtils.showShort("请选中一个提现方案")
                ProgressHelper.hide()
                return@launch
            }
            val json = JSONObject()
            // The request body is a JSON object with the user id and the chosen plan's id, wrapped
            // by `RequestBodyHelper`.
            json.put("user_id", UserManager.get().getUserId())
            json.put("withdraw_id", withdrawPlan.id)
            try {
                APIManager.get().api.doWidthDraw(RequestBodyHelper.create(json.toString())).await()
                ToastUtils.showShort("提现成功")
                setShared(false)
                // Refreshes the balance and plans only while this job has not been cancelled, e.g.
                // by `onDestroy`.
                if (getWithdrawJob() != null && !getWithdrawJob()!!.isCancelled) {
                    fetchData()
                }
            } catch (e: Exception) {
                // No dialogs are built for an activity that is finishing or already destroyed.
                if (isFinishing || isDestroyed) {
                    return@launch
                }
                if (getWithdrawJob() != null && getWithdrawJob()!!.isCancelled) {
                    return@launch
                }
                // HTTP errors carry a JSON body with `code` and `localized_message`. An empty body
                // shows nothing beyond hiding the progress.
                if (e is HttpException) {
                    val errorBodyStr = e.response()?.errorBody()?.string()
                    try {
                        if (!errorBodyStr.isNullOrEmpty()) {
                            val errorBody = JSONObject(errorBodyStr)
                            val errorCode = errorBody.optInt("code")
                            val localizedMessage = errorBody.optString("localized_message")
                            // Codes 5001 and 5002 route to the WeChat re-binding dialog; any other
                            // code shows the server's `localized_message` after the failure text.
                            if (errorCode == 5001 || errorCode == 5002) {
                                showWeixinAuthExpiredDialog()
                            } else {
                                HeaderImgDialog.Builder(supportFragmentManager).apply {
                                    setDesc("提现失败$localizedMessage")
                                    setConfirmTxt("知道了")
                                }.build()
                            }
                        }
                    } catch (e: Exception) {
                        // A body that is not valid JSON falls back to a log entry and a generic
                        // failure toast.
                        Log.e("withdraw", e.toString())
                        ToastUtils.showShort("提现失败")
                    }
                } else {
                    // Non-HTTP failures, such as network errors, get only the generic failure
                    // toast.
                    ToastUtils.showShort("提现失败")
                }
            }
            ProgressHelper.hide()
        }
    }

    fun isShared(): Boolean {
        return shared
    }

    fun getWithdrawJob(): Job? {
        return withdrawJob
    }

    fun setBalance(balance: Double) {
        this.balance = balance;
    }

    fun setShared(shared: Boolean) {
        this.shared = shared
    }

    fun setWithdrawPackage(withdrawPackage: WithdrawPackage) {
        this.withdrawPackage = withdrawPackage;
    }

    override fun setupToolbar() {
        // The toolbar is built through the `MessageDialog` builder, with a right-side action that
        // opens the withdrawal record screen.
        MessageDialog.Builder(this).apply {
            setTitle("红包提现")
            rightTitle("提现记录")
            rightClick {
                openWithdrawRecord(it)
            }
        }
            .build()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw)
        BitmapFactory.decodeResource(resources, R.drawable.sq_bg)
        // The grid decoration uses the same span count of 2 as the layout manager, and its spacing
        // values are converted from dp to pixels for the screen density.
        recycler_view.layoutManager = GridLayoutManager(this, 2)
        recycler_view.addItemDecoration(
            GridSpacingItemDecoration(
                2,
                ConvertUtils.dp2px(10f),
                ConvertUtils.dp2px(6f),
                true
            )
        )
        // The adapter starts from the empty `plans` list; `fetchData` replaces its contents
        // through `setNewData`.
        listAdapter = WithdrawPlanAdapter(plans)

        recycler_view.adapter = listAdapter

        btn_withdraw.setOnClickListener {
            onWithdrawClick(it)
        }

        btn_recharege.setOnClickListener {
            onRechargeClick(it)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Keeps a pending withdrawal or balance request from refreshing data or showing dialogs
        // after destruction.
        withdrawJob?.cancel()
        fetchJob?.cancel()
    }

    override fun onResume() {
        super.onResume()
        // Fetching on every resume means that returning from recharge or account binding shows an
        // updated balance.
        fetchData()
    }

}
