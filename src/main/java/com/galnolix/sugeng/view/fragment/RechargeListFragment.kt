/*
 * Shows a three-column grid of recharge plans loaded from the server, lets the user pick one and
 * pay with WeChat Pay or Alipay or from a cash balance, and shows the account's coin balance.
 * onViewCreated builds the RecyclerView and its span rules, starts the coroutine that loads the
 * plans, and wires the pay buttons. onResume refreshes the balance each time the fragment comes
 * back to the front. A successful payment sets RESULT_OK on the host activity and finishes it. The
 * plan-loading job is kept so onDestroyView can cancel it, and an optional countdown reloads the
 * plans when it runs out.
 */
package com.galnolix.sugeng.view.fragment

import android.app.Activity
import android.os.Bundle
import android.os.SystemClock
import android.support.constraint.ConstraintLayout
import android.support.constraint.Group
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Chronometer
import android.widget.ImageView
import android.widget.TextView

import com.orhanobut.logger.Logger

import com.galnolix.common.util.ActivityUtils
import com.galnolix.common.util.ConvertUtils
import com.galnolix.common.util.ToastUtils
import com.galnolix.common.widget.RoundLinearLayout
import com.galnolix.common.widget.RoundTextView
import com.galnolix.common.widget.RoundedImageView
import com.galnolix.sugeng.R
import com.galnolix.sugeng.app.user.UserManager
import com.galnolix.sugeng.config.ProgressHelper
import com.galnolix.sugeng.model.api.APIManager
import com.galnolix.sugeng.model.api.ResponseResultCallback
import com.galnolix.sugeng.model.bean.RechargePackage
import com.galnolix.sugeng.model.bean.RechargePlan
import com.galnolix.sugeng.model.bean.UserBalance
import com.galnolix.sugeng.model.glide.GlideApp
import com.galnolix.sugeng.model.glide.GlideUtils
import com.galnolix.sugeng.pay.PayCallback
import com.galnolix.sugeng.pay.PayExecutor
import com.galnolix.sugeng.pay.PayMethod
import com.galnolix.sugeng.pay.PayOrder
import com.galnolix.sugeng.view.actvitity.LoginActivity
import com.galnolix.sugeng.view.adapter.RechargeListAdapter
import com.galnolix.sugeng.view.base.BaseFragment
import com.galnolix.sugeng.view.widget.GridSpacingItemDecoration

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import retrofit2.Call

class RechargeListFragment : BaseFragment() {
    /**
     * Assigned in setupRecyclerView, which onViewCreated runs before fetchData and before any
     * click listener can fire, so doPay and the span lookup find it set.
     */
    lateinit var listAdapter: RechargeListAdapter
    /**
     * Only seeds the adapter; fetchData builds a new list and passes it to setItems instead of
     * adding to this one.
     */
    val dataList: MutableList<RechargePlan> = mutableListOf()
    /**
     * Holds only the plan-loading coroutine; the cash-recharge coroutine is not kept here.
     */
    private var fetchDataJob: Job? = null
    var mTvAccountBalance: TextView? = null

    /**
     * PayExecutor.pay reports the outcome here, possibly after the fragment has left its activity,
     * so each branch checks isAttach before it touches resources, which throw when the fragment is
     * detached.
     */
    private val payList = object : PayCallback {
        override fun onPaySuccess(payOrder: PayOrder) {
            Logger.i("pay success")
            if (!isAttach) {
                return
            }
            ToastUtils.showShort(resources.getString(R.string.pay_result_success))
            // setResult comes before finish so the result reaches the activity that started this
            // screen for a result.
            attachActivity?.setResult(Activity.RESULT_OK)
            attachActivity?.finish()
        }

        override fun onPayCancel(payOrder: PayOrder) {
            Logger.i("pay on cancel")
            if (!isAttach) {
                return
            }
            ToastUtils.showShort(resources.getString(R.string.pay_result_error))
        }

        // Errors and cancels show the same toast; the message is only logged.
        override fun onPayError(payOrder: PayOrder, msg: String) {
            Logger.i("pay on err $msg")
            if (!isAttach) {
                return
            }
            ToastUtils.showShort(resources.getString(R.string.pay_result_error))
        }

    }

    companion object {
        const val RECHARGE_REQUEST_CODE = 2038
    }

    override fun inflate(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_recharge_list, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The job runs in GlobalScope, so it outlives the view unless it is cancelled here; if it
        // resumed later, its view!! calls would throw.
        fetchDataJob?.run {
            if (this.isActive) {
                cancel()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the balance also updates after the user comes back from the
        // login screen or a payment app.
        fetchAccountBlance()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        fetchData()
        mTvAccountBalance = view!!.findViewById(R.id.tv_account_balance)
        view!!.findViewById<RoundLinearLayout>(R.id.btn_wechat_pay).setOnClickListener {
            doPay(PayMethod.WECHAT)
        }

        view!!.findViewById<RoundLinearLayout>(R.id.btn_alipay).setOnClickListener {
            doPay(PayMethod.ALIPAY)
        }
        // When the user is logged out, a tap on this button does nothing; doPay opens the login
        // screen instead.
        view!!.findViewById<RoundTextView>(R.id.btn_luckymoney_recharge).setOnClickListener {
            //现金余额充值
            if (UserManager.getInstance().isLogin) {
                rechargeInAppByCash()
            }

        }
    }

    /**
     * A selected position of -1 means no plan is picked, which gives a toast. Logged-out users are
     * sent to LoginActivity. Otherwise PayExecutor.create builds an order from the plan and the
     * method, and a new executor bound to the host activity runs it and reports to payList.
     */
    private fun doPay(method: PayMethod) {
        if (listAdapter.getSelectedPosition() != -1) {
            var selectedItem: RechargePlan? =
                listAdapter.getItem(listAdapter.getSelectedPosition()!!)
            if (UserManager.getInstance().isLogin) {
                if (selectedItem != null) {
                    var order = PayExecutor.create(selectedItem, method)
                    PayExecutor(activity!!).pay(order, payList)
                } else {
                    Logger.d("选中item 为空")
                }
            } else {
                ActivityUtils.startActivity(
                    attachActivity,
                    LoginActivity::class.java,
                    R.anim.right_in,
                    R.anim.right_out
                )
            }
        } else {
            ToastUtils.showShort("请选中一个套餐")
        }

    }

    /**
     * Sends nothing for logged-out users. A null response or a detached fragment drops the result;
     * totalCoin 120 shows as "余额 120币".
     */
    private fun fetchAccountBlance() {
        if (UserManager.getInstance().isLogin) {
            APIManager.get().api.getUserBalance(UserManager.getInstance().userId.toString())
                .enqueue(object : ResponseResultCallback<UserBalance>() {
                    override fun onSuccess(request: Call<UserBalance>, response: UserBalance?) {
                        if (isDetached || null == response) {
                            return
                        }
                        mTvAccountBalance?.let {
                            it.text = "余额 " + response!!.totalCoin + "币"
                        }
                    }
                })
        }
    }

    private fun fetchData() {
        // Runs on the main dispatcher, so the view can be changed directly after await suspends.
        // The finally block hides the progress dialog on success, on error and on cancellation.
        fetchDataJob = GlobalScope.launch(Dispatchers.Main) {
            ProgressHelper.show()
            try {
                val rp: RechargePackage =
                    APIManager.get().api.getRechargePlans().await()
                val list = mutableListOf<RechargePlan>()
                // Checked after await, because the fragment may have been destroyed while the
                // request was in flight.
                if (!isActive) {
                    return@launch
                }
                if (isAttach) {
                    list.addAll(rp.rechargeRules)
                    // A non-zero cash balance adds a built plan at the end with the
                    // LUCKY_MONEY_RECHARGE id. It must be last, because the span lookup only looks
                    // at the last position. With five rules and a cash balance of 30, the list has
                    // six items, and the item at position 5 fills the whole row.
                    if (rp.cashBalance != 0f) {
                        var specialPlan = RechargePlan(
                            RechargePlan.LUCKY_MONEY_RECHARGE,
                            rp.cashBalance,
                            rp.coinAmount,
                            rp.coinBouns
                        )
                        specialPlan.giftProportion = rp.giftProportion
                        list.add(specialPlan)
                    }
                    listAdapter.setItems(list)
                    // The third-party pay buttons only become visible once plans have loaded;
                    // picking the cash plan hides them again.
                    view!!.findViewById<Group>(R.id.group_thirdparty_pay).visibility =
                        View.VISIBLE

                    if (!TextUtils.isEmpty(rp.poster)) {
                        view!!.findViewById<RoundedImageView>(R.id.iv_header_img).visibility =
                            View.VISIBLE
                        GlideUtils.loadImage(
                            GlideApp.with(this@RechargeListFragment),
                            rp.poster,
                            view!!.findViewById<ImageView>(R.id.iv_header_img)
                        )
                    }

                    // A non-empty leftTime shows the limited-time banner and starts its countdown;
                    // otherwise the banner is hidden, which also covers a reload after an earlier
                    // countdown.
                    if (!TextUtils.isEmpty(rp.leftTime)) {
                        view!!.findViewById<ConstraintLayout>(R.id.tv_limit_timer_container).visibility =
                            View.VISIBLE
                        startCoutdown(rp.leftTime)
                    } else {
                        //隐藏优惠提示
                        view!!.findViewById<ConstraintLayout>(R.id.tv_limit_timer_container).visibility =
                            View.GONE

                    }

                }


            } catch (e: CancellationException) {
                // Rethrown so that cancellation ends the coroutine as cancelled instead of being
                // reported by the generic handler below as an error toast.
                throw e
            } catch (e: Exception) {
                Log.d("Fragment", e.toString())
                ToastUtils.showShort("出错啦")

            } finally {
                ProgressHelper.hide()
            }
        }
    }

    /**
     * The request gets no plan or user from this fragment. On success it follows the same path as
     * onPaySuccess: a toast, RESULT_OK, then finish.
     */
    private fun rechargeInAppByCash() {
        GlobalScope.launch(Dispatchers.Main) {
            ProgressHelper.show()
            try {
                APIManager.get().api.rechargeByCash().await()
                if (isAttach) {
                    ToastUtils.showShort(resources.getString(R.string.pay_result_success))
                    attachActivity?.setResult(Activity.RESULT_OK)
                    attachActivity?.finish()
                }
            } catch (e: Exception) {
                ToastUtils.showShort("出错啦")

            } finally {
                ProgressHelper.hide()
            }
        }
    }


    private fun setupRecyclerView() {
        listAdapter = RechargeListAdapter(dataList)
        listAdapter.onAttachedToRecyclerView(view!!.findViewById(R.id.recycler_view))
        view!!.findViewById<RecyclerView>(R.id.recycler_view).adapter = listAdapter

        // Three columns; the span lookup below decides which items take more than one.
        val layoutManager = GridLayoutManager(context, 3)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Every item takes one column, except that the last item takes all spanCount columns
            // when it is the cash plan. With seven plans and no cash plan, every position returns
            // 1.
            override fun getSpanSize(position: Int): Int {

                if (position == listAdapter.getItemCount() - 1) {

                    var selectedItem: RechargePlan? =
                        listAdapter.getItem(position)
                    if (selectedItem != null && selectedItem.id == RechargePlan.LUCKY_MONEY_RECHARGE) {
                        return layoutManager.spanCount
                    } else {
                        return 1
                    }

                } else {
                    return 1
                }
            }
        }


        view!!.findViewById<RecyclerView>(R.id.recycler_view).layoutManager =
            layoutManager
        view!!.findViewById<RecyclerView>(R.id.recycler_view)
            .addItemDecoration(
                GridSpacingItemDecoration(
                    3, ConvertUtils.dp2px(12f),
                    ConvertUtils.dp2px(22f), true
                )
            )

        listAdapter.setItemClickListener(object : RechargeListAdapter.RechargeItemClickListener {
            override fun onItemClick(position: Int, item: RechargePlan) {
                // Picking the cash plan swaps the WeChat Pay and Alipay group for the
                // cash-recharge button; picking any other plan swaps them back.
                when (item.id) {
                    RechargePlan.LUCKY_MONEY_RECHARGE -> {
                        view!!.findViewById<Group>(R.id.group_thirdparty_pay).visibility =
                            View.GONE
                        view!!.findViewById<RoundTextView>(R.id.btn_luckymoney_recharge).visibility =
                            View.VISIBLE
                    }
                    else -> {
                        view!!.findViewById<Group>(R.id.group_thirdparty_pay).visibility =
                            View.VISIBLE
                        view!!.findViewById<RoundTextView>(R.id.btn_luckymoney_recharge).visibility =
                            View.GONE
                    }
                }

            }

        })

    }


    /**
     * Expects "H:M:S"; any other number of parts starts no timer. "01:30:15" gives 3600 + 1800 +
     * 15 = 5415 seconds. A part that is not a number makes toInt throw, which the catch in
     * fetchData turns into the error toast.
     */
    private fun startCoutdown(leftTime: String) {
        val countdownTime: List<String> = leftTime.split(":")
        //时分秒格式
        if (countdownTime.size == 3) {
            val totalTime =
                countdownTime[0].toInt() * 60 * 60 + countdownTime[1].toInt() * 60 + countdownTime[2].toInt()

            var chronometer: Chronometer = view!!.findViewById(R.id.coutdown_timer)  //初始化控件
            // In countdown mode the Chronometer shows base minus the current elapsed time, so a
            // base 5415 s ahead counts down from 1:30:15.
            chronometer.base = SystemClock.elapsedRealtime() + totalTime * 1000L //计时器从指定时间（milliseconds）开始。
            chronometer.isCountDown = true
            chronometer.onChronometerTickListener =
                Chronometer.OnChronometerTickListener { chronometer ->
                    if (chronometer.base - SystemClock.elapsedRealtime() < 0) {
                        view!!.findViewById<Chronometer>(R.id.coutdown_timer).stop()
                        view!!.findViewById<ConstraintLayout>(R.id.tv_limit_timer_container).visibility =
                            View.GONE
                        fetchData()
                    }
                }

            view!!.findViewById<Chronometer>(R.id.coutdown_timer).start()
        }

    }
}
