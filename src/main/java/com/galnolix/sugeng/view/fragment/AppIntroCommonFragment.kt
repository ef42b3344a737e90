/*
 * One intro page: a centered TextView showing the app name followed by the page number from the
 * arguments. For example, page 2 shows the name, a space and 2.
 */
package com.galnolix.sugeng.view.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.galnolix.sugeng.R
import com.galnolix.sugeng.view.base.BaseFragment

/** 引导页的一页，参数 "appintro_position" 为第几页（从 1 起） */
class AppIntroCommonFragment : BaseFragment() {
    override fun inflate(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            gravity = Gravity.CENTER
            // Missing arguments throw here, and getInt gives 0 when the key is absent.
            text = getString(R.string.app_name) + " " + arguments!!.getInt("appintro_position")
        }
}
