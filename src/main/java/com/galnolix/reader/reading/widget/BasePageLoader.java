/*
 * Splits a book's chapters into screen-sized pages and drives page and chapter navigation for a
 * PageView. Subclasses decide whether a chapter can be read and supply its text as a
 * BufferedReader; loadChapter passes that to paginate, which measures lines with the view's paints
 * and records a character range for each page. The current chapter's pages sit between optional
 * prevPages and nextPages caches that the chapter moves shift, while chapterIndex and
 * prevChapterIndex let cancelPageTurn undo a turn across a chapter edge. onSizeChanged must supply
 * the content size before pagination, and openBook then applies a saved ReadingRecord once,
 * tracked by recordRestored.
 */
package com.galnolix.reader.reading.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import app.reader.core.util.ChapterUtils;
import base.data.cache.file.CloseUtils;
import common.reader.core.layout.ViewMetrics;
import common.reader.core.util.DateUtils2;
import app.reader.settings.ReadSettings;

import com.galnolix.common.util.CollectionUtils;
import com.galnolix.common.util.TimeUtils;
import com.galnolix.reader.ad.AdHelper;
import com.galnolix.reader.data.ReadingRecordRepo;
import com.galnolix.reader.data.bean.BookMark;
import com.galnolix.reader.data.bean.LineInfo;
import com.galnolix.reader.data.bean.PageAnimMode;
import com.galnolix.reader.data.bean.PageData;
import com.galnolix.reader.data.bean.ReadTheme;
import com.galnolix.reader.data.bean.ReadingRecord;
import com.galnolix.sugeng.model.bean.BookChapter;
import com.galnolix.sugeng.model.bean.BookInfo;
import com.galnolix.sugeng.model.data.BookShelfDataRepo;
import com.galnolix.sugeng.pay.PaymentHelper;
import com.galnolix.sugeng.view.actvitity.ReadLastUiActivity;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import com.orhanobut.logger.Logger;
import kotlinx.coroutines.Job;

/**
 * 分页的主要类
 */
public abstract class BasePageLoader {
  /**
   * Cancelled by cancelLoad whenever a jump resets chapterIndex or the loader is destroyed.
   */
  protected Job loadJob = null;
  // 上下文
  protected Context context;
  // PageView
  private PageView pageView;
  //状态
  protected int viewStatus = 1;
  // 是否打开过章节
  protected boolean opened;
  // 书籍基本信息
  protected BookInfo bookInfo;
  // 章节列表
  protected List<BookChapter> chapters;
  /**
   * Pages of the current chapter; each PageData's bookIndex equals its position in this list,
   * which getPrevPage and getNextPage rely on.
   */
  protected List<PageData> pages;
  private PageData currentPage;
  /**
   * Page shown before the last turn; cancelPageTurn restores it when the abandoned turn stayed
   * inside one chapter.
   */
  private PageData savedPage;
  /**
   * Already paginated neighbours of the current chapter; chapter moves reuse them instead of
   * reloading, and jumps and reflows set them to null.
   */
  protected List<PageData> prevPages, nextPages;
  /**
   * Cleared by openBook; while recordRestored is false, onSizeChanged calls openBook again only
   * once this is false.
   */
  private boolean needsInitialLoad = true;
  protected int chapterIndex = 0;
  /**
   * Chapter shown before the last chapter move; cancelPageTurn compares it with chapterIndex to
   * tell which way a turn crossed a chapter edge.
   */
  private int prevChapterIndex = 0;
  // 阅读设置
  private ReadSettings settings;
  // 状态监听
  protected PageCallback callback;
  /**
   * Drawable area set by onSizeChanged; zero until then, so paginate needs a size first.
   */
  private int contentWidth, contentHeight;
  private PageAnimMode animMode;
  /**
   * savedTheme holds the theme that was active when night mode was switched on.
   */
  private ReadTheme theme, savedTheme;
  /**
   * Handed to drawBackground on every drawPage call.
   */
  private int scrollOffset;
  /**
   * Set by restoreRecord, read once by openBook and then reused and updated by saveReadingRecord.
   */
  private ReadingRecord readingRecord;
  private boolean recordRestored;

  /**
   * Reads page mode and theme from ReadSettings and applies the mode to the view at once; chapters
   * and content size still have to be set before anything can be paginated.
   */
  public BasePageLoader(PageView pageView, BookInfo bookInfo) {
    this.pageView = pageView;
    this.context = pageView.getContext();
    this.bookInfo = bookInfo;
    initSettings();
    applyPageMode();
  }

  public abstract void onReady();

  /**
   * Returning false makes loadChapterPages yield null, which loadChapter turns into view status 1.
   */
  protected abstract boolean isChapterAvailable(BookChapter chapter);

  /**
   * The returned reader is consumed and closed by paginate.
   */
  protected abstract BufferedReader openChapterReader(BookChapter chapter) throws Exception;

  /**
   * Hook run after loadCurrentChapter and moveToNextChapter have set pages, even when pages is
   * null.
   */
  protected abstract void onPagesLoaded();

  /**
   * 获取最后一页
   *
   * @return 最后一页
   */
  private PageData getLastPage() {
    // The index is the final one, so isLast is always true here; pages must be non-null and
    // non-empty, which loadChapter guarantees on success by adding a placeholder page to an empty
    // chapter.
    int cursor = pages.size() - 1;
    if (callback != null) {
      boolean isLast = (cursor == pages.size() - 1);
      callback.onPageSelected(cursor, isLast);
    }
    return pages.get(cursor);
  }

  /**
   * 获取上一页
   *
   * @return 上一页
   */
  private PageData getPrevPage() {

    if (currentPage == null) {
      return null;
    }
    // Because bookIndex is the position in pages, stepping back is a plain index change; the first
    // page returns null so the caller falls through to the previous chapter.
    int cursor = currentPage.bookIndex - 1;
    if (cursor < 0) {
      return null;
    } else {
      if (callback != null) {
        boolean isLast = (cursor == pages.size() - 1);
        callback.onPageSelected(cursor, isLast);
      }
      return pages.get(cursor);
    }
  }

  /**
   * 初始化阅读页面配置
   */
  private void initSettings() {
    settings = ReadSettings.getInstance();
    animMode = settings.getPageMode();
    theme = settings.getTheme();
  }

  /**
   * 加载页面模式
   */
  private void applyPageMode() {
    pageView.setPageMode(animMode);
  }

  /**
   * 分页开始
   *
   * @param chapter    chapter
   * @param bufferedReader bufferedReader
   * @return List<PageData>
   */
  private List<PageData> paginate(BookChapter chapter, BufferedReader bufferedReader) {
    // A missing reader or chapter yields an empty list, which loadChapter treats as an empty
    // chapter.
    if (bufferedReader == null || chapter == null) {
      return new ArrayList<>(0);
    }

    List<PageData> pages = new ArrayList<>();
    List<LineInfo> currentLines = new ArrayList<>();
    // Pixel budget for the page being filled; each line costs its paint size plus one line
    // spacing.
    int pageContentHeight = contentHeight;
    // The title runs through the same splitting loop before any body line is read.
    String textLine = chapter.getTitle() + " ";
    int lineIndex = -1;
    boolean isTitleLine = true;
    int titleLines = 0;

    // charOffset counts characters laid out in the chapter so far and charStart marks where the
    // current page began; together they become each page's startElement and endElement.
    int charStart = 0;
    int charOffset = 0;

    /* 分页核心 begin */
    updateAdHeight();
    // ad占用一行
    pageContentHeight -= pageView.getAdHeight();
    // Only the first page loses the ad height and one line spacing; after a page break the budget
    // is reset to the full contentHeight.
    pageContentHeight -= pageView.getLineSpace();
    try {
      while (true) {
        if (!isTitleLine){
          textLine = bufferedReader.readLine();
          if (textLine == null) {
            break;
          }
        }

        if (!isTitleLine) {
          // All whitespace is removed, including spaces inside the line, so a line of only
          // whitespace counts as blank and is skipped.
          String singleLineText = textLine.replaceAll("\\s", "");
          if (singleLineText.equals("")) {
            continue;
          }
          // Each paragraph gets the converted indent in front and a newline at its end.
          textLine = DateUtils2.convert("  ") + singleLineText + "\n";
        }
        // lineIndex numbers the non-blank source lines, the title being 0, and goes into every
        // LineInfo cut from that line; startParaghId and endParaghId are read back from a page's
        // first and last line.
        lineIndex++;
        // 拆分文本行
        while (textLine.length() > 0) {
          // 计算页面剩余高度
          pageContentHeight -= isTitleLine ? pageView.getTitlePaintSize() : pageView.getTextPaintSize();

          // When the budget runs out the gathered lines become a page and the loop repeats without
          // consuming text, so the same remainder is measured again against a fresh budget.
          if (pageContentHeight <= 0) {
            PageData page = new PageData();
            page.bookIndex = pages.size();
            page.title = chapter.getTitle();
            // Page 0 gets an extra "ad" line at its end; it is the same page whose budget lost the
            // ad height.
            if (isAdPosition(pages.size())) {
              currentLines.add(new LineInfo("ad", lineIndex, charOffset, charOffset));
            }
            page.lineInfos = new ArrayList<>(currentLines);
            page.titleLines = titleLines;
            if (!page.lineInfos.isEmpty()) {
              page.startParaghId = page.lineInfos.get(0).getParagphId();
              page.endParaghId = page.lineInfos.get(page.lineInfos.size() - 1).getParagphId();
            }
            pages.add(page);
            // Consecutive pages share a boundary: a page ending at offset 120 is followed by one
            // starting at 120.
            page.startElement = charStart;
            page.endElement = charOffset;
            currentLines.clear();
            pageContentHeight = contentHeight;
            charStart = charOffset;
            titleLines = 0;
            continue;
          }

          // breakText returns how many leading characters fit in contentWidth; those become one
          // line and the rest loops back. With contentWidth 1000 and glyphs 50px wide, a
          // 45-character paragraph gives lines of 20, 20 and 5.
          int measuredWidth = (isTitleLine ? pageView.getTilePaint() : pageView.getTextPaint()).breakText(textLine, true, contentWidth, null);
          String lineText = textLine.substring(0, measuredWidth);
          // The end offset is inclusive: a 20-character line starting at 100 covers 100 to 119.
          currentLines.add(new LineInfo(lineText, lineIndex, charOffset, charOffset + lineText.length() - 1));
          if (isTitleLine) {
            titleLines++;
          }
          pageContentHeight -= pageView.getLineSpace();
          charOffset += lineText.length();
          textLine = textLine.substring(measuredWidth);
        }

        // 增加段落的间距
        if (!isTitleLine && currentLines.size() != 0) {
          if (!TextUtils.isEmpty(textLine)) {
            pageContentHeight -= pageView.getLineSpace();
          }
        }

        if (isTitleLine) {
          // Title spacing is charged once, after the whole title has been split.
          pageContentHeight -= pageView.getTitleInterval();
          isTitleLine = false;
        }

      }

      // Leftover lines form the last page, so a chapter that ends partway down a page still keeps
      // that text.
      if (currentLines.size() != 0) {
        PageData page = new PageData();
        page.bookIndex = pages.size();
        page.title = chapter.getTitle();
        page.lineInfos = new ArrayList<>(currentLines);
        page.titleLines = titleLines;
        pages.add(page);
        if (!page.lineInfos.isEmpty()) {
          page.startParaghId = page.lineInfos.get(0).getParagphId();
          page.endParaghId = page.lineInfos.get(page.lineInfos.size() - 1).getParagphId();
        }
        page.startElement = charStart;
        page.endElement = charOffset;
        currentLines.clear();
        // With ads enabled a FULL_AD page with no lines follows the final text page and takes the
        // next bookIndex.
        if (AdHelper.INSTANCE.isAdEnabled(bookInfo)) {
          PageData adPage = new PageData();
          adPage.pageType = PageData.PageType.FULL_AD;
          adPage.bookIndex = pages.size();
          adPage.title = chapter.getTitle();
          adPage.lineInfos = new ArrayList<>(currentLines);
          adPage.titleLines = titleLines;
          pages.add(adPage);
        }
      }
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      // Runs after both normal and failed reads, so the reader is closed here; after an
      // IOException the pages built so far are returned.
      CloseUtils.closeIO(bufferedReader);
    }
    /* 分页核心 end */
    return pages;
  }

  /**
   * Re-paginates with new text metrics: the neighbour caches are dropped, the current chapter
   * reloaded and the old page index kept, clamped to the new count, so index 11 becomes 8 when 12
   * pages shrink to 9. Outside status 2 it only redraws.
   */
  private void reflowPages() {
    prevPages = null;
    nextPages = null;
    if (opened && viewStatus == 2) {
      loadChapter(chapterIndex);
      if (pages == null) {
        return;
      }
      if (currentPage == null) {
        return;
      }
      if (currentPage.bookIndex >= pages.size()) {
        currentPage.bookIndex = pages.size() - 1;
      }
      setCurrentPage(pages.get(currentPage.bookIndex));
    }
    pageView.drawCurrentPage();
  }

  /**
   * The ad spans contentWidth minus four margins and is 0.42857143 times that width tall, plus 15;
   * contentWidth 1000 with margin 40 gives width 840 and height 360 + 15 = 375.
   */
  private void updateAdHeight() {
    int marginWidth = pageView.getMarginWidth();
    int paddingWidth = marginWidth * 2;
    int adWidth = contentWidth - paddingWidth * 2;
    pageView.setAdHeight((int) (adWidth * 0.42857143F) + 15);
  }

  @SuppressWarnings("RedundantIfStatement")
  private boolean canNavigate() {
    if (!opened) {
      return false;
    }
    if (viewStatus == 6 || viewStatus == 5) {
      return false;
    } else if (viewStatus == 3) {
      setViewStatus(1);
    }
    return true;
  }

  /**
   * Used by cancelPageTurn: swapping chapterIndex with prevChapterIndex undoes the last forward
   * chapter move, the abandoned chapter becomes nextPages, and the view lands on the previous
   * chapter's last page.
   */
  private void switchToPrevChapter() {
    int temp = prevChapterIndex;
    prevChapterIndex = chapterIndex;
    chapterIndex = temp;
    nextPages = pages;
    pages = prevPages;
    prevPages = null;
    notifyChapterChanged();
    setCurrentPage(getLastPage());
    savedPage = null;
  }

  /**
   * Mirror of switchToPrevChapter for an abandoned backward move: the abandoned chapter becomes
   * prevPages and the view lands on page 0.
   */
  private void switchToNextChapter() {
    int temp = prevChapterIndex;
    prevChapterIndex = chapterIndex;
    chapterIndex = temp;
    prevPages = pages;
    pages = nextPages;
    nextPages = null;
    notifyChapterChanged();
    setCurrentPage(getPageAt(0));
    savedPage = null;
  }

  private void cancelLoad() {
    if (loadJob != null) {
      loadJob.cancel(null);
    }
  }

  /**
   * Reports the chapter index with its cid, then the page count (0 when pages is null); without a
   * callback or with an index outside the list nothing is reported.
   */
  private void notifyChapterChanged() {
    if (callback == null) {
      return;
    }
    if (!CollectionUtils.isNotEmpty(chapters)) {
      return;
    }
    if (chapterIndex < 0 || chapterIndex >= chapters.size()) {
      return;
    }

    callback.onChapterChanged(chapterIndex, chapters.get(chapterIndex).getCid());
    callback.onPageCountChanged((pages != null ? pages.size() : 0));
  }

  /**
   * Stores the page even when pages is null, but only pushes it to the view when pages exists;
   * page may be null.
   */
  private void setCurrentPage(PageData page) {
    currentPage = page;
    if (pages != null) {
      pageView.showPage(page, pages.size());
    }
  }

  private void clearList(List list) {
    if (list != null) {
      list.clear();
    }
  }

  /**
   * A null result sets status 1, an empty list sets status 4 and gets one blank page so later code
   * can index page 0, and anything else sets status 2; an exception clears pages and sets status
   * 3. Listeners are notified in every case.
   */
  private void loadChapter(int chapterIndex) {
    try {
      pages = loadChapterPages(chapterIndex);
      if (pages == null) {
        setViewStatus(1);
      } else if (pages.isEmpty()) {
        setViewStatus(4);
        PageData page = new PageData();
        page.lineInfos = new ArrayList<>(1);
        pages.add(page);
      } else {
        setViewStatus(2);
      }
    } catch (Exception e) {
      e.printStackTrace();
      pages = null;
      setViewStatus(3);
    }
    notifyChapterChanged();
  }

  /**
   * Clearing savedTheme means a later setNightMode(false) re-applies the current theme.
   */
  private void disableNightMode() {
    settings.setNightMode(false);
    pageView.setNightMode(false);
    savedTheme = null;
  }

  /**
   * Reports index to the callback, marked last when it equals size - 1, then returns that page or
   * null when index is at or past the size.
   */
  private PageData getPageAt(int index) {
    if (pages == null) {
      return null;
    }
    if (callback != null) {
      callback.onPageSelected(index, (index) == pages.size() - 1);
    }

    if (pages == null || index >= pages.size()) {
      return null;
    } else {
      return pages.get(index);
    }
  }

  private PageData getNextPage() {
    if (currentPage == null) {
      return null;
    }
    int cursor = currentPage.bookIndex + 1;
    if (cursor >= pages.size()) {
      return null;
    } else {
      if (callback != null) {
        boolean isLast = (cursor == pages.size() - 1);
        callback.onPageSelected(cursor, isLast);
      }
      return pages.get(cursor);
    }
  }

  /**
   * Returns the first page whose character range contains start..end; a range that straddles two
   * pages matches none.
   */
  private PageData findPageByElement(int start, int end) {
    if (pages == null) {
      return null;
    }
    for (PageData pageData : pages) {
      if (start >= pageData.startElement && end <= pageData.endElement) {
        return pageData;
      }
    }
    return null;
  }

  /**
   * False before setChapters has supplied a list.
   */
  public boolean hasNextChapter() {
    if (chapters == null) {
      return false;
    }
    return chapterIndex + 1 < chapters.size();
  }

  /**
   * Yields ChapterUtils.isReadable for the following chapter, and false when there is none.
   */
  public boolean isNextChapterLocked() {
    if (chapters == null || chapters.isEmpty() || !hasNextChapter() || chapterIndex + 1 >= chapters.size()) {
      return false;
    }
    return ChapterUtils.isReadable(chapters.get(chapterIndex + 1));
  }

  public boolean canGoNextChapter() {
    return hasNextChapter() && !isNextChapterLocked();
  }

  public boolean canGoPrevChapter() {
    return hasPrevChapter() && !isPrevChapterLocked();
  }

  public boolean isPrevChapterLocked() {
    if (chapters == null || chapters.isEmpty() || !hasPrevChapter() || chapterIndex - 1 >= chapters.size() || chapterIndex - 1 < 0) {
      return false;
    }
    return ChapterUtils.isReadable(chapters.get(chapterIndex - 1));
  }

  public boolean hasPrevChapter() {
    // Checks only that chapterIndex is above 0, not the chapter list.
    return chapterIndex - 1 >= 0;
  }

  public boolean isChapterOpen() {
    return opened;
  }

  public boolean isRecordRestored() {
    return recordRestored;
  }

  public boolean isCurrentAdPage() {
    return currentPage != null && currentPage.pageType == PageData.PageType.FULL_AD;
  }

  /**
   * Within the loaded chapter it selects the page covering the bookmark's range and keeps the
   * current page when none does. For another chapter the caches are dropped and that chapter is
   * loaded; an unknown chapterId leaves chapterIndex unchanged, so the current chapter is reloaded
   * instead.
   */
  public void jumpToBookmark(BookMark bookMark) {
    if (bookMark == null) {
      return;
    }
    if (chapters == null || chapters.isEmpty()) {
      Logger.w("章节列表为空");
      return;
    }
    if (TextUtils.equals(bookMark.chapterId, chapters.get(chapterIndex).getCid())) {
      if (pages == null) {
        Logger.w("page data is null cant jump");
        return;
      }
      for (PageData pageData : pages) {
        if (bookMark.startElement >= pageData.startElement && bookMark.endElement <= pageData.endElement) {
          setCurrentPage(pageData);
          break;
        }
      }
      pageView.drawCurrentPage();
    } else {
      if (chapters == null) {
        return;
      }
      for (int i = 0; i < chapters.size(); i++) {
        BookChapter chapter = chapters.get(i);
        if (!TextUtils.equals(bookMark.chapterId, chapter.getCid())) {
          continue;
        }
        chapterIndex = i;
        prevPages = null;
        cancelLoad();
        nextPages = null;
        break;
      }
      if (loadCurrentChapter()) {
        if (pages == null || pages.size() <= 0) {
          return;
        }
        // The chapter's first page, unless a page still holds the bookmark's range.
        setCurrentPage(getPageAt(0));
        for (int i = 0; i < pages.size(); i++) {
          PageData page = pages.get(i);
          if (bookMark.startElement >= page.startElement && bookMark.endElement <= page.endElement) {
            setCurrentPage(getPageAt(i));
            break;
          }
        }
        // Marks the record as applied so openBook and onSizeChanged stop re-applying readingRecord
        // over this position.
        savedPage = currentPage;
        recordRestored = true;
        pageView.drawCurrentPage();
      }
    }
  }

  /**
   * Returns null for an unavailable chapter, otherwise the paginated list; chapterIndex must be
   * within chapters.
   */
  protected List<PageData> loadChapterPages(int chapterIndex) throws Exception {
    BookChapter chapter = chapters.get(chapterIndex);
    if (!isChapterAvailable(chapter)) {
      return null;
    }
    BufferedReader reader = openChapterReader(chapter);
    return paginate(chapter, reader);
  }

  /**
   * 翻到下一页
   *
   * @return true 翻页成功
   */
  @SuppressWarnings("RedundantIfStatement")
  public boolean moveToNextPage() {
    if (bookInfo == null) {
      return false;
    }
    if (!canNavigate()) {
      return false;
    }

    // Inside the chapter a turn just advances; savedPage keeps the old page for cancelPageTurn.
    if (viewStatus == 2) {
      PageData navigated = getNextPage();
      if (navigated != null) {
        savedPage = currentPage;
        setCurrentPage(navigated);
        pageView.drawCurrentPage();
        return true;
      }
    }

    // At the last chapter the end-of-book screen opens and the turn reports failure.
    if (!hasNextChapter()) {
      ReadLastUiActivity.start(context, bookInfo);
      return false;
    }
    if (canGoNextChapter()) {
      setViewStatus(8);
      // 显示购买界面
      int index = getChapterIndex();
      index++;
      BookChapter chapter = chapters.get(index);
      if (chapter != null) {
        PaymentHelper.INSTANCE.showPurchaseDialog(new WeakReference<>(context), getBookInfo(), chapter);
        return false;
      }
    }

    // Crossing into the next chapter shows its page 0, or a blank page when it could not be
    // loaded.
    savedPage = currentPage;
    if (moveToNextChapter()) {
      setCurrentPage(pages.get(0));
    } else {
      setCurrentPage(new PageData());
    }
    pageView.drawCurrentPage();
    return true;
  }


  /**
   * 打开书籍
   */
  public void openBook() {
    // Cleared before the readiness check, so when the view is not prepared yet onSizeChanged opens
    // the book later.
    needsInitialLoad = false;
    if (pageView == null || !pageView.isPrepared()) {
      return;
    }

    if (!opened) {
      setViewStatus(1);
      pageView.drawCurrentPage();
      return;
    }

    // Requires setChapters to have been called; an empty list sets status 7.
    if (chapters.isEmpty()) {
      setViewStatus(7);
      pageView.drawCurrentPage();
      return;
    }

    if (loadCurrentChapter()) {
      // The saved record is applied once: a record for this chapter selects the page containing
      // its range, or the last page when no page does; otherwise page 0 is shown.
      if (!recordRestored) {
        if (readingRecord != null && TextUtils.equals(readingRecord.getChapterId(), chapters.get(chapterIndex).getCid())) {
          PageData page = findPageByElement(readingRecord.getStartElement(), readingRecord.getEndElement());
          if (page != null) {
            setCurrentPage(page);
          } else {
            setCurrentPage(getPageAt(pages.size() - 1));
          }
          savedPage = currentPage;
          recordRestored = true;
        } else {
          setCurrentPage(getPageAt(0));
        }
      } else {
        setCurrentPage(getPageAt(0));
      }
    } else {
      setCurrentPage(new PageData());
    }

    pageView.drawCurrentPage();
  }

  /**
   * 翻页取消，停留在当前页
   */
  void cancelPageTurn() {
    // Undoes a turn the view abandoned. If page 0 of a chapter just entered forwards is showing,
    // the previous chapter returns at its last page from prevPages or a reload; otherwise
    // savedPage is restored, unless the last page of a chapter just entered backwards is showing,
    // in which case the next chapter returns at page 0.
    if (currentPage.bookIndex == 0 && chapterIndex > prevChapterIndex) {
      if (prevPages != null) {
        switchToPrevChapter();
      } else {
        if (moveToPrevChapter()) {
          currentPage = getLastPage();
        } else {
          currentPage = new PageData();
        }
      }
    } else {
      if (pages != null && (currentPage.bookIndex != pages.size() - 1 || chapterIndex >= prevChapterIndex)) {
        currentPage = savedPage;
      } else {
        if (nextPages != null) {
          switchToNextChapter();
        } else {
          if (moveToNextChapter()) {
            currentPage = pages.get(0);
          } else {
            currentPage = new PageData();
          }
        }
      }
    }
    setCurrentPage(currentPage);
  }

  /**
   * True when pages exist, including the placeholder page of an empty chapter; onPagesLoaded runs
   * even when loading failed.
   */
  boolean loadCurrentChapter() {
    loadChapter(chapterIndex);
    onPagesLoaded();
    return pages != null;
  }

  /**
   * Shifts the cache window forward: the current pages become prevPages, and a preloaded nextPages
   * is used when present, otherwise the chapter is paginated; callers check hasNextChapter first.
   */
  boolean moveToNextChapter() {
    int newChapter = chapterIndex + 1;
    prevChapterIndex = chapterIndex;
    chapterIndex = newChapter;
    prevPages = pages;
    if (nextPages != null) {
      pages = nextPages;
      nextPages = null;
      notifyChapterChanged();
    } else {
      loadChapter(newChapter);
    }
    onPagesLoaded();
    return pages != null;
  }

  /**
   * Shifts the cache window back: the current pages become nextPages, and prevPages is reused when
   * present, otherwise the chapter is paginated.
   */
  boolean moveToPrevChapter() {
    int newChapter = chapterIndex - 1;
    prevChapterIndex = chapterIndex;
    chapterIndex = newChapter;
    nextPages = pages;
    if (prevPages != null) {
      pages = prevPages;
      prevPages = null;
      notifyChapterChanged();
    } else {
      loadChapter(newChapter);
    }
    return pages != null;
  }

  public void onSizeChanged(int width, int height) {
    // With width 1080 and a marginLeft of 40, contentWidth is 1080 - 80 = 1000.
    contentWidth = width - ViewMetrics.marginLeft * 2; // left + right
    // Height 1920 with marginHeight 60 gives 1920 - 120 = 1800.
    contentHeight = height - pageView.getMarginHeight() * 2; // top + bottom

    pageView.setDisplaySize(width, height);
    pageView.setPageMode(animMode);

    // Until the record is restored, a resize only reopens the book if openBook was already
    // requested. After that, the current chapter is re-paginated and the same page index, clamped
    // to the new page count, is reselected.
    if (!recordRestored) {
      pageView.drawCurrentPage();
      if (!needsInitialLoad) {
        openBook();
      }
    } else {
      if (viewStatus == 2) {
        loadChapter(chapterIndex);
        if (currentPage != null) {
          setCurrentPage(getPageAt(Math.min(currentPage.bookIndex, pages == null ? 0 : pages.size() - 1)));
        }
      }
      pageView.drawCurrentPage();
    }
  }

  public boolean moveToPrevPage() {
    if (bookInfo == null) {
      return false;
    }
    if (!canNavigate()) {
      return false;
    }
    // Inside the chapter a turn just steps back; savedPage keeps the old page for cancelPageTurn.
    if (viewStatus == 2) {
      PageData navigated = getPrevPage();
      if (navigated != null) {
        savedPage = currentPage;
        setCurrentPage(navigated);
        pageView.drawCurrentPage();
        return true;
      }
    }
    // Before the first chapter the turn simply fails.
    if (!hasPrevChapter()) {
      return false;
    }
    if (canGoPrevChapter()) {
      setViewStatus(8);
      // 显示购买界面
      int index = getChapterIndex();
      index--;
      BookChapter chapter = chapters.get(index);
      if (chapter != null) {
        PaymentHelper.INSTANCE.showPurchaseDialog(new WeakReference<>(context), bookInfo, chapter);
        return false;
      }
    }

    // Crossing back lands on the previous chapter's last page, or a blank page when it could not
    // be loaded.
    savedPage = currentPage;
    if (moveToPrevChapter()) {
      setCurrentPage(getLastPage());
    } else {
      setCurrentPage(new PageData());
    }
    pageView.drawCurrentPage();
    return true;
  }

  /**
   * 重置章节状态
   */
  public void reset() {
    // Clearing recordRestored lets the next openBook apply the reading record again, starting from
    // chapter 0 unless restoreRecord or a jump sets another index.
    chapterIndex = 0;
    recordRestored = false;
    setViewStatus(1);
    if (pageView != null) {
      opened = false;
      prevPages = null;
      pages = null;
      nextPages = null;
      setCurrentPage(null);
      pageView.drawCurrentPage();
    }
  }

  /**
   * Stores the current page's paragraph id and character range, which jumpToBookmark later matches
   * against page ranges.
   */
  public void saveBookmark() {
    if (chapters == null || chapters.isEmpty() || currentPage == null || bookInfo == null) {
      return;
    }
    BookMark bookMark = new BookMark();
    bookMark.bookId = bookInfo.getBid();
    bookMark.chapterName = currentPage.title;
    bookMark.chapterId = chapters.get(chapterIndex).getCid();
    bookMark.parapghId = currentPage.startParaghId;
    bookMark.startElement = currentPage.startElement;
    bookMark.endElement = currentPage.endElement;
    bookMark.saveAsync();
  }

  /**
   * One record object is reused across saves; chapterId only changes while chapterIndex is in
   * range, and the shelf's last-read time only updates once a chapter has been opened.
   */
  public void saveReadingRecord() {
    if (chapters == null || chapters.isEmpty() || bookInfo == null) {
      return;
    }
    if (readingRecord == null) {
      readingRecord = new ReadingRecord();
    }

    readingRecord.setBookId(bookInfo.getBid());
    readingRecord.setChapterPos(chapterIndex);
    if (chapterIndex <= chapters.size() - 1) {
      String chapterId = chapters.get(chapterIndex).getCid();
      readingRecord.setChapterId(chapterId);
    }
    if (currentPage != null) {
      readingRecord.setStartElement(currentPage.startElement);
      readingRecord.setEndElement(currentPage.endElement);
    }

    ReadingRecordRepo.getInstance().saveRecord(readingRecord);
    // 更新书籍阅读时间
    if (bookInfo != null && opened) {
      bookInfo.setLastRead(TimeUtils.getNowString());
      BookShelfDataRepo.getInstance().setBookIsReadUpdate(bookInfo);
    }
  }

  public void setBookInfo(BookInfo bookInfo) {
    this.bookInfo = bookInfo;
  }

  /**
   * 设置章节
   *
   * @param chapters chapters
   */
  public void setChapters(List<BookChapter> chapters) {
    // null is ignored and the previous list is kept.
    if (chapters == null) {
      return;
    }
    this.chapters = chapters;
  }

  /**
   * Clearing recordRestored lets the next openBook apply the reading record again.
   */
  public void onLoadError() {
    setViewStatus(3);
    pageView.drawCurrentPage();
    recordRestored = false;
  }

  /**
   * 设置行间距
   *
   * @param lineSpace line space
   */
  public void setLineSpacing(int lineSpace) {
    // The view and the saved settings both change before reflowPages re-paginates with the new
    // spacing.
    pageView.setLineSpace(lineSpace);
    settings.setLineSpace(lineSpace);
    reflowPages();
  }

  public void destroy() {
    opened = false;
    cancelLoad();
    clearList(chapters);
    clearList(pages);
    clearList(nextPages);
    chapters = null;
    pages = null;
    nextPages = null;
    pageView = null;
    // pages was nulled above, so this call skips showPage and never reaches the nulled pageView.
    setCurrentPage(null);
  }

  /**
   * 设置夜间模式
   *
   * @param nightMode true打开
   */
  public void setNightMode(boolean nightMode) {
    // Entering night mode remembers the current theme in savedTheme; leaving restores it, or
    // re-applies theme when nothing was saved.
    settings.setNightMode(nightMode);
    pageView.setNightMode(nightMode);
    if (nightMode) {
      savedTheme = this.theme;
      setTheme(ReadTheme.THEME_NIGHT());
    } else {
      if (savedTheme != null) {
        setTheme(savedTheme);
        savedTheme = null;
      } else {
        setTheme(this.theme);
      }
    }
  }

  /**
   * 设置状态监听
   *
   * @param callback 状态监听
   */
  public void setCallback(PageCallback callback) {
    // When a chapter is already open, the new listener receives the chapter list straight away.
    this.callback = callback;
    if (opened && this.callback != null) {
      callback.onChapterListLoaded(chapters);
    }
  }

  /**
   * 绘制
   *
   * @param bitmap nextPage
   */
  void drawPage(Bitmap bitmap, boolean isUpdate, boolean noAnimation, boolean sureScroll) {
    // Nothing is drawn without a background bitmap; with isUpdate only the background layer is
    // redrawn, with scrollOffset and chapter info, and the page content is left as is.
    if (pageView.getBgBitmap() == null || bitmap == null) {
      return;
    }
    pageView.drawBackground(isUpdate, scrollOffset, opened, chapters, chapterIndex);
    if (!isUpdate) {
      pageView.drawContent(bitmap, noAnimation, sureScroll);
    }
    pageView.invalidate();
  }

  /**
   * 设置翻页模式
   *
   * @param animMode animMode
   */
  public void setAnimMode(PageAnimMode animMode) {
    // Ignored once destroy has nulled pageView; otherwise the mode is applied, persisted and
    // redrawn.
    if (pageView == null || settings == null) {
      return;
    }

    this.animMode = animMode;
    pageView.setPageMode(animMode);
    settings.setPageMode(this.animMode);
    pageView.drawCurrentPage();
  }

  /**
   * 设置主题
   *
   * @param theme theme
   */
  public void setTheme(ReadTheme theme) {
    if (theme == null) {
      return;
    }

    this.theme = theme;
    settings.setTheme(theme); // save it
    // Reference comparison: any theme other than the instance THEME_NIGHT() returns switches night
    // mode off and drops savedTheme.
    if (this.theme != ReadTheme.THEME_NIGHT()) {
      disableNightMode();
    }
    pageView.setPageStyle(theme);
    pageView.drawCurrentPage();
  }

  public BookInfo getBookInfo() {
    return bookInfo;
  }

  public void restoreRecord(ReadingRecord readRecord) {
    this.readingRecord = readRecord;
    int chapterIndex = readRecord.getChapterPos();
    // Both indices start equal so cancelPageTurn sees no chapter move yet; the record itself is
    // applied later by openBook, and readRecord must be non-null.
    this.chapterIndex = this.prevChapterIndex = chapterIndex;
  }

  public List<BookChapter> getChapters() {
    return chapters;
  }

  /**
   * 设置字体大小
   *
   * @param textSize text size
   */
  public void setTextSize(int textSize) {
    // The view and the saved settings both change before reflowPages re-paginates with the new
    // size.
    pageView.setTextSize(textSize);
    settings.setTextSize(textSize); // save it
    reflowPages();
  }

  /**
   * null when there is no list or chapterIndex is past its end.
   */
  public String getCurrentChapterId() {
    if (chapters == null) {
      return null;
    }

    if (chapters.size() > chapterIndex) {
      return chapters.get(chapterIndex).getCid();
    } else {
      return null;
    }
  }

  public void setViewStatus(int status) {
    viewStatus = status;
    pageView.setViewStatus(status);
  }

  public int getChapterIndex() {
    return chapterIndex;
  }

  // Return false if there is no next chapter
  public boolean nextChapter() {
    if (!hasNextChapter()) {
      return false;
    }

    // Goes straight to the chapter move without canNavigate or the purchase dialog; a chapter that
    // cannot be loaded shows a blank page.
    if (moveToNextChapter()) {
      setCurrentPage(getPageAt(0));
    } else {
      setCurrentPage(new PageData());
    }
    pageView.drawCurrentPage();
    return true;
  }

  public BookChapter getCurrentChapter() {
    if (chapters != null) {
      if (chapters.size() > chapterIndex) {
        return chapters.get(chapterIndex);
      }
    }

    return null;
  }

  // Return false if there is no previous chapter
  public boolean prevChapter() {
    if (!hasPrevChapter()) {
      return false;
    }

    // Lands on page 0 of the previous chapter, not on its last page as moveToPrevPage does.
    if (moveToPrevChapter()) {
      setCurrentPage(getPageAt(0));
    } else {
      setCurrentPage(new PageData());
    }
    pageView.drawCurrentPage();
    return true;
  }

  public int getPageCount() {
    if (pages != null) {
      return pages.size();
    } else {
      return 0;
    }
  }

  /**
   * 跳转Chapter
   *
   * @param chapterIndex chapterIndex
   */
  public void jumpToChapter(int chapterIndex) {
    // The caches belong to the old position, so they are dropped and any pending load cancelled
    // before openBook paginates the target chapter.
    this.chapterIndex = chapterIndex;
    prevPages = null;
    cancelLoad();
    nextPages = null;
    openBook();
  }

  /**
   * Jumps to the first chapter whose cid matches; no match does nothing.
   */
  public void jumpToChapterById(String chapterId) {
    if (chapters == null) {
      return;
    }
    for (int i = 0; i < chapters.size(); i++) {
      if (TextUtils.equals(chapterId, chapters.get(i).getCid())) {
        jumpToChapter(i);
        break;
      }
    }
  }

  public List<PageData> getPages() {
    return pages;
  }

  public boolean isAnimating() {
    return pageView.isAnimating();
  }

  /**
   * 1-based; 0 when nothing is loaded or the stored index is past the page count.
   */
  public int getPageNumber() {
    if (pages != null && currentPage != null) {
      int pageNumber = currentPage.bookIndex + 1;
      if (pageNumber > pages.size()) {
        return 0;
      }
      return pageNumber;
    } else {
      return 0;
    }
  }

  public boolean jumpToPage(int page) {
    if (!opened) {
      return false;
    }
    // An index at or past the page count leaves the current page null.
    setCurrentPage(getPageAt(page));
    pageView.drawCurrentPage();
    return true;
  }

  public boolean isMoving() {
    return pageView.isMoving();
  }

  public void setScrollOffset(int offset) {
    // Redraws at once only while the view is not running.
    scrollOffset = offset;
    if (!pageView.isRunning()) {
      pageView.refreshCurrentPage();
    }
  }

  public int getPageIndex() {
    if (currentPage != null) {
      return currentPage.bookIndex;
    } else {
      return 0;
    }
  }

  public void redrawIfNeeded() {
    if (!pageView.isRunning()) {
      pageView.refreshCurrentPage();
    }
  }

  public int getViewStatus() {
    return viewStatus;
  }

  boolean isAdPosition(int i) {
    // Only the first page of each chapter carries the inline ad line.
    return i == 0;
  }

  public interface PageCallback {
    void onChapterListLoaded(List<BookChapter> chapterList);

    /**
     * The second argument receives the chapter's cid from notifyChapterChanged.
     */
    void onChapterChanged(int chapter, String chapterName);

    /**
     * page is a 0-based index within the current chapter; isLast is true for its final index.
     */
    void onPageSelected(int page, boolean isLast);

    void onPageCountChanged(int count);

    void onChaptersLoaded(List<BookChapter> chapterList);
  }
}
