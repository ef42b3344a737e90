/*
 * Binds one switch to the volume-key page-turn setting in ReadSettings: it shows the stored value,
 * writes every change back, and tapping the whole row toggles it.
 */
package com.galnolix.reader.reading

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.SwitchCompat
import android.view.View
import app.reader.settings.ReadSettings
import com.galnolix.reader.reading.widget.BasePageLoader
import com.galnolix.sugeng.R

/** 更多阅读设置：音量键翻页 */
class ReaderSettingMoreActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_read_setting_more)
        val switch = findViewById<SwitchCompat>(R.id.bt_volumeButton_page)
        // The stored value is applied before the listener is attached, so showing it writes
        // nothing back.
        switch.isChecked = ReadSettings.getInstance().isVolumeTurnPage
        switch.setOnCheckedChangeListener { _, checked -> ReadSettings.getInstance().isVolumeTurnPage = checked }
        // toggle fires the change listener, so a row tap is saved too.
        findViewById<View>(R.id.rl_volumeButton_page).setOnClickListener { switch.toggle() }
    }

    companion object {
        /** 设置面板打开本页前交来分页器；本页只改音量键翻页，用不到它 */
        fun setPageLoader(loader: BasePageLoader) {}
    }
}
