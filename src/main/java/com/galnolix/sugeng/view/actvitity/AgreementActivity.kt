/*
 * Shows one bundled HTML document as formatted text: start() puts a boolean extra, isPrivacy()
 * reads it, and onCreate loads the chosen asset through AssetLoader and renders it into the
 * content view.
 */
package com.galnolix.sugeng.view.actvitity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.AppCompatTextView

import com.galnolix.sugeng.R
import com.galnolix.sugeng.config.AssetLoader
import com.galnolix.sugeng.config.fromHtmlText

class AgreementActivity : AppCompatActivity() {

    companion object {
        fun start(ctx: Context, privacy: Boolean) {
            val intent = Intent(ctx, AgreementActivity::class.java)
            intent.putExtra("privacy", privacy)
            ctx.startActivity(intent)
        }
    }


    /**
     * An intent without the extra counts as privacy, so any launch that skips start() shows the
     * privacy page.
     */
    fun isPrivacy(): Boolean {
        return intent.getBooleanExtra("privacy", true)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_read_agreement)

        val html = if (isPrivacy()) {
            AssetLoader.readAsset(this, "privacy.html")
        } else {
            // Package names containing "sugeng" get that variant's agreement; any other name,
            // including a null one, gets the headline agreement.
            val asset = if (packageName?.contains("sugeng") == true) {
                "sugeng_agreement.html"
            } else {
                "headline_agreement.html"
            }
            AssetLoader.readAsset(this, asset)
        }

        if (html != null) {
            findViewById<AppCompatTextView>(R.id.tv_content).text =
                    String(html).fromHtmlText()
        }
    }


}
