/*
 * Displays the chapter download layout and adds no behaviour beyond inflating it.
 */
package com.galnolix.sugeng.view.actvitity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import com.galnolix.sugeng.R

class ChapterDownloadActivity:AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chapter_down_actvity)
    }
}
