/*
 * Shows a bottom-anchored reading settings panel. Its controls for brightness, font size, line
 * spacing, background theme, page animation and further settings push each change to the page
 * loader and to the shared ReadSettings instance. onCreate loads the layout, validates and
 * persists the settings, and fills the controls through refreshUi. It then sizes the window and
 * binds the listeners last, so the first fill does not fire any handler. refreshUi also chooses
 * day or night styling, and it runs again after each background pick.
 */
package app.reader.settings

import android.annotation.SuppressLint
import android.app.Dialog
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView
import app.reader.util.BrightnessHelper
import app.reader.util.ButtonStyler
import com.galnolix.common.util.Abase
import com.galnolix.reader.data.bean.PageAnimMode
import com.galnolix.reader.data.bean.ReadTheme
import com.galnolix.reader.reading.ReaderSettingMoreActivity
import com.galnolix.reader.reading.widget.BasePageLoader
import com.galnolix.sugeng.R
import com.galnolix.sugeng.event.BusEvent
import com.galnolix.sugeng.event.EventDispatcher
import com.galnolix.sugeng.view.common.EventTracker
import com.galnolix.sugeng.viewmodel.ReaderThemeViewModel

class ReaderSettingsDialog(private val mActivity: AppCompatActivity, private val mPageLoader: BasePageLoader) : Dialog(mActivity, R.style.ReadSettingDialog) {
    /**
     * Starts as the stored theme and is replaced when the user picks a preset background.
     * refreshUi compares it against the five presets.
     */
    private var settings: ReadSettings
    private var theme: ReadTheme

    init {
        settings = ReadSettings.getInstance()
        theme = ReadSettings.getInstance().getTheme()
    }

    private fun configureWindow() {
        val window = window
        val windowAttrs = window!!.attributes
        // Full width, height of the content, pinned to the bottom of the screen.
        windowAttrs.width = WindowManager.LayoutParams.MATCH_PARENT
        windowAttrs.height = WindowManager.LayoutParams.WRAP_CONTENT
        windowAttrs.gravity = Gravity.BOTTOM
        window.attributes = windowAttrs
    }

    private fun bindListeners() {
        findViewById<SeekBar>(R.id.read_setting_sb_brightness).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progressValue: Int, fromUser: Boolean) {
                // Each slider move applies and saves the brightness and clears the
                // default-brightness flag, so manual brightness replaces the system value.
                val brightness = seekBar.progress
                BrightnessHelper.setBrightness(mActivity, brightness)
                ReadSettings.getInstance().setBrightness(brightness)
                ReadSettings.getInstance().setBrightnessDefault(false)
                // If the box was checked, unchecking it fires the checkbox listener below, which
                // writes the flag again and reapplies the slider brightness.
                findViewById<CheckBox>(R.id.reader_brightness_default).isChecked = false
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        // Checking the box hands brightness back to the system default. Unchecking it reapplies
        // the slider's current value.
        findViewById<CheckBox>(R.id.reader_brightness_default).setOnCheckedChangeListener { buttonView, isChecked ->
            ReadSettings.getInstance().setBrightnessDefault(isChecked)
            if (isChecked) {
                BrightnessHelper.useDefaultBrightness(mActivity)

            } else {
                val seekBar = findViewById<SeekBar>(R.id.read_setting_sb_brightness)
                val brightness = seekBar.progress
                BrightnessHelper.setBrightness(mActivity, brightness)
            }
        }


        // One map serves both font buttons, so its single key is overwritten on each click before
        // the event is tracked.
        val fontSizeMap = HashMap<String, String>()
        findViewById<ImageView>(R.id.read_setting_tv_font_minus).setOnClickListener {
            // Sizes step by 2 and must stay within 12 to 28. At 12 the minus button computes 10
            // and does nothing; at 26 the plus button gives 28, and at 28 it computes 30 and does
            // nothing. The size is read from settings on every click.
            val fontSize = settings.fontSize - 2
            if (fontSize < 12) {
                return@setOnClickListener
            }
            findViewById<TextView>(R.id.read_setting_tv_font).text = fontSizeLabel(fontSize)
            mPageLoader.setTextSize(fontSize)
            fontSizeMap["fontSize"] = "小"
            EventTracker.track(context,"READER_FONT",fontSizeMap)
        }
        findViewById<ImageView>(R.id.read_setting_tv_font_plus).setOnClickListener {
            val fontSize = settings.fontSize + 2
            if (fontSize > 28) {
                return@setOnClickListener
            }
            findViewById<TextView>(R.id.read_setting_tv_font).text = fontSizeLabel(fontSize)
            mPageLoader.setTextSize(fontSize)
            fontSizeMap["fontSize"] = "大"
            EventTracker.track(context,"READER_FONT",fontSizeMap)
        }

        val linespaceMap = HashMap<String, String>()
        // An id outside the three spacings leaves the previous pos entry in the map, and the event
        // is still tracked.
        findViewById<RadioGroup>(R.id.reader_linespace).setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.row_spacing1 -> {
                    mPageLoader.setLineSpacing(ReadSettings.LINE_SPACING_1)
                    linespaceMap["pos"] = "row_spacing1"

                }
                R.id.row_spacing2 -> {
                    mPageLoader.setLineSpacing(ReadSettings.LINE_SPACING_2)
                    linespaceMap["pos"] = "row_spacing2"

                }
                R.id.row_spacing3 -> {
                    mPageLoader.setLineSpacing(ReadSettings.LINE_SPACING_3)
                    linespaceMap["pos"] = "row_spacing3"
                }
            }
            EventTracker.track(context,"READER_LINESPACE",linespaceMap)
        }

        findViewById<RadioGroup>(R.id.reader_bg).setOnCheckedChangeListener { group, checkedId ->
            val radiobutton = group.findViewById<View>(checkedId)
            // A button checked from code, as refreshUi does, is not pressed, so only real taps
            // change the theme. Without this check, refreshing the radios would apply the theme
            // again.
            if (!radiobutton.isPressed) {
                return@setOnCheckedChangeListener
            }

            // An id outside the five presets leaves theme as it was, and that theme is still
            // applied below.
            when (checkedId) {
                R.id.reader_bg_1 -> theme = ReadTheme.THEME_GREEN()
                R.id.reader_bg_2 -> theme = ReadTheme.THEME_YELLOW()
                R.id.reader_bg_3 -> theme = ReadTheme.THEME_BROWN()
                R.id.reader_bg_4 -> theme = ReadTheme.THEME_GRAY()
                R.id.reader_bg_5 -> theme = ReadTheme.THEME_BLUE()
            }
            mPageLoader.setTheme(theme)
            // Picking a preset turns off the custom theme, redraws the controls, and posts a
            // day-theme event.
            ReadSettings.getInstance().setUseCustomTheme(false)
            refreshUi()
            postEvent(false)
        }



        findViewById<TextView>(R.id.read_setting_tv_more).setOnClickListener {
            // The loader is handed to the next screen through a static setter before that screen
            // starts, and then this dialog closes.
            ReaderSettingMoreActivity.setPageLoader(mPageLoader)
            context.startActivity(Intent(context, ReaderSettingMoreActivity::class.java))
            EventTracker.track(Abase.getContext(), "READER_SETTING")
            dismiss()
        }



        // Any id not listed falls back to SIMULATION.
        findViewById<RadioGroup>(R.id.read_setting_rg_page_mode).setOnCheckedChangeListener { radioGroup, checkedId ->
            val pageAnimMode:PageAnimMode
            when (checkedId) {
                R.id.read_setting_rb_cover -> pageAnimMode = PageAnimMode.COVER
                R.id.read_setting_rb_slide -> pageAnimMode = PageAnimMode.SLIDE
                R.id.read_setting_rb_simulation -> pageAnimMode = PageAnimMode.SIMULATION
                R.id.read_setting_rb_scroll -> pageAnimMode = PageAnimMode.SCROLL
                R.id.read_setting_rb_none ->  pageAnimMode = PageAnimMode.NONE
                else ->  pageAnimMode = PageAnimMode.SIMULATION
            }
            //翻页动画
            mPageLoader.setAnimMode(pageAnimMode)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_read_setting)
        initialize()
        refreshUi()
        configureWindow()
        bindListeners()
        ViewModelProviders.of(mActivity).get(ReaderThemeViewModel::class.java)
    }

    private fun initialize() {
        // Settings are validated first so that only corrected values are persisted.
        settings.validate()
        settings.persist()
    }

    @SuppressLint("ResourceType")
    @Suppress("DEPRECATION")
    fun refreshUi() {
        //亮度
        findViewById<SeekBar>(R.id.read_setting_sb_brightness).progress = settings.brightness

        //字号
        findViewById<TextView>(R.id.read_setting_tv_font).text = fontSizeLabel(settings.fontSize)

        // In day mode the radio matching theme is checked. A theme equal to none of the presets,
        // such as a custom one, leaves the radios unchanged. In night mode all five are cleared.
        val nightModeEnabled = ReadSettings.getInstance().isNightMode
        if (!nightModeEnabled) {

            val currentTheme = theme
            if (currentTheme == ReadTheme.THEME_GREEN()) {
                findViewById<RadioButton>(R.id.reader_bg_1).isChecked = true
            } else if (currentTheme == ReadTheme.THEME_YELLOW()) {

                findViewById<RadioButton>(R.id.reader_bg_2).isChecked = true
            } else if (currentTheme == ReadTheme.THEME_BROWN()) {

                findViewById<RadioButton>(R.id.reader_bg_3).isChecked = true
            } else if (currentTheme == ReadTheme.THEME_GRAY()) {

                findViewById<RadioButton>(R.id.reader_bg_4).isChecked = true
            } else if (currentTheme == ReadTheme.THEME_BLUE()) {

                findViewById<RadioButton>(R.id.reader_bg_5).isChecked = true
            }
        } else {
            findViewById<RadioButton>(R.id.reader_bg_1).isChecked = false
            findViewById<RadioButton>(R.id.reader_bg_2).isChecked = false
            findViewById<RadioButton>(R.id.reader_bg_3).isChecked = false
            findViewById<RadioButton>(R.id.reader_bg_4).isChecked = false
            findViewById<RadioButton>(R.id.reader_bg_5).isChecked = false
        }

        //亮度默认
        if (ReadSettings.getInstance().isBrightnessDefault) {
            findViewById<CheckBox>(R.id.reader_brightness_default).isChecked = true
        } else {
            findViewById<CheckBox>(R.id.reader_brightness_default).isChecked = false
        }

        // 夜间
        if (ReadSettings.getInstance().isNightMode) {
            // Night styling swaps the panel background, the font icons, the slider drawables, the
            // spacing buttons, and the checkbox and text colors. The day branch below sets the
            // same items.
            findViewById<LinearLayout>(R.id.read_setting_ll_menu).setBackgroundColor(Color.parseColor("#0B0C0D"))
            ButtonStyler.setIcon(findViewById<ImageView>(R.id.read_setting_tv_font_minus), R.drawable.ic_font_minus_night)
            ButtonStyler.setIcon(findViewById<ImageView>(R.id.read_setting_tv_font_plus), R.drawable.ic_font_plus_night)

            val thumb = Abase.getResources().getDrawable(R.drawable.reader_thumb_night)
            findViewById<SeekBar>(R.id.read_setting_sb_brightness).thumb = thumb

            val progressDrawable = Abase.getResources().getDrawable(R.drawable.reader_seek_night)
            // The old drawable's bounds are saved and copied onto the new progress drawable, so it
            // fills the same area as the one it replaces.
            val rect = findViewById<SeekBar>(R.id.read_setting_sb_brightness).progressDrawable.bounds
            findViewById<SeekBar>(R.id.read_setting_sb_brightness).progressDrawable = progressDrawable
            findViewById<SeekBar>(R.id.read_setting_sb_brightness).progressDrawable.bounds = rect
            //行间距
            findViewById<RadioButton>(R.id.row_spacing1).setBackgroundResource(R.drawable.reader_spacing1_night)
            findViewById<RadioButton>(R.id.row_spacing2).setBackgroundResource(R.drawable.reader_spacing2_night)
            findViewById<RadioButton>(R.id.row_spacing3).setBackgroundResource(R.drawable.reader_spacing3_night)

            // Loads a color state list, so the checkbox text color follows its checked state.
            val bk_color_night = Abase.getResources().getColorStateList(R.drawable.reader_check_text_night)
            findViewById<CheckBox>(R.id.reader_brightness_default).setTextColor(bk_color_night)
            findViewById<CheckBox>(R.id.reader_brightness_default).background = Abase.getResources().getDrawable(R.drawable.reader_check_bg_night)
            findViewById<TextView>(R.id.read_setting_tv_more).setTextColor(ContextCompat.getColor(context, R.color.reader_more_night))

        } else {
            findViewById<LinearLayout>(R.id.read_setting_ll_menu).setBackgroundColor(Color.WHITE)

            val thumb = Abase.getResources().getDrawable(R.drawable.reader_thumb_day)
            findViewById<SeekBar>(R.id.read_setting_sb_brightness).thumb = thumb

            val progressDrawable = Abase.getResources().getDrawable(R.drawable.reader_seek_day)
            val rect = findViewById<SeekBar>(R.id.read_setting_sb_brightness).progressDrawable.bounds
            findViewById<SeekBar>(R.id.read_setting_sb_brightness).progressDrawable = progressDrawable
            findViewById<SeekBar>(R.id.read_setting_sb_brightness).progressDrawable.bounds = rect
            //亮度
            val bk_color = Abase.getResources().getColorStateList(R.drawable.reader_check_text_day)
            findViewById<CheckBox>(R.id.reader_brightness_default).setTextColor(bk_color)
            findViewById<CheckBox>(R.id.reader_brightness_default).background = Abase.getResources().getDrawable(R.drawable.reader_check_bg_day)
            //更多设置
            findViewById<TextView>(R.id.read_setting_tv_more).setTextColor(ContextCompat.getColor(context, R.color.reader_more_day))
            //行间距
            findViewById<RadioButton>(R.id.row_spacing1).setBackgroundResource(R.drawable.reader_spacing1_day)
            findViewById<RadioButton>(R.id.row_spacing2).setBackgroundResource(R.drawable.reader_spacing2_day)
            findViewById<RadioButton>(R.id.row_spacing3).setBackgroundResource(R.drawable.reader_spacing3_day)

        }
    }


    /**
     * Posts a bus event with code 10 whose data is the night flag. The only caller here passes
     * false.
     */
    private fun postEvent(isNightTheme: Boolean) {
        val event = BusEvent<Boolean>()
        event.code = 10
        event.data = isNightTheme
        EventDispatcher.getInstance().post(event)
    }


    /**
     * Maps a point size to a label from 1 to 9. For example, 16 gives "3" and 28 gives "9". Any
     * size not listed, such as 14, falls to "2".
     */
    fun fontSizeLabel(size: Int): String {
        return when (size) {
            12 -> "1"
            16 -> "3"
            18 -> "4"
            20 -> "5"
            22 -> "6"
            24 -> "7"
            26 -> "8"
            28 -> "9"
            else -> "2"
        }
    }
}
