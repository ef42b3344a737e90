/*
 * Holds the reward and ticket state for one book. load fetches it and fans the response out into
 * balance, remaining tickets and the full record. tipState decides what tip() spends. tip() sends
 * either one monthly ticket or the selected gift, shows a toast with the outcome, and reloads on
 * success so the counts refresh. load must run first, because tip() does nothing until a book id
 * is stored.
 */
package com.galnolix.sugeng.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.galnolix.common.util.ToastUtils
import com.galnolix.sugeng.model.api.APIError
import com.galnolix.sugeng.model.api.APIManager
import com.galnolix.sugeng.model.api.ResponseResultCallback
import com.galnolix.sugeng.model.bean.RewardMonthTicket
import okhttp3.ResponseBody
import retrofit2.Call

/**
 * 打赏与月票（RewardMonthTicketDialog 的两页共用）：书的月票数、用户剩余月票与余额、礼物。
 * tipState 为送出方式（0 打赏，1 月票），由 tipReward / tipMonthTicket 设定；tip 送出，成功后重新加载。
 */
class MonthTicketViewModel : ViewModel() {
    val monthTicket = MutableLiveData<RewardMonthTicket>()
    val balance = MutableLiveData<Int>()
    private val remainTicketCount = MutableLiveData<Int>()
    private val tipState = MutableLiveData<Int>()
    private var bid: String? = null
    private var selected: RewardMonthTicket.TipPropBean? = null

    fun monthTicket(): LiveData<RewardMonthTicket> = monthTicket

    fun remainTicketCount(): LiveData<Int> = remainTicketCount

    fun tipState(): LiveData<Int> = tipState

    fun load(bid: String?) {
        // A null id returns before anything is stored, so any earlier book id stays in place.
        this.bid = bid ?: return
        APIManager.get().api.getRewardMonthTicket(bid).enqueue(object : ResponseResultCallback<RewardMonthTicket>() {
            override fun onSuccess(call: Call<RewardMonthTicket>, data: RewardMonthTicket) {
                // 礼物页默认选中第一个
                selected = selected ?: data.tipProp.firstOrNull()
                balance.value = data.balance
                remainTicketCount.value = data.monthTicket
                // The record is set last, so its observers see balance and the ticket count
                // already updated.
                monthTicket.value = data
            }
        })
    }

    fun selectTip(item: RewardMonthTicket.TipPropBean) {
        selected = item
    }

    fun tipReward() {
        tipState.value = 0
    }

    fun tipMonthTicket() {
        tipState.value = 1
    }

    /** 月票方式且还有月票时投一张，否则送出选中的礼物 */
    fun tip() {
        val id = bid ?: return
        // Falls back to a gift when ticket mode has zero tickets left, or when no mode was ever
        // chosen, since a null tipState is not 1.
        val vote = tipState.value == 1 && (remainTicketCount.value ?: 0) > 0
        val api = APIManager.get().api
        // With no gift selected, the gift path returns before any request or toast.
        val call = if (vote) api.tipMonthTicket(id, 1) else api.tipReward(id, selected?.id ?: return)
        call.enqueue(object : ResponseResultCallback<ResponseBody>() {
            override fun onSuccess(call: Call<ResponseBody>, data: ResponseBody) {
                ToastUtils.showShort(if (vote) "投票成功" else "打赏成功")
                // Reloads the same id so that the balance and counts reflect what was spent.
                load(id)
            }

            override fun onFail(call: Call<ResponseBody>, error: APIError) {
                // The server's user-facing message is shown as it is.
                ToastUtils.showShort(error.errorUserMsg)
            }
        })
    }
}
