package com.galnolix.reader.reading.v

import b.c.a.f.a
import com.galnolix.sugeng.R

/**
 * Supplies the style popup's layout and its black, brown and green button ids.
 */
class PopupStyle : a() {

    override fun b(): Int {
        return R.layout.popup_style
    }

    override fun c(): Int {
        return R.id.btn_style_black
    }

    override fun d(): Int {
        return R.id.btn_style_brown
    }

    override fun f(): Int {
        return R.id.btn_style_green
    }
}
