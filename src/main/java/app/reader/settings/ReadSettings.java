/*
 * Holds the reader's settings as one lazily created object backed by PreferencesUtil keys that
 * start with read_. getInstance loads every field once. Each setter changes one field and then
 * calls persist, which rewrites all of them, so after any setter the stored values match the whole
 * object. The guide flag is the exception: it is read and written straight through preferences and
 * is kept in no field.
 */
package app.reader.settings;

import com.galnolix.common.util.PreferencesUtil;
import com.galnolix.reader.data.bean.PageAnimMode;
import com.galnolix.reader.data.bean.ReadTheme;

/**
 * 阅读设置，保存在偏好中；每次修改即保存。theme 是白天的背景，夜间只由 nightMode 表示。
 */
public class ReadSettings {
    /**
     * LINE_SPACING_2 is the spacing that load uses when nothing is stored.
     */
    public static final int LINE_SPACING_1 = 20;
    public static final int LINE_SPACING_2 = 35;
    public static final int LINE_SPACING_3 = 50;

    private static ReadSettings instance;

    private int fontSize;
    private int lineSpacing;
    private ReadTheme theme;
    private boolean nightMode;
    private PageAnimMode pageMode;
    private int brightness;
    private boolean brightnessDefault;
    private boolean useCustomTheme;
    private boolean notesVisible;
    private boolean volumeTurnPage;

    /**
     * The first call creates the object and loads it from preferences. Later calls return the same
     * object without rereading, so call load to pick up values written elsewhere.
     */
    public static ReadSettings getInstance() {
        if (instance == null) {
            instance = new ReadSettings();
            instance.load();
        }
        return instance;
    }

    public void load() {
        fontSize = PreferencesUtil.get("read_font_size", 18);
        lineSpacing = PreferencesUtil.get("read_line_spacing", LINE_SPACING_2);
        // When byName returns null for the stored name, the day theme falls back to THEME_YELLOW.
        ReadTheme saved = ReadTheme.byName(PreferencesUtil.get("read_theme", ""));
        theme = saved != null ? saved : ReadTheme.THEME_YELLOW();
        nightMode = PreferencesUtil.get("read_night_mode", false);
        // The page mode is stored by its constant name, because persist writes it with name(), and
        // it is turned back into a constant with valueOf.
        pageMode = PageAnimMode.valueOf(PreferencesUtil.get("read_page_mode", PageAnimMode.SIMULATION.name()));
        // brightness is -1 and brightnessDefault is true when neither key has ever been saved.
        brightness = PreferencesUtil.get("read_brightness", -1);
        brightnessDefault = PreferencesUtil.get("read_brightness_default", true);
        useCustomTheme = PreferencesUtil.get("read_custom_theme", false);
        notesVisible = PreferencesUtil.get("read_notes_visible", true);
        volumeTurnPage = PreferencesUtil.get("read_volume_turn_page", false);
    }

    /**
     * Writes every field, not only the one that changed. A value altered in memory without a
     * setter, such as by validate, is therefore saved by the next setter call.
     */
    public void persist() {
        PreferencesUtil.put("read_font_size", fontSize);
        PreferencesUtil.put("read_line_spacing", lineSpacing);
        PreferencesUtil.put("read_theme", theme.getName());
        PreferencesUtil.put("read_night_mode", nightMode);
        PreferencesUtil.put("read_page_mode", pageMode.name());
        PreferencesUtil.put("read_brightness", brightness);
        PreferencesUtil.put("read_brightness_default", brightnessDefault);
        PreferencesUtil.put("read_custom_theme", useCustomTheme);
        PreferencesUtil.put("read_notes_visible", notesVisible);
        PreferencesUtil.put("read_volume_turn_page", volumeTurnPage);
    }

    /** 字号限定在设置面板的 12..28 */
    public void validate() {
        // 30 becomes 28 and 10 becomes 12. Nothing is persisted here.
        fontSize = Math.max(12, Math.min(28, fontSize));
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setTextSize(int textSize) {
        fontSize = textSize;
        persist();
    }

    public int getLineSpacing() {
        return lineSpacing;
    }

    public void setLineSpace(int lineSpace) {
        lineSpacing = lineSpace;
        persist();
    }

    public ReadTheme getTheme() {
        return theme;
    }

    public void setTheme(ReadTheme theme) {
        // Passing THEME_NIGHT is ignored and nothing is saved, so switching to night cannot
        // overwrite the stored day background.
        if (theme != ReadTheme.THEME_NIGHT()) {
            this.theme = theme;
            persist();
        }
    }

    public boolean isNightMode() {
        return nightMode;
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        persist();
    }

    public PageAnimMode getPageMode() {
        return pageMode;
    }

    public void setPageMode(PageAnimMode pageMode) {
        this.pageMode = pageMode;
        persist();
    }

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
        persist();
    }

    public boolean isBrightnessDefault() {
        return brightnessDefault;
    }

    public void setBrightnessDefault(boolean brightnessDefault) {
        this.brightnessDefault = brightnessDefault;
        persist();
    }

    public void setUseCustomTheme(boolean useCustomTheme) {
        this.useCustomTheme = useCustomTheme;
        persist();
    }

    public boolean isNotesVisible() {
        return notesVisible;
    }

    public void setNotesVisible(boolean notesVisible) {
        this.notesVisible = notesVisible;
        persist();
    }

    public boolean isVolumeTurnPage() {
        return volumeTurnPage;
    }

    public void setVolumeTurnPage(boolean volumeTurnPage) {
        this.volumeTurnPage = volumeTurnPage;
        persist();
    }

    /** 阅读时屏幕保持常亮的秒数 */
    public int getWakeLockSeconds() {
        return 600;
    }

    public boolean isFullScreen() {
        return true;
    }

    /**
     * The guide keeps showing until setGuideShown has stored true once.
     */
    public boolean isShowGuide() {
        return !PreferencesUtil.get("read_guide_shown", false);
    }

    public void setGuideShown() {
        PreferencesUtil.put("read_guide_shown", true);
    }
}
