/*
 * Builds its row in code: a back label, a weighted EditText and a search label. It also opens a
 * writable SQLite history table as soon as the view is constructed. search() runs from both the
 * search label and any keyboard action. It records a non-empty trimmed word and then always
 * notifies the listener.
 */
package com.galnolix.sugeng.view.widget.searchview

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.AttributeSet
import android.view.Gravity
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

/** 搜索栏：返回、输入框、搜索。搜过的词存在本机数据库里，最近的排在最后 */
class SearchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    val et_search = EditText(context)
    private var onBack: OnClickBackListener? = null
    private var onSearch: SearchListener? = null
    /**
     * Every new SearchView opens its own helper. The autoincrement id gives the insertion order
     * that the history queries sort by.
     */
    private val db = object : SQLiteOpenHelper(context, "search_history.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) = db.execSQL("create table records(id integer primary key autoincrement, name text)")

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }.writableDatabase

    interface OnClickBackListener {
        fun onClickBack()
    }

    init {
        gravity = Gravity.CENTER_VERTICAL
        addView(button("返回") { onBack?.onClickBack() })
        et_search.setSingleLine()
        et_search.imeOptions = EditorInfo.IME_ACTION_SEARCH
        // Every editor action triggers a search, not only the search action. Returning true stops
        // the default handling from running.
        et_search.setOnEditorActionListener { _, _, _ -> search(); true }
        addView(et_search, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(button("搜索") { search() })
    }

    private fun button(text: String, click: () -> Unit) = TextView(context).apply {
        this.text = text
        setPadding(24, 24, 24, 24)
        setOnClickListener { click() }
    }

    private fun search() {
        val word = getText()
        if (word.isNotEmpty()) {
            // Deleting before inserting keeps one row per word and gives it a new, larger id, so a
            // repeated word moves to the newest end.
            db.delete("records", "name = ?", arrayOf(word))
            db.insert("records", null, ContentValues().apply { put("name", word) })
        }
        // Runs even for an empty word, so listeners must handle an empty string.
        onSearch?.onSearch(word)
    }

    fun setTextHint(hint: String?) {
        et_search.hint = hint
    }

    /**
     * Returns an empty string when no hint is set.
     */
    fun getTextHint(): String = et_search.hint?.toString() ?: ""

    fun setText(text: String?) = et_search.setText(text)

    /**
     * The text is trimmed, so whitespace-only input counts as empty and is not recorded.
     */
    fun getText(): String = et_search.text.toString().trim()

    /** 含 key 的历史词，先搜的在前 */
    fun searchHistory(key: String): Cursor = db.rawQuery("select id as _id, name from records where name like ? order by id", arrayOf("%$key%"))

    /**
     * An empty key gives the pattern %%, which matches every row. The list is filled by moving to
     * each position in id order, and use closes the cursor afterwards. searchHistory aliases id as
     * _id, the column name that cursor adapters require.
     */
    fun getHistory(): List<String> = searchHistory("").use { c -> List(c.count) { c.moveToPosition(it); c.getString(1) } }

    fun clearHistory() {
        db.delete("records", null, null)
    }

    /**
     * Hides the soft keyboard through this view's window token.
     */
    fun hideSuggestions() {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(windowToken, 0)
    }

    fun setOnClickBack(listener: OnClickBackListener) {
        onBack = listener
    }

    fun setOnClickSearch(listener: SearchListener) {
        onSearch = listener
    }
}
