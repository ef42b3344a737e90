// Smallest declarations of other issues' classes that MainActivity and the shelf call, until their branches bring the
// real ones (src/main/java, still out of the build): delete this file when issue 9 (ReadActivity) and issue 10
// (BookLibraryFragment = BookstoreMainFragment, BookstoreSubFragment) are merged.
package com.galnolix.sugeng.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.galnolix.sugeng.view.base.BaseFragment

class BookLibraryFragment : BaseFragment() {
    override fun inflate(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = TextView(inflater.context)
}

class BookstoreSubFragment : BaseFragment() {
    val pageId: String? get() = arguments?.getString("pageId")

    override fun inflate(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = TextView(inflater.context)

    companion object {
        fun newInstance(pageId: String) = newInstance(BookstoreSubFragment::class.java, Bundle().apply { putString("pageId", pageId) })
    }
}
