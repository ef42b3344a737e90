/*
 * Shows the note list for a text selection in the reader as a full-screen page that fades in.
 * start() copies the book, chapter and selection details into extras, and onCreate hands all
 * extras to BookChatListFragment as its arguments.
 */
package com.galnolix.sugeng.view.actvitity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.design.R
import android.text.TextUtils
import android.view.View
import android.view.Window

import com.galnolix.common.util.FragmentUtils
import com.galnolix.reader.reading.widget.PageView
import com.galnolix.sugeng.view.base.BaseActivity
import com.galnolix.sugeng.view.base.BaseFragment
import com.galnolix.sugeng.view.fragment.BookChatListFragment

class BookNoteListActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // requestWindowFeature must be called before the base class installs the content, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        // Lays content under the status bar and hides it, with stable layout so insets do not jump
        // when bars change.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_FULLSCREEN
        setContentView(com.galnolix.sugeng.R.layout.activity_chat_list)
        // R here is the design support library's, so R.id.container and the fade animations come
        // from there, while the layout uses the app's own R.
        FragmentUtils.replaceFragment(supportFragmentManager, BaseFragment.newInstance(BookChatListFragment::class.java, intent.extras), R.id.container, false)
    }

    override fun onPause() {
        super.onPause()
        // Setting the transition on pause gives the departure the same fade as the arrival in
        // start().
        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out)
    }

    companion object {

        fun start(activity: Activity?, bookId: String?, chapterId: String, selection: PageView.PageSelection) {
            // Nothing starts when the activity is null or either id is null or empty.
            if(activity == null || TextUtils.isEmpty(bookId) || TextUtils.isEmpty(chapterId)) return
            val intent = Intent(activity, BookNoteListActivity::class.java)
            intent.putExtra("BOOK_ID", bookId)
            intent.putExtra("CHAPTER_ID", chapterId)
            intent.putExtra("SELECT_TXT", selection.getSelectedText())
            intent.putExtra("PHASE_INDEX", selection.getPhaseIndex())
            intent.putExtra("END_ELEMENT", selection.getEndElement())
            intent.putExtra("START_ELEMENT", selection.getStartElement())
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out)
        }
    }


}
