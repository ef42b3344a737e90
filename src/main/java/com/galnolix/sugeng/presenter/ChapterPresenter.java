/*
 * Loads the whole catalog of one book through BookCatalogRepo instead of the inherited paged
 * request, and shows it in the ListView. loadData never advances pageOffset, so a call without
 * refresh appends whatever the repository returns to items.
 */
package com.galnolix.sugeng.presenter;

import com.galnolix.reader.data.BookCatalogRepo;
import com.galnolix.reader.data.DataLoadCallback;
import com.galnolix.sugeng.model.api.APIError;
import com.galnolix.sugeng.model.bean.BookChapter;
import com.galnolix.sugeng.view.base.ListView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import retrofit2.Call;

public class ChapterPresenter extends PagedPresenter<BookChapter> {

    private String bookId;

    public ChapterPresenter(ListView view, String bookId) {
        super(view);
        this.bookId = bookId;
    }

    @Override
    protected Call<List<BookChapter>> requestPage(int offset, int pageSize) {
        // offset and pageSize are ignored; the request asks for the whole catalog of bookId.
        return api.getBookCatalog(bookId);
    }

    @Override
    public void loadData(int pageSize, boolean refresh) {
        if (refresh) {
            reset();
        }
        loading = true;
        BookCatalogRepo.getInstance().loadCatalog(false, bookId, new DataLoadCallback() {
            @Override
            public void onDataNotAvailable() {
                loading = false;
                if (isViewAttached()) {
                    getView().refreshData(null, refresh, new APIError(6));
                }
            }

            @Override
            public void onRecordLoaded(Object data) {
                loading = false;
                // A result that is not a List clears loading without notifying the view, while a
                // List is cast unchecked to chapters.
                if (data instanceof List) {
                    if (!refresh) {
                        items.addAll((Collection<? extends BookChapter>) data);
                    } else {
                        items = new ArrayList<>((Collection<? extends BookChapter>) data);
                    }
                    if (isViewAttached()) {
                        getView().refreshData(items, refresh, null);
                    }
                }
            }
        });

    }
}
