/*
 * Shows the current page and turns pages by tap or drag, with long-press text selection and note
 * markers. Once onSizeChanged has built the two bitmaps, the loader from getPageLoader renders
 * into the bitmap that drawCurrentPage picks, calling back drawBackground and drawContent, which
 * draw through the delegate. A turn runs startTurn, which moves the loader so the new page lands
 * in the next bitmap; animateTurn then moves offset, and endTurn swaps the bitmaps or reverts.
 * turning, turnNext and offset are shared by touch handling, onDraw and drawing. A touch listener
 * must be set, or every touch is dropped.
 */
package com.galnolix.reader.reading.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.PopupMenu;

import com.baidu.mobad.feeds.NativeResponse;
import com.galnolix.reader.data.bean.BookNoteCount;
import com.galnolix.reader.data.bean.CharElement;
import com.galnolix.reader.data.bean.LineInfo;
import com.galnolix.reader.data.bean.PageAnimMode;
import com.galnolix.reader.data.bean.PageData;
import com.galnolix.reader.data.bean.ReadTheme;
import com.galnolix.reader.data.bean.UserNote;
import com.galnolix.sugeng.model.bean.BookChapter;
import com.galnolix.sugeng.model.bean.BookInfo;

import java.util.ArrayList;
import java.util.List;

import common.reader.core.layout.ViewMetrics;

/**
 * 阅读页：显示当前页，点击或拖动左右翻页（可取消），中间点击呼出菜单，长按选字，点击想法标记。
 * 翻页时下一页画在 nextBitmap 上，当前页在 pageBitmap 上；SIMULATION 按 COVER、SCROLL 按 SLIDE 绘制。
 */
public class PageView extends View {
    /**
     * Does the actual drawing and holds the page lines, note areas and highlights; most setters
     * below just forward to it.
     */
    private final BookViewDelegate delegate;
    /**
     * Created on the first getPageLoader call; until then touches are dropped and drawing does
     * nothing.
     */
    private BasePageLoader pageLoader;
    /**
     * Rebuilt on every size change so both bitmaps match the view; null before the first layout,
     * when onDraw draws nothing.
     */
    private PageBitmapCache bitmapCache;
    /**
     * The bitmap the loader is rendering into now; drawBackground draws there, so callers set it
     * before calling drawPage.
     */
    private Bitmap drawTarget;
    private PageAnimMode pageMode = PageAnimMode.SIMULATION;
    /**
     * Set once the size is known, so a loader created later gets the size at once.
     */
    private boolean prepared;
    private int adHeight;

    private TouchListener touchListener;
    private OnBookNoteClickListener bookNoteClickListener;
    private OnShareLongImgClickListener shareLongImgClickListener;

    /**
     * turning: a turn is on screen, with the target page in the next bitmap; turnNext: its
     * direction; moving: a drag turn is under way; ignoreGesture: the rest of this gesture is
     * dropped; longPressed: the long-press timer fired.
     */
    private boolean turning, turnNext, moving, ignoreGesture, longPressed;
    /**
     * Shift of the moving page in pixels: from -width to 0 when turning forward, and from 0 to
     * width when turning back.
     */
    private float offset;
    /**
     * Non-null only while a turn animation runs.
     */
    private ValueAnimator animator;
    /**
     * lastDx is the last nonzero horizontal step; on release its sign decides whether the drag
     * turn completes or cancels.
     */
    private int downX, downY, lastX, lastDx;
    private final int touchSlop;

    /**
     * Handle boxes beside the two ends of the selection, positioned by select.
     */
    final Cursor leftCursor = new Cursor(), rightCursor = new Cursor();
    /**
     * Points at the current selection's own area list; clearSelection puts a fresh empty list
     * here.
     */
    List<Rect> selectDrawArea = new ArrayList<>();
    /**
     * Non-null means selection mode; taps then clear it, and drags do not turn pages.
     */
    private PageSelection selection;
    /**
     * Chapter index of the character under the long press; each selection grows from this fixed
     * end.
     */
    private int selectStart;

    /**
     * Posted on touch down and removed when a drag starts, on release or on cancel; if it runs,
     * later moves extend a selection instead of turning the page.
     */
    private final Runnable longPress = () -> {
        longPressed = true;
        touchListener.onLongPress(downX, downY);
        CharElement element = findElement(downX, downY);
        if (element != null) {
            selectStart = element.getStartEle();
            touchListener.onSelectStart(downX, downY);
            select(selectStart);
        }
    };

    public PageView(Context context) {
        this(context, null);
    }

    public PageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        delegate = new BookViewDelegate(this);
        // Movement within this system slop counts as a tap, not a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * book is used only when the loader is first made; later calls return the same loader. If
     * layout already ran, the size is passed now, because onSizeChanged will not run again for it.
     */
    public BasePageLoader getPageLoader(BookInfo book) {
        if (pageLoader == null) {
            pageLoader = new NetPageLoader(this, book);
            if (prepared) {
                pageLoader.onSizeChanged(getWidth(), getHeight());
            }
        }
        return pageLoader;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // New bitmaps each time, so any page drawn before a resize is gone; the loader is told the
        // new size next.
        bitmapCache = new PageBitmapCache(w, h);
        prepared = true;
        if (pageLoader != null) {
            pageLoader.onSizeChanged(w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmapCache == null) {
            return;
        }
        Bitmap cur = bitmapCache.getPageBitmap();
        if (!turning) {
            canvas.drawBitmap(cur, 0, 0, null);
            return;
        }
        Bitmap next = bitmapCache.getNextBitmap();
        int w = getWidth();
        // Slide: both pages move together, with the target one width beside the current page. With
        // width 1080 and offset -300, the current page is at -300 and the next at 780.
        if (pageMode == PageAnimMode.SLIDE || pageMode == PageAnimMode.SCROLL) {
            canvas.drawBitmap(cur, offset, 0, null);
            canvas.drawBitmap(next, turnNext ? offset + w : offset - w, 0, null);
        } else if (turnNext) {
            canvas.drawBitmap(next, 0, 0, null);
            canvas.drawBitmap(cur, offset, 0, null);
        } else {
            // Cover back: the target slides in over the current page from the left, hidden at
            // offset 0 and fully in place at offset width.
            canvas.drawBitmap(cur, 0, 0, null);
            canvas.drawBitmap(next, offset - w, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true keeps the view receiving the whole gesture, even one it ignores.
        if (pageLoader == null || touchListener == null) {
            return true;
        }
        int x = (int) event.getX(), y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Ending a running animation jumps it to its end, whose listener runs endTurn, so
                // the earlier turn completes before this gesture starts.
                if (animator != null) {
                    animator.end();
                }
                downX = lastX = x;
                downY = y;
                lastDx = 0;
                moving = longPressed = false;
                // The listener may veto the gesture through onTouch, or take it while selecting
                // through onSelectTouch.
                ignoreGesture = !touchListener.onTouch(x, y) || (isSelecting() && touchListener.onSelectTouch(x, y, false));
                // The long-press timer uses the system timeout and is not started in selection
                // mode.
                if (!ignoreGesture && !isSelecting()) {
                    postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (ignoreGesture) {
                    break;
                }
                // After a long press, moves extend the selection to the character under the
                // finger; between characters nothing changes.
                if (longPressed) {
                    CharElement element = findElement(x, y);
                    if (element != null) {
                        touchListener.onSelectMove(x, y);
                        select(element.getStartEle());
                    }
                    break;
                }
                // A drag turn starts only after horizontal travel beyond the slop, and a leftward
                // drag means the next page. If the loader cannot move, the rest of the gesture is
                // ignored.
                if (!moving && Math.abs(x - downX) > touchSlop && !isSelecting()) {
                    removeCallbacks(longPress);
                    moving = true;
                    if (!startTurn(x < downX)) {
                        ignoreGesture = true;
                        moving = false;
                        break;
                    }
                }
                if (moving) {
                    // Zero steps keep the last direction, so a pause before release does not lose
                    // it.
                    if (x != lastX) {
                        lastDx = x - lastX;
                    }
                    lastX = x;
                    // Clamped to the turn's range: turning forward with width 1080, a drag to
                    // -1500 gives -1080, and a drag back past the start gives 0.
                    offset = turnNext ? Math.max(-getWidth(), Math.min(0, x - downX)) : Math.min(getWidth(), Math.max(0, x - downX));
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                removeCallbacks(longPress);
                if (ignoreGesture) {
                    break;
                }
                if (longPressed) {
                    touchListener.onSelectEnd(x, y);
                    showSelectionMenu();
                } else if (moving) {
                    moving = false;
                    // A last step against the turn direction cancels it: when turning forward, a
                    // final rightward step puts the page back.
                    animateTurn(turnNext ? lastDx > 0 : lastDx < 0);
                } else {
                    onTap(x, y);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPress);
                touchListener.cancel();
                // A cancelled gesture always reverts a drag turn.
                if (moving) {
                    moving = false;
                    animateTurn(true);
                }
                break;
        }
        return true;
    }

    /**
     * Checks in order: clear a selection, open a tapped note marker, show the menu for the centre
     * box, or else turn by side.
     */
    private void onTap(int x, int y) {
        if (isSelecting()) {
            clearSelection();
            return;
        }
        touchListener.onClick(x, y);
        // The first rect of each note area is its hit box; the first match is reported with flag
        // 10102 and ends the tap.
        SparseArray<PageSelection> areas = delegate.getPageAreas();
        for (int i = 0; i < areas.size(); i++) {
            if (areas.valueAt(i).getAreas().get(0).contains(x, y)) {
                if (bookNoteClickListener != null) {
                    bookNoteClickListener.onBookNoteClick(areas.valueAt(i), 10102);
                }
                return;
            }
        }
        int w = getWidth(), h = getHeight();
        // Middle third on both axes, bounds excluded: on 1080x1920, x must lie between 360 and 720
        // and y between 640 and 1280.
        if (x > w / 3 && x < w * 2 / 3 && y > h / 3 && y < h * 2 / 3) {
            touchListener.center();
            return;
        }
        // The right half, including x = w/2, turns forward.
        boolean next = x >= w / 2;
        if (next) {
            touchListener.onRightTap(x, y);
        } else {
            touchListener.onLeftTap(x, y);
        }
        // A tap turn always animates through to completion.
        if (startTurn(next)) {
            animateTurn(false);
        }
    }

    /**
     * turning is set before the loader moves, so any drawing it triggers goes through
     * drawCurrentPage to the next bitmap. If the loader refuses, turning is cleared, the listener
     * is not told and false comes back.
     */
    private boolean startTurn(boolean next) {
        turning = true;
        turnNext = next;
        offset = 0;
        boolean turned = next ? pageLoader.moveToNextPage() : pageLoader.moveToPrevPage();
        turning = turned;
        if (turned) {
            if (next) {
                touchListener.nextPage();
            } else {
                touchListener.prePage();
            }
        }
        return turned;
    }

    private void animateTurn(boolean cancel) {
        // End offset: 0 when cancelling, -width going forward, width going back.
        float target = cancel ? 0 : turnNext ? -getWidth() : getWidth();
        // NONE skips the animation and finishes at once.
        if (pageMode == PageAnimMode.NONE) {
            endTurn(cancel);
            return;
        }
        // Runs 300 ms from the current offset, so a half-dragged page only covers the rest of the
        // way.
        animator = ValueAnimator.ofFloat(offset, target).setDuration(300);
        animator.addUpdateListener(a -> {
            offset = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                // Cleared before endTurn, so isAnimating is already false when the listener
                // callbacks run.
                animator = null;
                endTurn(cancel);
            }
        });
        animator.start();
    }

    /**
     * turning goes false first, so a cancel redraws the current page bitmap; completion swaps the
     * bitmaps so the drawn target becomes current.
     */
    private void endTurn(boolean cancel) {
        turning = false;
        offset = 0;
        if (cancel) {
            pageLoader.cancelPageTurn();
            touchListener.cancelPage();
            drawCurrentPage();
        } else {
            bitmapCache.swapBuffers();
        }
        invalidate();
    }

    /**
     * Linear scan of the page's glyph boxes: x excludes the end, y includes both ends, the first
     * hit wins, and gaps give null.
     */
    private CharElement findElement(int x, int y) {
        for (LineInfo line : delegate.getPageLines()) {
            for (CharElement e : line.getContent()) {
                if (x >= e.getXStart() && x < e.getXEnd() && y >= e.getYStart() && y <= e.getYEnd()) {
                    return e;
                }
            }
        }
        return null;
    }

    private void select(int end) {
        // Rebuilt from the anchor on every move rather than extended.
        selection = delegate.buildSelection(selectStart, end, delegate.getPageLines());
        selectDrawArea = selection.getAreas();
        if (!selectDrawArea.isEmpty()) {
            // Each handle is half a rect's height wide: a first rect with left 100 and height 60
            // gives a left handle from 70 to 100. An empty selection leaves the old handles.
            Rect first = selectDrawArea.get(0), last = selectDrawArea.get(selectDrawArea.size() - 1);
            leftCursor.rect.set(first.left - first.height() / 2, first.top, first.left, first.bottom);
            rightCursor.rect.set(last.right, last.top, last.right + last.height() / 2, last.bottom);
        }
        drawCurrentPage();
    }

    private void showSelectionMenu() {
        if (selection == null) {
            return;
        }
        // Captured so the menu acts on this selection even if it is cleared before an item is
        // picked.
        PageSelection selected = selection;
        PopupMenu menu = new PopupMenu(getContext(), this);
        // The note item sends flag 10101; the share item sends the selected text.
        menu.getMenu().add("写想法").setOnMenuItemClickListener(item -> {
            if (bookNoteClickListener != null) {
                bookNoteClickListener.onBookNoteClick(selected, 10101);
            }
            return true;
        });
        menu.getMenu().add("分享").setOnMenuItemClickListener(item -> {
            if (shareLongImgClickListener != null) {
                shareLongImgClickListener.onShareClick(selected.getSelectedText());
            }
            return true;
        });
        menu.show();
    }

    public boolean isSelecting() {
        return selection != null;
    }

    /**
     * A new empty list replaces the shared one, then the page is redrawn.
     */
    public void clearSelection() {
        selection = null;
        selectDrawArea = new ArrayList<>();
        drawCurrentPage();
    }

    /**
     * Draws into the next bitmap during a turn and into the current one otherwise; does nothing
     * before layout or before a loader exists.
     */
    public void drawCurrentPage() {
        if (!prepared || pageLoader == null) {
            return;
        }
        drawTarget = turning ? bitmapCache.getNextBitmap() : bitmapCache.getPageBitmap();
        pageLoader.drawPage(drawTarget, false, false, false);
    }

    /**
     * Unlike drawCurrentPage, this always targets the current page bitmap, even mid-turn, and
     * passes true as the first flag.
     */
    public void refreshCurrentPage() {
        if (!prepared || pageLoader == null) {
            return;
        }
        drawTarget = bitmapCache.getPageBitmap();
        pageLoader.drawPage(drawTarget, true, false, false);
    }

    public void refresh(boolean update) {
        drawCurrentPage();
    }

    /**
     * Called back by the loader while drawing; it renders into drawTarget, not into a bitmap
     * passed in.
     */
    void drawBackground(boolean isUpdate, int batteryLevel, boolean opened, List<BookChapter> chapters, int chapterIndex) {
        delegate.drawPageBitmap(drawTarget, isUpdate, batteryLevel, opened, chapters, chapterIndex);
    }

    void drawContent(Bitmap bitmap, boolean noAnimation, boolean sureScroll) {
        delegate.draw(bitmap, false, true);
    }

    /**
     * null before the first layout.
     */
    Bitmap getBgBitmap() {
        return bitmapCache == null ? null : bitmapCache.getPageBitmap();
    }

    boolean isPrepared() {
        return prepared;
    }

    public boolean isAnimating() {
        return animator != null;
    }

    public boolean isMoving() {
        return moving;
    }

    /**
     * True from startTurn until endTurn, through both the drag and the animation.
     */
    public boolean isRunning() {
        return turning;
    }

    void showPage(PageData page, int pageCount) {
        delegate.setPageData(page, pageCount);
    }

    /**
     * Read at the next draw and turn; SIMULATION and COVER share a drawing branch, as do SCROLL
     * and SLIDE.
     */
    void setPageMode(PageAnimMode mode) {
        pageMode = mode;
    }

    void setDisplaySize(int width, int height) {
        delegate.setViewSize(width, height);
    }

    void setNightMode(boolean nightMode) {
        delegate.setNightMode(nightMode);
    }

    void setPageStyle(ReadTheme theme) {
        delegate.applyTheme(theme);
    }

    void setTextSize(int textSize) {
        delegate.setTitleSize(textSize);
    }

    void setViewStatus(int status) {
        delegate.setPageState(status);
    }

    int getLineSpace() {
        return delegate.getLineHeight();
    }

    void setLineSpace(int lineSpace) {
        delegate.setLineHeight(lineSpace);
    }

    int getTitlePaintSize() {
        return (int) delegate.getTitlePaint().getTextSize();
    }

    int getTextPaintSize() {
        return (int) delegate.getTextPaint().getTextSize();
    }

    Paint getTilePaint() {
        return delegate.getTitlePaint();
    }

    Paint getTextPaint() {
        return delegate.getTextPaint();
    }

    int getTitleInterval() {
        return delegate.getHalfTitleHeight();
    }

    /**
     * Margins come from the shared static ViewMetrics, not from this view.
     */
    int getMarginWidth() {
        return ViewMetrics.marginLeft;
    }

    int getMarginHeight() {
        return ViewMetrics.marginTop;
    }

    public int getAdHeight() {
        return adHeight;
    }

    public void setAdHeight(int adHeight) {
        this.adHeight = adHeight;
    }

    public void setADData(List<NativeResponse> ads) {
        delegate.loadAds(ads);
    }

    public void setAdView(View adView) {
        delegate.setFullAdView(adView);
    }

    /**
     * Redraws at once; resetChapterNoteCount below does not, so callers redraw after it.
     */
    public void setChapterNoteCount(SparseArray<BookNoteCount> counts) {
        delegate.setNoteCounts(counts);
        drawCurrentPage();
    }

    public void resetChapterNoteCount() {
        delegate.clearNoteCounts();
    }

    /**
     * Adds to the existing highlights, so resetUserNotes must come first to replace them; the page
     * is redrawn once after the loop.
     */
    public void setUserNotes(List<UserNote> notes) {
        for (UserNote note : notes) {
            delegate.addHighlight(note);
        }
        drawCurrentPage();
    }

    public void resetUserNotes() {
        delegate.clearHighlights();
    }

    public boolean isNoteVisible() {
        return delegate.isNotesVisible();
    }

    public void toggleNoteVisible() {
        delegate.toggleNotes();
        drawCurrentPage();
    }

    /**
     * Required: without it, onTouchEvent consumes and drops every touch.
     */
    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public void setBookNoteClickListener(OnBookNoteClickListener listener) {
        bookNoteClickListener = listener;
    }

    public void setShareLongImgClickListener(OnShareLongImgClickListener listener) {
        shareLongImgClickListener = listener;
    }

    /**
     * Gesture callbacks in order: onTouch on each down; then a tap's onClick and its side or
     * centre call; nextPage or prePage after the loader accepts a turn; cancelPage when a turn is
     * reverted; and onLongPress and the onSelect calls for selection.
     */
    public abstract static class TouchListener {
        public abstract boolean onTouch(int x, int y);

        public abstract void onClick(int x, int y);

        public abstract void center();

        public abstract void onLeftTap(int x, int y);

        public abstract void onRightTap(int x, int y);

        public abstract void prePage();

        public abstract void nextPage();

        public abstract void cancelPage();

        public abstract void cancel();

        public abstract void onLongPress(int x, int y);

        public abstract void onSelectStart(int x, int y);

        public abstract void onSelectMove(int x, int y);

        public abstract void onSelectEnd(int x, int y);

        /**
         * Asked on down while selecting, with false; returning true drops the gesture.
         */
        public abstract boolean onSelectTouch(int x, int y, boolean isLongClick);
    }

    /** editFlag：10101 就选中文字写想法，10102 查看该段的想法 */
    public abstract static class OnBookNoteClickListener {
        public abstract void onBookNoteClick(PageSelection selection, int editFlag);
    }

    public abstract static class OnShareLongImgClickListener {
        public abstract void onShareClick(String selectTxt);
    }

    /**
     * getRect hands out the live rect that select updates.
     */
    static class Cursor {
        final Rect rect = new Rect();

        Rect getRect() {
            return rect;
        }
    }

    /** 选中的文字：章内字符范围、所在段落与页上的区域 */
    public static class PageSelection {
        /**
         * Filled by delegate.buildSelection; getPhaseIndex reports the paragraph where the
         * selection ends.
         */
        private int startElement, endElement, startParagraphId, endParagraphId;
        private String text;
        /**
         * Mutated in place and never replaced; PageView shares it as selectDrawArea.
         */
        private final List<Rect> areas = new ArrayList<>();

        public void setStartElement(int startElement) {
            this.startElement = startElement;
        }

        public void setEndElement(int endElement) {
            this.endElement = endElement;
        }

        public void setStartParagraphId(int startParagraphId) {
            this.startParagraphId = startParagraphId;
        }

        public void setEndParagraphId(int endParagraphId) {
            this.endParagraphId = endParagraphId;
        }

        public void setText(String text) {
            this.text = text;
        }

        public int getStartElement() {
            return startElement;
        }

        public int getEndElement() {
            return endElement;
        }

        public int getPhaseIndex() {
            return endParagraphId;
        }

        public String getSelectedText() {
            return text;
        }

        public List<Rect> getAreas() {
            return areas;
        }
    }
}
