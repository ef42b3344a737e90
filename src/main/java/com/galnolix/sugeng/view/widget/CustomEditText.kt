/*
 * Adds two helpers to AppCompatEditText: clearInput empties the text, and getRealEdittext returns
 * the view itself, which is never null despite the nullable type.
 */
package com.galnolix.sugeng.view.widget

import android.content.Context
import android.support.v7.widget.AppCompatEditText
import android.util.AttributeSet
import android.widget.EditText

class CustomEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {

    fun clearInput() = setText("")

    fun getRealEdittext(): EditText? = this
}
