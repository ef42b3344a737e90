/*
 * Renders one reader page into a Bitmap for PageView in two layers. draw() fills the content
 * layer: status screens with an animated loading card, or the laid-out page with centred title
 * lines, body lines, inline ad images, note-count star icons, highlight underlines and selection
 * cursors. drawPageBitmap() fills the background layer with the theme background, a header title
 * and a footer with page index, battery and clock. While content is drawn, buildLineInfo records
 * per-character boxes into pageLines or flipLines (chosen by useFlip), and collectHighlightRects
 * and buildSelection later walk these to turn element ranges into rectangles. Everything is driven
 * by shared fields, so setViewSize, setPageData, setPageState and applyTheme must have run before
 * drawing for the output to reflect them.
 */
package com.galnolix.reader.reading.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.text.TextPaint
import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import common.reader.core.layout.ViewMetrics
import app.reader.settings.ReadSettings
import common.reader.core.util.DateUtils2
import common.reader.core.util.DensityUtils
import com.baidu.mobad.feeds.NativeResponse
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.galnolix.common.util.Abase
import com.galnolix.common.util.ConvertUtils
import com.galnolix.reader.data.bean.BookNoteCount
import com.galnolix.reader.data.bean.CharElement
import com.galnolix.reader.data.bean.LineInfo
import com.galnolix.reader.data.bean.PageData
import com.galnolix.reader.data.bean.ReadTheme
import com.galnolix.reader.data.bean.UserNote
import com.galnolix.sugeng.R
import com.galnolix.sugeng.model.bean.BookChapter
import com.galnolix.sugeng.model.glide.GlideApp
import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList

class BookViewDelegate(private val pageView: PageView) {
    /**
     * Assigned once in init from ReadSettings.getInstance(); notes visibility, theme and night
     * mode are written back to it when they change.
     */
    private var settings: ReadSettings
    private var theme: ReadTheme? = null
    private var nightMode: Boolean = false
    private val context: Context = pageView.context
    /**
     * Both stay 0 until setViewSize is called, and title centring, ad width, battery position and
     * status text layout all derive from them.
     */
    private var viewWidth = 0
    private var viewHeight = 0
    /**
     * Copied from ViewMetrics in loadSettings; it is the x origin of body lines and the inset on
     * both sides for ads and the battery.
     */
    private var leftMargin = 0
    private var topOffset = 0
    private var textColor = 0
    private var titleTextSize = 0
    private var bodyTextSize = 0
    /**
     * Pushed into textPaint by initPaints and into both text paints by setTitleSize;
     * setLetterSpacing alone only stores it.
     */
    private var letterSpacing = 0.05f
    /**
     * Extra gap added below each line's text size when advancing y, taken from
     * settings.lineSpacing or setLineHeight.
     */
    private var lineHeight = 0
    /**
     * Half the title text size in pixels, passed by draw() as the gap between title lines.
     */
    private var halfTitleHeight = 0
    /**
     * Battery level copied from drawPageBitmap's batteryLevel and read by drawBattery as a 0..100
     * fill fraction.
     */
    private var progress = 0
    /**
     * Default background colour until applyTheme replaces it with theme.bgColor.
     */
    private var bgColor = -0x313d64

    // 页面状态：1 加载中，2 内容已排版，3 加载失败，4 内容为空，5 排版中，6 解析错误，7 目录为空
    private var pageState = 1

    private var batteryPaint = Paint()
    private var infoPaint = Paint()
    private var titlePaint = Paint()
    private var backgroundPaint = Paint()
    private var textPaint = TextPaint()
    private val adPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val selectPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val underlinePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val starPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Page being drawn; while null, drawTitle, drawLines and drawHighlights draw nothing.
     */
    private var pageData: PageData? = null
    private var pageCount = 0

    /**
     * Per-character layouts of the page's lines, one cache for normal draws and one for useFlip
     * draws, rebuilt by buildLineInfo and cleared by draw(isInitialDraw) or by setPageData when
     * the page start changes.
     */
    private var pageLines: MutableList<LineInfo> = mutableListOf()
    private var flipLines: MutableList<LineInfo> = mutableListOf()

    /**
     * Both cursor bitmaps are decoded on first use, which happens the first time a selection is
     * drawn.
     */
    private val leftCursorBitmap: Bitmap by lazy {
        BitmapFactory.decodeResource(
            Abase.getContext().resources,
            R.drawable.ico_leftcursor
        )
    }
    private val rightCursorBitmap: Bitmap by lazy {
        BitmapFactory.decodeResource(
            Abase.getContext().resources,
            R.drawable.ico_rightcursor
        )
    }

    /**
     * Keyed by each ad's position in the list given to loadAds; entries arrive asynchronously, so
     * drawAd may find a key still empty.
     */
    val adBitmaps = SparseArray<Bitmap>()
    private var adResponses: List<NativeResponse> = mutableListOf()

    /**
     * Paragraph id to note count, read by drawNoteIcon to pick a star icon.
     */
    var noteCounts = SparseArray<BookNoteCount>()
    /**
     * Paragraph id to the icon area drawn for it; each drawNoteIcon call overwrites the entry for
     * its paragraph.
     */
    var pageAreas = SparseArray<PageView.PageSelection>()
        private set
    /**
     * A copy-on-write list, so drawHighlights iterates a snapshot even if highlights are added or
     * cleared meanwhile.
     */
    val highlights = CopyOnWriteArrayList<UserNote>()
    private var notesVisible = true

    /**
     * Loading card size and top position are raw pixels, not converted from dp.
     */
    private val cardWidth = 160
    private val cardHeight = 120
    private val cardTop = 800f

    /**
     * 120 / 5 = 24, so the four rays sit 24, 48, 72 and 96 px below the card's top edge.
     */
    private val cardStep: Int = cardHeight / 5

    private val cardPaint: Paint = createLinePaint(5f)
    private val linePaint: Paint = createLinePaint(6f)

    /**
     * Every ray starts at half the card width, 80 px, until the animator first updates them.
     */
    private var leftRay1Length = cardWidth / 2
    private var leftRay2Length = cardWidth / 2
    private var leftRay3Length = cardWidth / 2
    private var leftRay4Length = cardWidth / 2

    private var rightRay1Length = cardWidth / 2
    private var rightRay2Length = cardWidth / 2
    private var rightRay3Length = cardWidth / 2
    private var rightRay4Length = cardWidth / 2

    /**
     * Animates v from 0 to 2 every second and repeats without end; it is started by
     * drawStatusMessage in state 1 and cancelled in other states, by draw() and by release().
     */
    private val loadingAnimator: ValueAnimator = ValueAnimator.ofFloat(0f, 2f).apply {
        duration = 1000L
        interpolator = AccelerateDecelerateInterpolator()
        repeatMode = ValueAnimator.RESTART
        repeatCount = ValueAnimator.INFINITE
        startDelay = 100L
        addUpdateListener { anim ->
            val v = anim.animatedValue as Float

            // Worked example at v = 1: the first ray is 80 px, the next ones 64, 51 and 40 px,
            // each 0.8 of the previous, truncated. Past v = 1 the first ray exceeds half the card
            // and is clamped at the centre line in drawLoadingCard.
            leftRay1Length = ((cardWidth / 2) * v).toInt()
            leftRay2Length = (leftRay1Length * 0.8).toInt()
            leftRay3Length = (leftRay2Length * 0.8f).toInt()
            leftRay4Length = (leftRay3Length * 0.8f).toInt()

            rightRay1Length = leftRay1Length
            rightRay2Length = leftRay2Length
            rightRay3Length = leftRay3Length
            rightRay4Length = leftRay4Length

            // Requests a redraw on every animation frame so drawLoadingCard sees the new lengths.
            pageView.refresh(false)
        }
    }


    /* 绘制对应的Icon */
    private var noteIconWidth = 63
    /**
     * Extend each line's hit rectangle 10 px above its text and, with the text size, down to 20 px
     * below the baseline.
     */
    private val topPadding = 10
    private val bottomPadding = 30

    /**
     * The ad chosen by the last drawAd call, even when it was not drawn; exposed through
     * getCurrentAd.
     */
    private var currentAd: NativeResponse? = null
    private var adRect: Rect? = null
    /**
     * True only if the last drawAd call actually drew a bitmap; loadAds checks it before asking
     * for a refresh.
     */
    private var adDrawn = false
    private var fullAdView: View? = null // 全屏广告
    /**
     * Key of the next ad bitmap to draw; it advances after each drawn ad and wraps to 0 once it
     * reaches the bitmap count.
     */
    private var adIndex = 0


    /**
     * Decoded from assets in applyTheme at its source size; drawPageBitmap scales it to the view
     * once, and bgBitmapReady drops back to false on every theme change so the new image gets
     * scaled.
     */
    private var bgBitmap: Bitmap? = null
    private var bgBitmapReady = false

    /**
     * Settings are loaded before initPaints because the paints read the text sizes, and applyTheme
     * comes after initPaints because it colours the paint instances that initPaints creates.
     */
    init {
        settings = ReadSettings.getInstance()

        loadSettings()
        initPaints()

        applyTheme(theme)

        notesVisible = settings.isNotesVisible()
    }

    /**
     * Reads stored settings, takes the saved theme and screen margins, then derives text sizes
     * from the stored font size and line spacing.
     */
    private fun loadSettings() {
        settings.load()
        theme = settings.theme
        leftMargin = ViewMetrics.marginLeft
        topOffset = ViewMetrics.marginTop
        updateTextSizes()
    }

    /**
     * Replaces infoPaint, textPaint, titlePaint, backgroundPaint and batteryPaint with new
     * instances. textColor is still 0 at this point, so the real colours only arrive through
     * applyTheme.
     */
    private fun initPaints() {
        selectPaint.color = Color.parseColor("#4D3CB8A7")

        infoPaint = Paint().apply {
            color = Color.parseColor("#80263036")
            textAlign = Paint.Align.LEFT
            textSize = DensityUtils.sp2px(11).toFloat()
            isAntiAlias = true
            isSubpixelText = true
        }

        textPaint = TextPaint().apply {
            color = textColor
            textSize = bodyTextSize.toFloat()
            isAntiAlias = true
            letterSpacing = this@BookViewDelegate.letterSpacing
        }

        titlePaint = TextPaint().apply {
            color = textColor
            textSize = titleTextSize.toFloat()
            style = Paint.Style.FILL_AND_STROKE
            typeface = Typeface.DEFAULT_BOLD
            isAntiAlias = true
        }

        backgroundPaint = Paint().apply {
            color = bgColor
        }

        batteryPaint = Paint().apply {
            isAntiAlias = true
            isDither = true
        }

        underlinePaint.apply {
            strokeWidth = ConvertUtils.dp2px(1f).toFloat()
        }
        adPaint.apply {
            textSize = ConvertUtils.dp2px(12f).toFloat()
        }


    }

    /**
     * Shared stroke style for the loading card: 5 px for the outline and divider, 6 px for the
     * rays.
     */
    private fun createLinePaint(strokeWidth: Float): Paint {
        return Paint().apply {
            color = Color.parseColor("#80263036")
            this.strokeWidth = strokeWidth
            isAntiAlias = true
            style = Paint.Style.STROKE
        }
    }

    /**
     * The title is the body size plus 4 sp, so both scale together with the font size setting.
     */
    private fun updateTextSizes() {
        bodyTextSize = DensityUtils.sp2px(settings.fontSize)
        titleTextSize = bodyTextSize + DensityUtils.sp2px(4)
        lineHeight = settings.lineSpacing
        halfTitleHeight = titleTextSize / 2
    }

    /**
     * Draws body lines from the first non-title line, starting at yOffset, which is the y that
     * drawTitle returned. A full-page ad replaces all text.
     */
    private fun drawLines(canvas: Canvas, yOffset: Float, useFlip: Boolean, saveHighLight: Boolean) {
        if (pageData == null) return
        var y = yOffset
        val lines = if (useFlip) flipLines else pageLines

        if (pageData!!.pageType == PageData.PageType.FULL_AD) {
            drawFullAd(canvas)
            return
        }

        // Indices below titleLines were already drawn by drawTitle.
        for (i in pageData!!.titleLines until pageData!!.lineInfos.size) {
            val line = pageData!!.lineInfos[i]
            val lineStr = line.lineStr

            // buildLineInfo also writes line.areaRect, which drawNoteIcon below reads. Without
            // recording, the rect left by an earlier recording pass is used.
            if (saveHighLight) {
                buildLineInfo(line, y, lines, textPaint)
            }
            // An "ad" line inserts an ad image. If nothing is drawn, y stays put and the next text
            // line takes its place.
            if (TextUtils.equals(lineStr, "ad")) {
                y = drawAd(y, canvas, lineHeight)
            } else {
                canvas.drawText(lineStr, leftMargin.toFloat(), y, textPaint)
                // Star icons are drawn only for lines whose text contains a newline.
                if (notesVisible && lineStr.contains("\n")) {
                    drawNoteIcon(canvas, line)
                }

                // With bodyTextSize 48 and lineHeight 20, each baseline sits 68 px below the
                // previous one.
                y += (lineHeight + bodyTextSize).toFloat()
            }
        }
    }

    /**
     * Centres each title line. On a 1080 px view a 400 px title starts at x = 340. Returns the y
     * after the last title line so drawLines continues from there.
     */
    private fun drawTitle(
        canvas: Canvas,
        startY: Float,
        lineHeight: Int,
        useFlip: Boolean,
        saveHighlight: Boolean
    ): Float {
        if (pageData == null) return startY
        val list = if (useFlip) flipLines else pageLines

        var y = startY
        val titleLines = pageData!!.titleLines
        if (titleLines <= 0) return y

        for (i in 0 until titleLines) {
            // Skips title indices that the page's line list does not reach, so a titleLines count
            // larger than the list is tolerated.
            if (i >= pageData!!.lineInfos.size) continue
            val line = pageData!!.lineInfos[i]
            val str = line.lineStr
            val xOffset = (viewWidth - titlePaint.measureText(str)).toInt() / 2
            if (saveHighlight) {
                buildLineInfo(line, y, list, titlePaint, xOffset)
            }

            canvas.drawText(str, xOffset.toFloat(), y, titlePaint)
            // Title lines get a star icon only when their text contains a space.
            if (notesVisible && str.contains(" ")) {
                drawNoteIcon(canvas, line)
            }

            y += (lineHeight + titleTextSize).toFloat()
        }

        return y
    }

    /**
     * 记录行的绘制区域，并拆分出每个字符的位置，存入 lines
     */
    private fun buildLineInfo(
        line: LineInfo,
        y: Float,
        lines: MutableList<LineInfo>,
        paint: Paint,
        startX: Int = leftMargin
    ) {
        // areaRect skips the first whiteSpaceOffset characters. If the whole line measures 500 px
        // and the text after the offset 300 px, left = startX + 200 and right = left + 300.
        // Vertically it runs from the baseline minus text size minus 10 px to the baseline plus 20
        // px.
        val lineWidth = paint.measureText(line.lineStr).toInt()
        val textWidth = paint.measureText(line.lineStr, line.whiteSpaceOffset, line.lineStr.length).toInt()
        line.areaRect.left = startX + lineWidth - textWidth
        line.areaRect.top = (y - paint.textSize - topPadding).toInt()
        line.areaRect.right = line.areaRect.left + textWidth
        line.areaRect.bottom = (line.areaRect.top + paint.textSize + bottomPadding).toInt()

        // Elements go into a copy of the line, and the copy is stored in lines, while the areaRect
        // written above stays on the original line too.
        val newLine = LineInfo.create(line)
        var elementIndex = line.startIndex
        val maxX = viewWidth - leftMargin
        // Character boxes start at startX, not at areaRect.left, so leading whitespace characters
        // get boxes of their own.
        var x = startX
        for (ch in newLine.lineStr) {
            // Each character is measured on its own, and x advances by those widths. Element
            // indices run startIndex, startIndex + 1, and so on, so element i of the line has
            // index startIndex + i.
            val charWidth = paint.measureText(ch.toString()).toInt()
            val endX = x + charWidth
            val element = CharElement(
                ch,
                x,
                line.areaRect.top,
                Math.min(endX, maxX),
                line.areaRect.bottom,
                elementIndex
            )
            elementIndex++
            newLine.content.add(element)
            x = endX
        }
        lines.add(newLine)
    }

    /**
     * Draws a rounded outline centred on centerX with a vertical divider. Each half holds four
     * horizontal rays whose lengths come from the animator, clamped so a left ray never passes the
     * centre and a right ray never passes the right edge.
     */
    private fun drawLoadingCard(canvas: Canvas, topY: Float, centerX: Float) {
        val bounds = RectF(
            centerX - cardWidth / 2,
            topY,
            centerX + cardWidth / 2,
            topY + cardHeight
        )

        canvas.drawRoundRect(bounds, 6f, 6f, cardPaint)

        canvas.drawLine(bounds.centerX(), bounds.top, bounds.centerX(), bounds.bottom, cardPaint)

        val yLine1 = bounds.top + cardStep
        val yLine2 = bounds.top + cardStep * 2
        val yLine3 = bounds.top + cardStep * 3
        val yLine4 = bounds.top + cardStep * 4

        canvas.drawLine(bounds.left, yLine1, Math.min(bounds.left + leftRay1Length, bounds.centerX()), yLine1, linePaint)
        canvas.drawLine(bounds.left, yLine2, Math.min(bounds.left + leftRay2Length, bounds.centerX()), yLine2, linePaint)
        canvas.drawLine(bounds.left, yLine3, Math.min(bounds.left + leftRay3Length, bounds.centerX()), yLine3, linePaint)
        canvas.drawLine(bounds.left, yLine4, Math.min(bounds.left + leftRay4Length, bounds.centerX()), yLine4, linePaint)

        canvas.drawLine(
            bounds.centerX(),
            yLine1,
            Math.min(bounds.centerX() + rightRay1Length, bounds.right),
            yLine1,
            linePaint
        )
        canvas.drawLine(
            bounds.centerX(),
            yLine2,
            Math.min(bounds.centerX() + rightRay2Length, bounds.right),
            yLine2,
            linePaint
        )
        canvas.drawLine(
            bounds.centerX(),
            yLine3,
            Math.min(bounds.centerX() + rightRay3Length, bounds.right),
            yLine3,
            linePaint
        )
        canvas.drawLine(
            bounds.centerX(),
            yLine4,
            Math.min(bounds.centerX() + rightRay4Length, bounds.right),
            yLine4,
            linePaint
        )
    }


    /**
     * Draws the next ad bitmap across the text width and returns the y after it. When no ad is
     * available, it returns yOffset unchanged and marks adDrawn false.
     */
    private fun drawAd(
        yOffset: Float,
        canvas: Canvas,
        lineHeight: Int
    ): Float {
        if (adBitmaps.size() == 0 || adResponses.isEmpty()) {
            adDrawn = false
            return yOffset
        }

        if (adIndex >= adBitmaps.size()) {
            adIndex = 0
        }

        // The bitmap is looked up by key adIndex, and the response by adIndex modulo the response
        // count, so the two lists can differ in length.
        val bitmap = adBitmaps[adIndex]
        val ad =
            if (adResponses.isNotEmpty()) adResponses[adIndex % adResponses.size] else null
        currentAd = ad
        if (ad == null || bitmap == null || bitmap.isRecycled) {
            adDrawn = false
            return yOffset
        }

        adDrawn = true
        // An impression is recorded on every successful draw, redraws included, and adIndex then
        // moves on, so successive draws cycle 0, 1, 2, 0 across three bitmaps.
        ad.recordImpression(pageView)
        adIndex++

        val dstRect = Rect().apply {
            left = leftMargin
            top = yOffset.toInt()
            right = viewWidth - leftMargin
            bottom = top + pageView.adHeight
        }
        adRect = dstRect

        canvas.drawBitmap(bitmap, null, dstRect, null)

        val labelRect = Rect(dstRect)
        // A dark band covers the bottom 20% of the ad, and the ad title is written in it 25 px
        // from the left and 50 px below the band's top.
        labelRect.top = (dstRect.top + dstRect.height() * 0.8).toInt()

        adPaint.color = Color.parseColor("#8c000000")
        canvas.drawRect(labelRect, adPaint)

        adPaint.color = Color.WHITE
        canvas.drawText(ad.title, labelRect.left + 25f, labelRect.top + 50f, adPaint)

        // With adHeight 300 and lineHeight 20, the next line starts 340 px lower.
        return yOffset + (pageView.adHeight + lineHeight * 2f)
    }


    /**
     * Draws a star icon to the right of a line whose paragraph has notes, and records the icon's
     * square area in pageAreas. Lines with no entry or a zero count draw nothing.
     */
    private fun drawNoteIcon(canvas: Canvas, line: LineInfo) {
        val noteInfo = noteCounts[line.paragphId] ?: return
        if (noteInfo.noteCount == 0) return

        // Since lineHeight is the rect's own height, iconY equals areaRect.top, and areaRect is a
        // square of that side placed just past the line's right edge.
        val lineHeight = line.areaRect.height()
        val iconX = line.areaRect.right
        val iconY = line.areaRect.top + (line.areaRect.height() - lineHeight) / 2

        val areaRect = Rect().apply {
            left = iconX
            right = iconX + lineHeight
            top = line.areaRect.top
            bottom = iconY + lineHeight
        }

        val defaultBgHeight = 60 // 图标总高度

        // The icon is a 60 px tall band centred in the square and shifted 2 px down. For a 78 px
        // square, top = t + 11 and bottom = t + 71. It is 75 px wide above 20 notes, otherwise 60.
        val drawRect = Rect().apply {
            left = iconX
            if (noteInfo.noteCount > 20) {
                noteIconWidth  = 75
                top = areaRect.top + (lineHeight - defaultBgHeight) / 2 + 2
                bottom = areaRect.bottom - (lineHeight - defaultBgHeight) / 2 + 2
            } else {
                noteIconWidth = 60
                top = areaRect.top + (lineHeight - defaultBgHeight) / 2 + 2
                bottom = areaRect.bottom - (lineHeight - defaultBgHeight) / 2 + 2
            }
            right = iconX + noteIconWidth
        }

        // Zero was rejected above, so the first branch covers 1 to 5. Exactly 20 and exactly 50
        // have their own icons, and 100 or more falls to the last one.
        when (noteInfo.noteCount) {
            in Int.MIN_VALUE..5 -> canvas.drawBitmap(star1Bitmap, null, drawRect, starPaint)
            in 6..10 -> canvas.drawBitmap(star2Bitmap, null, drawRect, starPaint)
            in 11..19 -> canvas.drawBitmap(star3Bitmap, null, drawRect, starPaint)
            20 -> canvas.drawBitmap(star4Bitmap, null, drawRect, starPaint)
            in 21..28 -> canvas.drawBitmap(star5Bitmap, null, drawRect, starPaint)
            in 29..35 -> canvas.drawBitmap(star6Bitmap, null, drawRect, starPaint)
            in 36..49 -> canvas.drawBitmap(star7Bitmap, null, drawRect, starPaint)
            50 -> canvas.drawBitmap(star8Bitmap, null, drawRect, starPaint)
            in 51..65 -> canvas.drawBitmap(star9Bitmap, null, drawRect, starPaint)
            in 66..75 -> canvas.drawBitmap(star10Bitmap, null, drawRect, starPaint)
            in 76..99 -> canvas.drawBitmap(star11Bitmap, null, drawRect, starPaint)
            else -> {
                canvas.drawBitmap(star12Bitmap, null, drawRect, starPaint)
            }
        }


        // The recorded selection spans the icon square, not the text, and ends at the line's last
        // element.
        val pageSelection = PageView.PageSelection().apply {
            setEndElement(line.endIndex)
            setEndParagraphId(line.paragphId)
            setStartParagraphId(line.paragphId)
            getAreas().add(areaRect)
        }
        pageAreas.put(line.paragphId, pageSelection)
    }

    /* 绘制当前时间 */
    private fun drawTime(canvas: Canvas, batteryLeft: Int) {
        // The clock is right-aligned to end 4 dp left of the battery body, on a baseline 8 dp plus
        // the font's bottom extent above the view's bottom.
        val margin = DensityUtils.dp2px(8)
        val bottomY = viewHeight - infoPaint.fontMetrics.bottom - margin
        val time = DateUtils2.format(System.currentTimeMillis(), "HH:mm")
        canvas.drawText(time, batteryLeft - infoPaint.measureText(time) - DensityUtils.dp2px(4), bottomY, infoPaint)
    }

    /**
     * Each cursor bitmap is stretched to fill the rect that PageView supplies.
     */
    private fun drawCursors(canvas: Canvas, leftRect: Rect, rightRect: Rect) {
        canvas.drawBitmap(leftCursorBitmap, null, leftRect, null)
        canvas.drawBitmap(rightCursorBitmap, null, rightRect, null)
    }

    /**
     * The battery is drawn before the clock because the clock's position depends on the battery's
     * left edge, which drawBattery returns.
     */
    private fun drawFooter(canvas: Canvas) {
        if (pageState == 2) {
            drawPageIndex(canvas)
        }
        val batteryLeft = drawBattery(canvas)
        drawTime(canvas, batteryLeft)
    }

    /**
     * Draws a battery outline whose head sits at the right margin. The body's width is the
     * measured width of a fixed string, so it grows with the info text size. The fill width
     * follows progress, and the body's left x is returned.
     */
    private fun drawBattery(canvas: Canvas): Int {
        val outerWidth = DensityUtils.dp2px(8)
        val batteryRight = viewWidth - leftMargin
        val bottomY = viewHeight - outerWidth

        val headWidth = DensityUtils.dp2px(6)
        val headHeight = infoPaint.textSize.toInt()
        val gap = DensityUtils.dp2px(2)

        val headRight = batteryRight - gap
        val headTop = bottomY - (headHeight + headWidth) / 2
        val headBottom = headTop + headWidth - gap
        val headRect = Rect(headRight, headTop, batteryRight, headBottom)

        batteryPaint.style = Paint.Style.FILL
        canvas.drawRect(headRect, batteryPaint)

        val batteryWidth = "xxx".let { infoPaint.measureText(it).toInt() } // 固定长度计算
        val innerPadding = 1
        val batteryLeft = headRight - batteryWidth
        val batteryTop = bottomY - headHeight
        val batteryBottom = bottomY - gap
        val outerRect = Rect(batteryLeft, batteryTop, headRight, batteryBottom)

        batteryPaint.style = Paint.Style.STROKE
        batteryPaint.strokeWidth = 1f
        canvas.drawRect(outerRect, batteryPaint)

        // The interior is the outline width minus 3 px. For a 40 px outline that is 37 px, so 50%
        // charge fills 18.5 px.
        val maxInnerWidth = outerRect.width() - innerPadding * 2 - 1
        val progressWidth = maxInnerWidth * (progress / 100.0f)

        val progressRect = RectF(
            (batteryLeft + 1 + innerPadding).toFloat(),
            (batteryTop + 1 + innerPadding).toFloat(),
            batteryLeft + 1 + innerPadding + progressWidth,
            (batteryBottom - 1 - innerPadding).toFloat()
        )

        batteryPaint.style = Paint.Style.FILL
        canvas.drawRect(progressRect, batteryPaint)

        return batteryLeft
    }


    /**
     * Star icons are decoded on first use and tinted when drawn, through starPaint's SRC_IN colour
     * filter set in applyTheme.
     */
    private val star1Bitmap: Bitmap by lazy {
        BitmapFactory.decodeResource(Abase.getContext().resources, R.drawable.ic_rank_star_1)
    }
    private val star2Bitmap: Bitmap by lazy {
        BitmapFactory.decodeResource(Abase.getContext().resources, R.drawable.ic_rank_star_2)
    }


    private val star3Bitmap: Bitmap by lazy {
        BitmapFactory.decodeResource(Abase.getContext().resources, R.drawable.ic_rank_star_3)
    }

    private val star4Bitmap: Bitmap by lazy {
        BitmapFactory.decodeResource(Abase.getContext().resources, R.drawable.ic_rank_star_4)
    }

    private val star5Bitmap: Bitmap by lazy {
        BitmapFactory.decodeResource(Abase.getContext().resources, R.drawable.ic_rank_star_5)
    }

    private val star6Bitmap: Bitmap by lazy {
        BitmapFactory.decodeResource(Abase.getContext().resources, R.drawable.ic_rank_star_6)
    }
    private val star7Bitmap: Bitmap by lazy {
        BitmapFactory.decodeResource(Abase.getContext().resources, R.drawable.ic_rank_star_7)
    }

    private val star8Bitmap: Bitmap by lazy {
        BitmapFactory.decodeResource(Abase.getContext().resources, R.drawable.ic_rank_star_8)
    }

    private val star9Bitmap: Bitmap by lazy {
        BitmapFactory.decodeResource(Abase.getContext().resources, R.drawable.ic_rank_star_9)
    }

    private val star10Bitmap: Bitmap by lazy {
        BitmapFactory.decodeResource(Abase.getContext().resources, R.drawable.ic_rank_star_10)
    }

    private val star11Bitmap: Bitmap by lazy {
        BitmapFactory.decodeResource(Abase.getContext().resources, R.drawable.ic_rank_star_11)
    }

    private val star12Bitmap: Bitmap by lazy {
        BitmapFactory.decodeResource(Abase.getContext().resources, R.drawable.ic_rank_star_12)
    }

    /**
     * Returns null for null input. The original bitmap is recycled unless it is returned itself (it
     * already has the size), so callers must keep only the returned one.
     */
    private fun scaleBitmap(origin: Bitmap?, newWidth: Int, newHeight: Int): Bitmap? {
        if (origin == null) {
            return null
        }
        val height = origin.height
        val width = origin.width
        // Each axis gets its own factor, so aspect ratio is not kept. A 540×960 image scaled to
        // 1080×1920 gets factors 2 and 2.
        val scaleWidth = newWidth.toFloat() / width
        val scaleHeight = newHeight.toFloat() / height
        val matrix = Matrix()
        matrix.postScale(scaleWidth, scaleHeight) // 长和宽放大缩小的比例
        val newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, false)
        if (newBM !== origin && !origin.isRecycled) {
            origin.recycle()
        }
        return newBM
    }


    /**
     * Writes bookIndex + 1 and the page count at the left margin, so bookIndex 4 of 20 pages shows
     * "5/20". Nothing is drawn unless the page is laid out and pageCount is non-zero.
     */
    private fun drawPageIndex(canvas: Canvas) {
        val margin = DensityUtils.dp2px(8)
        val baselineY = viewHeight - infoPaint.fontMetrics.bottom - margin

        if (pageState != 2 || pageData == null || pageCount == 0) {
            return
        }

        val indexText = "${(pageData?.bookIndex ?: 0) + 1}/$pageCount"
        canvas.drawText(indexText, leftMargin.toFloat(), baselineY, infoPaint)
    }

    /**
     * Fills each selected rect with the translucent selection colour, over the text drawn earlier
     * in draw().
     */
    private fun drawSelectAreas(canvas: Canvas, selectAreas: List<Rect>) {
        for (rect in selectAreas) {
            canvas.drawRect(rect, selectPaint)
        }
    }

    /**
     * Clears to bgColor and centres the message for the current state. A state with no message
     * draws only the background.
     */
    private fun drawStatusMessage(canvas: Canvas) {
        canvas.drawColor(bgColor)
        val message = when (pageState) {
            1 -> "加载中"
            3 -> "加载失败,点击重试"
            4 -> "文章内容为空"
            5 -> "正在排版请等待.."
            6 -> "文件解析错误"
            7 -> "目录列表为空"
            else -> ""
        }

        val fontMetrics = textPaint.fontMetrics
        // fontMetrics.top is negative, so textHeight is negative and y lands half the text's
        // height below the vertical centre.
        val textHeight = fontMetrics.top - fontMetrics.bottom
        val textWidth = textPaint.measureText(message)

        val x = (viewWidth - textWidth) / 2
        val y = (viewHeight - textHeight) / 2
        // While loading, the card sits at the fixed cardTop and the text 80 px below the card's
        // bottom. Any other state stops the animation.
        if (pageState == 1) {
            if (!loadingAnimator.isRunning) {
                loadingAnimator.start()
            }

            drawLoadingCard(canvas, cardTop, viewWidth / 2f)


            canvas.drawText(message, x, cardTop + cardHeight + 80, textPaint)
        } else {

            if (loadingAnimator.isRunning) {
                loadingAnimator.cancel()
            }
            canvas.drawText(message, x, y, textPaint)
        }
    }

    /**
     * For each highlight that overlaps the page, clamps its range to the page's elements, rebuilds
     * its rects from the cached line layouts into highlight.areas, and underlines along each
     * rect's bottom. An empty line cache yields no rects.
     */
    private fun drawHighlights(canvas: Canvas, useFlip: Boolean) {
        if (pageData == null) return

        val lines = if (useFlip) flipLines else pageLines
        for (highlight in highlights) {
            if (!containsHighlight(pageData, highlight)) continue

            highlight.areas.clear()

            var start = highlight.startElement
            var end = highlight.endElement

            if (start < pageData!!.startElement) start = pageData!!.startElement
            if (end > pageData!!.endElement) end = pageData!!.endElement

            val highlightRects = collectHighlightRects(start, end, lines)
            highlight.areas.addAll(highlightRects)

            for (rect in highlight.areas) {
                canvas.drawLine(
                    rect.left.toFloat(), rect.bottom.toFloat(),
                    rect.right.toFloat(), rect.bottom.toFloat(),
                    underlinePaint
                )
            }
        }
    }

    /**
     * Translating to the view's own left/top draws it where it is laid out, and save/restore keeps
     * that offset off the text drawing.
     */
    private fun drawFullAd(canvas: Canvas) {
        val adView = fullAdView ?: return
        canvas.save()
        canvas.translate(adView.left.toFloat(), adView.top.toFloat())
        adView.draw(canvas)
        canvas.restore()
    }

    /**
     * Flips visibility and persists it. The change shows only on the next redraw.
     */
    fun toggleNotes() {
        notesVisible = !notesVisible
        settings.setNotesVisible(notesVisible)
    }

    fun getPageLines(): List<LineInfo> = pageLines

    fun getLineHeight(): Int = lineHeight

    fun getFlipLines(): List<LineInfo> = flipLines

    protected fun getPageState(): Int = pageState

    fun getTextPaint(): TextPaint = textPaint

    fun getHalfTitleHeight(): Int = halfTitleHeight

    fun getTitlePaint(): Paint = titlePaint

    fun getLeftMargin(): Int = leftMargin

    fun getTopOffset(): Int = topOffset

    fun isNotesVisible(): Boolean = notesVisible

    fun getAdRect(): Rect? = adRect

    fun getCurrentAd(): NativeResponse? = currentAd

    /**
     * 构建划线行Info
     *
     * @param startElement
     * @param endElement
     * @param lines
     * @return
     */
    fun collectHighlightRects(startElement: Int, endElement: Int, lines: List<LineInfo>): ArrayList<Rect> {
        var start = Math.min(endElement, startElement)
        val end = Math.max(endElement, startElement)

        val highlightRects = ArrayList<Rect>()
        lineLoop@ for (line in lines) {
            if (line.content.isEmpty()) continue
            if (line.startIndex > start || line.endIndex < start) continue

            val rect = Rect()
            var index = 0

            for (element in line.content) {
                if (start == element.startEle) {
                    rect.left = if (element.startEle == line.startIndex) {
                        line.areaRect.left
                    } else {
                        element.xStart
                    }
                    rect.top = element.yStart
                }

                if (index == line.content.size - 1) {
                    rect.right = element.xEnd
                    rect.bottom = element.yEnd
                }

                if (element.startEle == end) {
                    rect.right = element.xEnd
                    rect.bottom = element.yEnd
                    highlightRects.add(rect)
                    // Once the end element is placed, start is not advanced, so every remaining
                    // line fails the containment check above.
                    continue@lineLoop
                }
                index++
            }
            // The next line must begin right after this line's last element for the walk to
            // continue.
            start = line.content[line.content.size - 1].startEle + 1
            highlightRects.add(rect)
        }
        return highlightRects
    }


    /**
     * 构建选区，记录选中文字的位置范围和内容
     *
     * @param startElement
     * @param endElement
     * @param list
     * @return
     */
    fun buildSelection(startElement: Int, endElement: Int, list: List<LineInfo>): PageView.PageSelection {
        // Same line walk as collectHighlightRects, but it also concatenates every character from
        // the start element through the end element and records the paragraph id of the line
        // holding the end. The start paragraph id is not set here.
        val start = Math.min(endElement, startElement)
        val end = Math.max(endElement, startElement)

        var startElement = start
        val selection = PageView.PageSelection()
        selection.setStartElement(startElement)
        selection.setEndElement(end)

        val builder = StringBuilder()
        lineLoop@ for (line in list) {
            if (line.content.isEmpty()) continue
            if (line.startIndex > startElement || line.endIndex < startElement) continue

            val rect = Rect()
            var index = 0
            var record = false
            for (element in line.content) {
                if (startElement == element.startEle) {
                    rect.left = if (element.startEle == line.startIndex) {
                        line.areaRect.left
                    } else {
                        element.xStart
                    }
                    rect.top = element.yStart
                    record = true
                }

                // On each later line, start equals that line's first element, so recording resumes
                // at its first character.
                if (record) {
                    builder.append(element.content)
                }

                if (index == line.content.size - 1) {
                    rect.right = element.xEnd
                    rect.bottom = element.yEnd
                }

                if (element.startEle == end) {
                    rect.right = element.xEnd
                    rect.bottom = element.yEnd
                    selection.getAreas().add(rect)
                    selection.setEndParagraphId(line.paragphId) // 当前划线所在的段落ID
                    continue@lineLoop
                }

                index++
            }

            startElement = line.content[line.content.size - 1].startEle + 1
            selection.getAreas().add(rect)
        }

        selection.setText(builder.toString())
        return selection
    }

    /**
     * The new highlight is drawn on the next draw whose page it overlaps.
     */
    fun addHighlight(highlight: UserNote) {
        highlights.add(highlight)
    }

    /**
     * Page 100..200: a highlight 50..250 matches by the third case, while 200..250 does not,
     * because a start equal to the page end is excluded.
     */
    fun containsHighlight(pageData: PageData?, highlight: UserNote): Boolean {
        // Overlap rule: the highlight starts inside [pageStart, pageEnd), ends inside
        // (pageStart, pageEnd], or spans the whole page.
        return pageData != null && ((highlight.startElement >= pageData.startElement && highlight.startElement < pageData.endElement) || (highlight.endElement > pageData.startElement && highlight.endElement <= pageData.endElement) || (highlight.startElement < pageData.startElement && highlight.endElement > pageData.endElement))
    }

    /**
     * Only the first two cases of containsHighlight apply, so for page 100..200 a range 50..250
     * that spans the whole page returns false.
     */
    fun coversRange(pageData: PageData?, start: Int, end: Int): Boolean {
        return (pageData != null && ((start in pageData.startElement..<pageData.endElement) || (end > pageData.startElement && end <= pageData.endElement)))
    }

    /**
     * Draws the background layer: the theme background, a header title and the footer. A useFlip
     * call repaints only the clipped bottom-right strip around the battery and clock. If the
     * background image cannot be scaled, it returns without drawing the footer.
     */
    fun drawPageBitmap(
        bitmap: Bitmap,
        useFlip: Boolean,
        batteryLevel: Int,
        isDefaultBg: Boolean,
        chapters: List<BookChapter?>?,
        curChapterPos: Int
    ) {
        progress = batteryLevel
        val canvas = Canvas(bitmap)
        val margin = DensityUtils.dp2px(12)
        if (!useFlip) {
            if (theme != null) {
                if (theme!!.isBitmapBgTheme()) {
                    if (!bgBitmapReady) {
                        bgBitmap = scaleBitmap(bgBitmap, viewWidth, viewHeight)
                        if (bgBitmap == null) return
                        bgBitmapReady = true
                    }
                    // Clearing first keeps earlier contents from showing through transparent
                    // pixels of the background image.
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
                    canvas.drawBitmap(bgBitmap!!, 0f, 0f, null)
                } else canvas.drawColor(bgColor)
            } else canvas.drawColor(bgColor)

            // fontMetrics.top is negative, so the header text's top sits 12 dp below the view's
            // top.
            val baseline = margin - infoPaint.fontMetrics.top
            when (pageState) {
                2 -> {
                    val title = pageData?.title ?: ""
                    if (!TextUtils.isEmpty(title)) canvas.drawText(
                        pageData?.title ?: "",
                        leftMargin.toFloat(),
                        baseline,
                        infoPaint
                    )
                }

                 else -> {
                    // Before the page is laid out, the header shows the current chapter's title,
                    // but only when isDefaultBg is true and the position is within the chapter
                    // list.
                    if (isDefaultBg && curChapterPos <= chapters!!.size - 1) {
                        val title = chapters[curChapterPos]?.title
                        canvas.drawText(title ?: "", leftMargin.toFloat(), baseline, infoPaint)
                    }
                }
            }
        } else {
            // The clip covers the right quarter of the width and the bottom half-topOffset of the
            // height, so the page index at the left margin is not repainted.
            canvas.clipRect(
                (viewWidth * 3 / 4).toFloat(),
                (viewHeight - topOffset / 2).toFloat(),
                viewWidth.toFloat(),
                viewHeight.toFloat()
            )
            if (theme != null) {
                if (theme!!.isBitmapBgTheme()) {
                    if (!bgBitmapReady) {
                        bgBitmap = scaleBitmap(bgBitmap, viewWidth, viewHeight)
                        if (bgBitmap == null) return
                        bgBitmapReady = true
                    }
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
                    canvas.drawBitmap(bgBitmap!!, 0f, 0f, null)
                } else {
                    backgroundPaint.color = bgColor
                    canvas.drawColor(bgColor)
                }
            } else {
                backgroundPaint.color = bgColor
                canvas.drawColor(bgColor)
            }
        }
        drawFooter(canvas)
    }

    fun setViewSize(width: Int, height: Int) {
        viewWidth = width
        viewHeight = height
    }

    /**
     * Draws the content layer. The layout cache is rebuilt when isInitialDraw is true, which
     * clears it first, or when it is empty; otherwise redraws reuse the cached character
     * positions.
     */
    fun draw(
        bitmap: Bitmap,
        useFlip: Boolean,
        isInitialDraw: Boolean
    ) {
        val canvas = Canvas(bitmap)
        if (pageState != 2) {
            drawStatusMessage(canvas)
        } else {
            stopLoadingAnimation()

            var y = topOffset.toFloat()
            val list = if (useFlip) flipLines else pageLines

            var save = isInitialDraw
            if (isInitialDraw) {
                list.clear()
            } else if (list.isEmpty()) {
                save = true
            }

            y = drawTitle(canvas, y, halfTitleHeight, useFlip, save)

            drawLines(canvas, y, useFlip, save)

            // Highlights come after the lines because collectHighlightRects reads the cache that
            // the line pass may have just rebuilt.
            drawHighlights(canvas, useFlip)

            if (pageView.isSelecting()) {
                drawCursors(canvas, pageView.leftCursor.getRect(), pageView.rightCursor.getRect())
                drawSelectAreas(canvas, pageView.selectDrawArea)
            }
        }
    }

    /**
     * Stops the animator and detaches its refresh listener so it no longer calls pageView.refresh.
     */
    fun release() {
        loadingAnimator.cancel()
        loadingAnimator.removeAllUpdateListeners()
    }

    fun clearNoteCounts() {
        noteCounts.clear()
    }


    fun clearHighlights() {
        highlights.clear()
    }

    /**
     * 将广告图片加载成Bitmap
     *
     * @param ads
     */
    fun loadAds(ads: List<NativeResponse>?) {
        // A null list keeps the previous ads and bitmaps and loads nothing. Otherwise each image
        // is fetched with Glide, fitted inside the text width by adHeight, and stored under its
        // index. With a 1080 px view and 48 px margins the target width is 984.
        if (ads != null) {
            adResponses = ads
            adBitmaps.clear()
        }
        val adWidth = viewWidth - leftMargin * 2
        val adHeight = pageView.adHeight
        var showed = false
        ads?.forEachIndexed { index, nativeResponse ->
            GlideApp.with(pageView).asBitmap().centerInside().load(nativeResponse.getImageUrl())
                .into(object : SimpleTarget<Bitmap>(adWidth, adHeight) {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        adBitmaps.put(index, resource)
                        // showed is shared by all callbacks of this call, so at most one refresh
                        // is requested, and only when the page is laid out and no ad has been
                        // drawn yet.
                        if (pageState == 2 && !showed) {
                            if (!isAdDrawn) {
                                pageView.refresh(false)
                                showed = true
                            }
                        }
                    }
                })
        }
    }

    fun setFullAdView(adView: View?) {
        this.fullAdView = adView
    }

    fun setLetterSpacing(letterSpacing: Float) {
        // Only stored here; the paints pick it up at the next setTitleSize.
        this.letterSpacing = letterSpacing
    }


    /**
     * 设置行间距
     *
     * @param lineHeight
     */
    fun setLineHeight(lineHeight: Int) {
        // Used from the next draw as the extra gap between body lines and after ads.
        this.lineHeight = lineHeight
    }

    /**
     * 设置夜间模式
     */
    fun setNightMode(night: Boolean) {
        // Persists the mode. applyTheme then resets the battery colour to the theme's text colour,
        // so the white or black set here stays only when theme is null.
        settings.setNightMode(night)
        nightMode = night
        if (nightMode) {
            batteryPaint.color = Color.WHITE
            applyTheme(theme)
        } else {
            batteryPaint.color = Color.BLACK
            applyTheme(theme)
        }
    }

    fun setPageData(pageData: PageData?, pageCount: Int) {
        // The caches are cleared only when both the old and the new page are non-null and start at
        // different elements. Re-setting the same page keeps its cached layout, and passing null
        // keeps the caches.
        if (pageData != null && this.pageData != null && this.pageData!!.startElement != pageData.startElement) {
            pageLines.clear()
            flipLines.clear()
        }
        this.pageData = pageData
        this.pageCount = pageCount
    }

    fun applyTheme(theme: ReadTheme?) {
        // A null theme is ignored. Otherwise the theme is persisted, the background image is
        // reloaded from assets and marked unscaled, and every paint is recoloured from the theme.
        if (theme == null) return

        this.theme = theme
        settings.setTheme(theme)
        bgBitmapReady = false


        // Yellow and brown themes use their own image, and every other theme uses the blue theme's
        // image.
        val bitmapSrc = when (theme) {
            ReadTheme.THEME_YELLOW() -> {
                ReadTheme.THEME_YELLOW().bitmapSrc
            }

            ReadTheme.THEME_BROWN() -> {
                ReadTheme.THEME_BROWN().bitmapSrc
            }

            else -> {
                ReadTheme.THEME_BLUE().bitmapSrc
            }
        }
        // use closes the asset stream after decoding.
        context.resources.assets.open(bitmapSrc ?: "").use {
            bgBitmap = BitmapFactory.decodeStream(it)
        }
        textColor = theme.fontColor
        bgColor = theme.bgColor

        infoPaint.color = textColor
        titlePaint.color = textColor
        textPaint.color = textColor
        backgroundPaint.color = bgColor
        batteryPaint.color = textColor
        // SRC_IN keeps each star bitmap's shape and replaces its colour with the theme's star
        // colour.
        starPaint.setColorFilter(
            PorterDuffColorFilter(
                theme.starFilterColor,
                PorterDuff.Mode.SRC_IN
            )
        )

        underlinePaint.setColor(theme.underlineColor)
    }

    /**
     * 设置字体大小
     *
     */
    fun setTitleSize(fontSize: Int) {
        // Sets both the body and title sizes, keeping the title 4 sp larger, and reapplies the
        // stored letter spacing. halfTitleHeight and lineHeight are left unchanged.
        bodyTextSize = DensityUtils.sp2px(fontSize)
        titleTextSize = bodyTextSize + DensityUtils.sp2px(4)
        textPaint.textSize = bodyTextSize.toFloat()
        titlePaint.textSize = titleTextSize.toFloat()

        textPaint.letterSpacing = this.letterSpacing
        titlePaint.letterSpacing = this.letterSpacing
    }

    fun setInfoTextSize(textSize: Int) {
        // The value is applied as raw pixels, with no sp conversion.
        infoPaint.textSize = textSize.toFloat()
    }

    /**
     * Reports whether the last drawAd call drew an ad.
     */
    val isAdDrawn: Boolean
        get() = adDrawn

    fun setPageState(state: Int) {
        // Takes effect at the next draw: value 2 draws page content, and any other value draws a
        // status screen.
        this.pageState = state
    }

    /**
     * Cancelled only if running, so repeated content draws leave it untouched.
     */
    private fun stopLoadingAnimation() {
        if (loadingAnimator.isRunning) {
            loadingAnimator.cancel()
        }
    }
}
