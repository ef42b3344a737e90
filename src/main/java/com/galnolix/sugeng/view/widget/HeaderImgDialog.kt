/*
 * Shows a modal dialog with an optional header image, title, description and up to two buttons,
 * all configured through the fragment's arguments Bundle. Builder puts texts, colours, sizes and
 * the image into that Bundle and keeps the click listeners apart. build() attaches both to a new
 * instance and shows it under the tag "base_dialog". onCreate copies the Bundle into fields, using
 * -1 to mean unset for the numeric ones, and onCreateView applies those fields to the inflated
 * layout. Listeners live only in fields, never in the Bundle, so a fragment the framework
 * recreates from its arguments has none.
 */
package com.galnolix.sugeng.view.widget

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.support.v4.content.ContextCompat
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.galnolix.common.util.ConvertUtils
import com.galnolix.common.widget.RoundTextView
import com.galnolix.common.widget.RoundedImageView
import com.galnolix.sugeng.R
import com.galnolix.sugeng.model.bean.DialogDescTextAttribute
import com.fold.dialog.callback.DialogCallback

class HeaderImgDialog : DialogFragment() {

    var mTitle: CharSequence? = ""
    var mDesc: CharSequence? = ""
    /**
     * Drawable resource id for the header image; null or -1 hides the image view.
     */
    var mImgSrc: Int? = -1
    var mConfirmTxt: String? = ""
    var mCancelTxt: String? = ""
    var mConfirmClickListener: DialogCallback? = null
    var mCancelClickListener: DialogCallback? = null
    private var mDialogOutCloseListener: DialogOutCloseListener? = null
    var root: View? = null
    //描述字体颜色 标题字体颜色
    var descColor: Int? = -1
    /**
     * Both colour fields hold colour resource ids, not ARGB values: onCreateView resolves them
     * with ContextCompat.getColor, and -1 keeps the layout's colour.
     */
    var titleColor: Int? = -1
    //描述字体大小 标题字体大小
    var descFontSize: Int? = -1
    /**
     * Both sizes are in dp (COMPLEX_UNIT_DIP), and -1 keeps the layout's size.
     */
    var titleFontSize: Int? = -1
    //点击回调后 是否自动关闭弹框
    var dismissByDefault = true
    //描述内容颜色规则
    var dialogDescTextAttribute: DialogDescTextAttribute? = null

    /**
     * onDismiss invokes this on every dismissal, button-driven or not, before the base class
     * handles it.
     */
    interface DialogOutCloseListener {
        fun onOutClose(dialog: DialogInterface?)
    }

    fun setOutCloseListener(mDialogOutCloseListener: DialogOutCloseListener?) {
        this.mDialogOutCloseListener = mDialogOutCloseListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside touches cannot close the dialog, so only the buttons or code
        // dismiss it.
        isCancelable = false
        mTitle = arguments?.getCharSequence("title")
        mDesc = arguments?.getCharSequence("desc")
        // Builder only writes numeric keys for non-null values, so a missing key yields -1, the
        // unset marker checked in onCreateView.
        mImgSrc = arguments?.getInt("img_src",-1)

        mConfirmTxt = arguments?.getString("confirm_txt")
        mCancelTxt = arguments?.getString("cancel_txt")

        descColor = arguments?.getInt("desc_color", -1)
        titleColor = arguments?.getInt("title_color", -1)

        descFontSize = arguments?.getInt("descfont_size", -1)
        titleFontSize = arguments?.getInt("titlefont_size", -1)
        dialogDescTextAttribute = arguments?.getParcelable("desc_text_type")

        arguments?.let {
            // A missing key keeps the default true, so buttons close the dialog unless the Builder
            // turned this off.
            dismissByDefault = it.getBoolean("dimiss_by_default", true)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // dialog layout resource
        root = inflater.inflate(R.layout.dialog_header_img, container, false)

        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        if (dialog.window != null) {
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        // The listener runs before the dismissal, so it still sees the dialog attached; with
        // dismissByDefault false the caller must close it.
        root?.findViewById<TextView>(R.id.btn_confirm)?.setOnClickListener {
            mConfirmClickListener?.onClick()
            if (dismissByDefault) dismissAllowingStateLoss()
        }

        root?.findViewById<RoundTextView>(R.id.btn_cancel)?.setOnClickListener {
            mCancelClickListener?.onClick()
            if (dismissByDefault) dismissAllowingStateLoss()
        }

        if (mImgSrc != null && mImgSrc != -1) {
            root?.findViewById<RoundedImageView>(R.id.header_img)?.visibility = View.VISIBLE
            root?.findViewById<RoundedImageView>(R.id.header_img)?.setImageResource(mImgSrc!!)
        } else {
            root?.findViewById<RoundedImageView>(R.id.header_img)?.visibility = View.GONE
        }

        // Without a title the description moves up to the top, so it gets a 36dp top and 12dp
        // bottom margin; the cast requires tv_desc to sit in a RelativeLayout.
        if (TextUtils.isEmpty(mTitle)) {
            root?.findViewById<TextView>(R.id.tv_title)?.visibility = View.GONE
            val textView = root?.findViewById<TextView>(R.id.tv_desc)
            if (textView != null) {
                val layoutParams = (textView.layoutParams as RelativeLayout.LayoutParams)
                layoutParams.setMargins(0, ConvertUtils.dp2px(36f), 0, ConvertUtils.dp2px(12f))
                textView.layoutParams = layoutParams
            }
        } else {
            root?.findViewById<TextView>(R.id.tv_title)?.visibility = View.VISIBLE
            root?.findViewById<TextView>(R.id.tv_title)?.text = mTitle
        }

        // LinkMovementMethod makes ClickableSpans inside a spanned description respond to taps.
        root?.findViewById<TextView>(R.id.tv_desc)?.movementMethod = LinkMovementMethod.getInstance()
        root?.findViewById<TextView>(R.id.tv_desc)?.setLinksClickable(true)
        root?.findViewById<TextView>(R.id.tv_desc)?.isClickable = true

        if (TextUtils.isEmpty(mDesc)) {
            root?.findViewById<TextView>(R.id.tv_desc)?.visibility = View.GONE
        } else {
            root?.findViewById<TextView>(R.id.tv_desc)?.visibility = View.VISIBLE
            root?.findViewById<TextView>(R.id.tv_desc)?.text = mDesc
        }

        // An empty confirm text keeps the layout's default label, while an empty cancel text
        // removes the cancel button entirely.
        if (!TextUtils.isEmpty(mConfirmTxt)) root?.findViewById<TextView>(R.id.btn_confirm)?.text = mConfirmTxt

        if (!TextUtils.isEmpty(mCancelTxt)) {
            root?.findViewById<RoundTextView>(R.id.btn_cancel)?.text = mCancelTxt
        } else {
            root?.findViewById<RoundTextView>(R.id.btn_cancel)?.visibility = View.GONE
        }

        // Colours are applied only while a context is available, since resolving a resource id
        // needs one.
        context?.let {
            if (descColor != null && descColor != -1) {
                root?.findViewById<TextView>(R.id.tv_desc)?.setTextColor(ContextCompat.getColor(it, descColor!!))
            }

            if (titleColor != null && titleColor != -1) {
                root?.findViewById<TextView>(R.id.tv_title)?.setTextColor(ContextCompat.getColor(it, titleColor!!))
            }
        }

        if (descFontSize != null && descFontSize != -1) {
            root?.findViewById<TextView>(R.id.tv_desc)?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, descFontSize?.toFloat()!!)
        }
        if (titleFontSize != null && titleFontSize != -1) {
            root?.findViewById<TextView>(R.id.tv_title)?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleFontSize?.toFloat()!!)
        }

        // Recolours and resizes one character range of the description, replacing the plain text
        // set above. The range is [changeTxtStart, changeTxtEnd) with size in dp, e.g. "Pay 100
        // now" with start 4 and end 7 styles only "100". Whole-view colour and size still apply
        // outside that range.
        dialogDescTextAttribute?.run {
            if (TextUtils.isEmpty(mDesc).not() && context != null) {
                val spannedValue = SpannableString(mDesc)
                val textSizeSpan = AbsoluteSizeSpan(this.size!!, true)
                val colorSpan = ForegroundColorSpan(ContextCompat.getColor(context!!, this.changeTxtColos!!))
                spannedValue.setSpan(colorSpan, this.changeTxtStart!!, this.changeTxtEnd!!, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannedValue.setSpan(textSizeSpan, this.changeTxtStart!!, this.changeTxtEnd!!, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                root?.findViewById<TextView>(R.id.tv_desc)?.visibility = View.VISIBLE
                root?.findViewById<TextView>(R.id.tv_desc)?.text = spannedValue
            }
        }
        return root
    }

    /**
     * Drops the listeners and the root view so the detached fragment no longer holds them.
     */
    override fun onDetach() {
        super.onDetach()
        mConfirmClickListener = null
        mCancelClickListener = null
        root = null
    }

    /**
     * Notifies the out-close listener first, then lets DialogFragment finish the dismissal.
     */
    override fun onDismiss(di: DialogInterface?) {
        mDialogOutCloseListener?.onOutClose(di)
        super.onDismiss(di)
    }

    /**
     * Collects options for one dialog; each setter returns this for chaining, and build() must be
     * called last to show it.
     */
    class Builder(fragmentManager: FragmentManager?) {

        private val fragmentManager: FragmentManager?
        private var confirmListener: DialogCallback? = null
        private var cancelListener: DialogCallback? = null
        private var outCloseListener: DialogOutCloseListener? = null
        private val args: Bundle = Bundle()

        init {
            this.fragmentManager = fragmentManager
        }

        /**
         * Stored under the same "dimiss_by_default" key that onCreate reads.
         */
        fun setDismissByDefault(dismissByDefault: Boolean): Builder {
            args.putBoolean("dimiss_by_default", dismissByDefault)
            return this
        }

        fun setCancelTxt(cancelTxt: String?): Builder {
            args.putString("cancel_txt", cancelTxt)
            return this
        }


        fun setConfirmTxt(confirmTxt: String?): Builder {
            args.putString("confirm_txt", confirmTxt)
            return this
        }

        fun setCancelListener(listener: DialogCallback?): Builder {
            this.cancelListener = listener
            return this
        }

        fun setConfirmListener(listener: DialogCallback?): Builder {
            this.confirmListener = listener
            return this
        }

        /**
         * The lambda overloads wrap the function in a DialogCallback whose onConfirm calls it.
         */
        fun setCancelListener(listener: () -> Unit) = setCancelListener(callback(listener))

        fun setConfirmListener(listener: () -> Unit) = setConfirmListener(callback(listener))

        private fun callback(f: () -> Unit) = object : DialogCallback() {
            override fun onConfirm() = f()
        }


        fun setDesc(desc: CharSequence?): Builder {
            args.putCharSequence("desc", desc)
            return this
        }


        /**
         * A null size writes nothing, so onCreate falls back to -1 and the layout size remains;
         * the other nullable Int setters follow the same rule.
         */
        fun setDescFontSize(descFontSize: Int?): Builder {
            descFontSize?.run {
                args.putInt("descfont_size", this)
            }
            return this
        }

        fun setDescColor(descColor: Int?): Builder {
            descColor?.run {
                args.putInt("desc_color", this)
            }
            return this
        }

        fun setDescTextAttribute(dialogDescTextAttribute: DialogDescTextAttribute?): Builder {
            dialogDescTextAttribute?.run {
                args.putParcelable("desc_text_type", this)
            }
            return this
        }

        fun setOutCloseListener(outCloseListener: DialogOutCloseListener?): Builder {
            this.outCloseListener = outCloseListener
            return this
        }


        fun setImgSrc(mImgSrc: Int?): Builder {
            mImgSrc?.run {
                args.putInt("img_src", this)
            }
            return this
        }

        fun setTitle(title: CharSequence?): Builder {
            args.putCharSequence("title", title)
            return this
        }

        fun setTitleColor(titleColor: Int?): Builder {
            titleColor?.run {
                args.putInt("title_color", this)
            }
            return this
        }

        /**
         * Removes any fragment already tagged "base_dialog" in the same transaction that shows the
         * new one, so one such dialog is on screen at a time. The listeners are copied onto the
         * instance here because they are not in the Bundle.
         */
        fun build(): HeaderImgDialog {
            val mFTransaction = fragmentManager?.beginTransaction()
            val prevDialog = fragmentManager?.findFragmentByTag("base_dialog")
            if (prevDialog != null && mFTransaction != null) {
                mFTransaction.remove(prevDialog)
            }
            // Adding to the back stack lets popping the stack remove the dialog along with this
            // transaction.
            mFTransaction?.addToBackStack(null)
            val dialog = HeaderImgDialog()
            dialog.arguments = args
            dialog.mConfirmClickListener = this.confirmListener
            dialog.mCancelClickListener = this.cancelListener
            dialog.setOutCloseListener(this.outCloseListener)
            // Any exception from showing is caught, and the instance is returned either way.
            try {
                if (dialog.isAdded) {
                    dialog.dismiss()
                } else {
                    dialog.show(mFTransaction, "base_dialog")
                }
            } catch (e: Exception) {

            }
            return dialog
        }
    }
}
