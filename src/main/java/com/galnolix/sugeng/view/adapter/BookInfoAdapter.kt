/*
 * Binds one book row per BookInfo: title, author, a Glide-loaded cover, an optional count label
 * and a rank marker. The count label pairs the unit given to the constructor with the book's pv,
 * formatted by buildCountText, and is hidden when pv is zero. After the text is bound, convert
 * passes the holder's adapter position to bindRankIcon. That method shows a badge image for the
 * top three rows and a numbered index text for every later row.
 */
package com.galnolix.sugeng.view.adapter

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galnolix.sugeng.R
import com.galnolix.sugeng.model.bean.BookInfo
import com.galnolix.sugeng.model.glide.GlideApp
import com.galnolix.sugeng.model.glide.GlideUtils
import java.math.RoundingMode
import java.text.DecimalFormat

class BookInfoAdapter : BaseQuickAdapter<BookInfo, BaseViewHolder> {

    /**
     * Set only by the constructor and read with !! in convert, so a row can be bound only after
     * the constructor has supplied a unit.
     */
    private var unit: String? = null

    constructor(unit: String) : super(R.layout.fragment_book_info_list_item) {
        this.unit = unit
    }

    /**
     * Builds "unit count", with "万" appended at 10000 and above, and colours the text from the
     * space after the unit through the count digits. Negative numbers show "0". Numbers below
     * 10000 print as they are. Up to 99999998 the value is divided by 10000 and floored to one
     * decimal, so 123456 becomes "12.3" and then "unit 12.3 万". From 99999999 upward the division
     * is integer division, so 123456789 gives "12345".
     */
    private fun buildCountText(number: Int, unit: String): SpannableStringBuilder {
        val strCount: String
        if (number < 0) {
            strCount = "0"
        } else if (number < 10000) {
            strCount = number.toString()
        } else if (number < 99999999) {
            val df :DecimalFormat = DecimalFormat()
            df.maximumFractionDigits = 1
            // Grouping size 0 keeps separators out of the scaled value.
            df.groupingSize = 0
            df.roundingMode= RoundingMode.FLOOR
            strCount = df.format(number / 10000.0f)
        } else {
            strCount = (number / 10000).toString()
        }

        val subfix = strCount + " "

        val builder = StringBuilder(unit + " ")
        builder.append(subfix)
        if (number >= 10000) {
            builder.append("万")
        }

        val ssb = SpannableStringBuilder(builder)
        // The builder holds the unit, a space, the count and a trailing space. This end index
        // stops the span before that trailing space; when "万" follows, the span reaches one
        // character further.
        val end = unit.length + subfix.length
        ssb.setSpan(ForegroundColorSpan(Color.parseColor("#FFFD8137")),
                unit.length, if (number >= 10000) end + 1 else end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        return ssb
    }

    override fun convert(helper: BaseViewHolder?, bookInfo: BookInfo?) {
        if (bookInfo == null) {
            return
        }
        if (helper != null) {
            helper.setText(R.id.book_title, bookInfo.title)
        }
        if (helper != null) {
            helper.setText(R.id.book_author, bookInfo.authorNameStr)
        }
        val poster = helper?.getView<ImageView>(R.id.book_cover)
        if (poster != null) {
            GlideUtils.loadImage(GlideApp.with(poster), bookInfo.poster, poster)
        }
        // Rows are recycled, so each branch sets the label's visibility explicitly. A negative pv
        // still shows the label, as "0".
        if (bookInfo.pv != 0) {
            helper?.setVisible(R.id.tv_info, true)
            helper?.setText(R.id.tv_info, buildCountText(bookInfo.pv, unit!!))
        } else {
            helper?.setVisible(R.id.tv_info, false)
        }

        helper?.let { bindRankIcon(helper, helper.adapterPosition) }
    }


    /**
     * Each branch sets both the badge and the index view, because a recycled row may still carry
     * the other state. The fallback text reads the holder's adapterPosition rather than the
     * position argument, so position 3 shows "/ 4 /".
     */
    fun bindRankIcon(helper: BaseViewHolder?, position: Int) {
        val iconRank = helper?.getView<ImageView>(R.id.icon_rank)
        when (position) {
            0 -> {
                iconRank?.visibility = View.VISIBLE
                helper?.setVisible(R.id.iv_index, false)
                iconRank?.setImageResource(R.drawable.icon_rank_first)
            }

            1 -> {
                iconRank?.visibility = View.VISIBLE
                helper?.setVisible(R.id.iv_index, false)
                iconRank?.setImageResource(R.drawable.icon_rank_second)
            }

            2 -> {
                iconRank?.visibility = View.VISIBLE
                helper?.setVisible(R.id.iv_index, false)
                iconRank?.setImageResource(R.drawable.icon_rank_third)
            }

            else -> {
                iconRank?.visibility = View.INVISIBLE
                helper?.setVisible(R.id.iv_index, true)
                helper?.setText(R.id.iv_index, "/ ${helper.adapterPosition + 1} /")
            }
        }
    }
}
