/*
 * Stacks two rows of text tags. The top row holds the categories from setData, and the bottom row
 * holds the children of whichever parent was last marked. Each tag stores its Category as its view
 * tag, and mark() highlights tags by comparing those references. Highlighting therefore works only
 * with the same objects that were passed to setData, not with equal copies.
 */
package com.galnolix.sugeng.view.widget

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.galnolix.sugeng.R
import com.galnolix.sugeng.model.bean.Category

/** 一行筛选标签；选中有子分类的标签时下面再显示一行子分类。点标签时标出它并回调 OnSelectListener */
class CategorySelectedView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val parents = LinearLayout(context)
    private val children = LinearLayout(context)
    private var data: List<Category> = emptyList()
    private var listener: OnSelectListener? = null

    interface OnSelectListener {
        fun onSelect(item: Category)
    }

    init {
        orientation = VERTICAL
        addView(parents)
        addView(children)
    }

    fun setSelectListener(listener: OnSelectListener) {
        this.listener = listener
    }

    fun setData(list: List<Category>?) {
        // A null list is treated as empty. The child row is cleared because no parent is marked
        // any more.
        data = list.orEmpty()
        fill(parents, data)
        fill(children, emptyList())
    }

    private fun fill(row: LinearLayout, items: List<Category>) {
        row.removeAllViews()
        for (item in items) row.addView(TextView(context).apply {
            text = item.name
            tag = item
            setPadding(24, 16, 24, 16)
            // row === parents tells mark() whether to rebuild the child row. The tag is marked
            // before the listener runs, so the listener already sees the new selection.
            setOnClickListener { mark(item, row === parents); listener?.onSelect(item) }
        })
    }

    /** 以下两个只标出标签，不回调 */
    fun setParentTagSelectedbyCategoryId(id: Int) {
        data.find { it.id == id }?.let { mark(it, true) }
    }

    fun setSelectTabByCid(cid: Int) {
        for (parent in data) {
            if (parent.id == cid) return mark(parent, true)
            // For a sub-category id, the parent is marked first because that rebuilds the child
            // row. The child is then marked in the new row. The first match in data order wins.
            parent.children?.find { it.id == cid }?.let { mark(parent, true); return mark(it, false) }
        }
    }

    private fun mark(item: Category, parent: Boolean) {
        // Rebuilding the child row also drops any child highlight, so marking a parent always
        // leaves no child selected.
        if (parent) fill(children, item.children.orEmpty())
        val row = if (parent) parents else children
        for (i in 0 until row.childCount) (row.getChildAt(i) as TextView).let {
            it.isSelected = it.tag === item
            it.setTextColor(ContextCompat.getColor(context, if (it.isSelected) R.color.colorAccent else R.color.black))
        }
    }
}
