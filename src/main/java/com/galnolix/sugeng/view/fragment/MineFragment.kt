/*
 * Shows the static "mine" page by inflating fragment_mine into its container without attaching it;
 * the base fragment handles everything else.
 */
package com.galnolix.sugeng.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.galnolix.sugeng.R
import com.galnolix.sugeng.view.base.BaseFragment

class MineFragment : BaseFragment() {

    override fun inflate(inflater: LayoutInflater, group: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_mine, group, false)
    }
}
