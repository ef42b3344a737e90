/*
 * Pages bookstore modules for one channel and reshapes each page before it reaches the list. Two
 * static BookStore objects are shared by every instance. bannerStore is built once in the static
 * block with two banner items and template id 23, and loadingStore has its module replaced by each
 * constructor with template id 999. filterResult inserts an optional header into the first page,
 * appends bannerStore once when a later page comes back empty, and then drops modules whose
 * template id is not accepted.
 */
package com.galnolix.sugeng.presenter;

import com.galnolix.sugeng.model.api.APIManager;
import com.galnolix.sugeng.model.bean.BookStore;
import com.galnolix.sugeng.view.base.ListView;
import com.galnolix.sugeng.view.fragment.BookstoreSubFragment;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class BookStorePresenter extends PagedPresenter<BookStore> {

    private String channel;

    public static BookStore loadingStore = new BookStore();
    public static BookStore bannerStore = new BookStore();

    static {
        ArrayList<BookStore.DataBean> items = new ArrayList<>();
        BookStore.DataBean bannerItem0 = new BookStore.DataBean();
        bannerItem0.setPoster(APIManager.WEB_ENDPOINT + "apk/bookshelf_boy.webp");
        bannerItem0.setUrl("yuanshu://com.galnolix.yuanshu/page/14");
        items.add(bannerItem0);


        BookStore.DataBean bannerItem1 = new BookStore.DataBean();
        bannerItem1.setPoster(APIManager.WEB_ENDPOINT + "apk/bookshelf_girl.webp");
        bannerItem1.setUrl("yuanshu://com.galnolix.yuanshu/page/15");
        items.add(bannerItem1);

        bannerStore.setData(items);
        BookStore.ModuleBean bannerModule = new BookStore.ModuleBean();
        bannerModule.setTemplateId(23);
        bannerStore.setModule(bannerModule);
    }

    public BookStorePresenter(ListView view, String channel) {
        super(view);
        this.channel = channel;

        BookStore.ModuleBean loadingModule = new BookStore.ModuleBean();
        loadingModule.setTemplateId(999);
        loadingStore.setModule(loadingModule);

    }

    /**
     * True only when earlier pages exist, this page is null or empty, and the list does not
     * already end with bannerStore, so repeated empty pages add the footer just once.
     */
    private boolean shouldAppendFooter(List<BookStore> data) {
        return items != null
                && !items.isEmpty()
                && (data == null || data.size() == 0)
                && items.get(items.size() - 1) != bannerStore;
    }

    @Override
    protected Call<List<BookStore>> requestPage(int offset, int pageSize) {
        return api.getBookStoreDataCall(channel, offset, pageSize);
    }

    @Override
    protected List<BookStore> filterResult(List<BookStore> data) {
        if (data != null && headerItem != null && items != null && items.isEmpty()) {
            // The header is only added while items is still empty, that is on the first page. With
            // five modules it becomes the third entry; with zero or one module it goes to the end.
            if(data.size() > 1) {
                data.add(2, headerItem);
            }else{
                data.add(headerItem);
            }
        }
        if (shouldAppendFooter(data)) {
            if(data == null){
                data = new ArrayList<>();
            }
            data.add(bannerStore);
        }
        if (data != null) {
            ArrayList<BookStore> filterResult = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                BookStore store = data.get(i);
                if (store.getModule() != null) {
                    int templateId = store.getModule().getTemplateId();
                    // keep only modules with a supported template id
                    if (templateId <= 23 && templateId != 11 || templateId == 1000 || templateId == 999) {
                        filterResult.add(store);
                    }
                }
            }
            return filterResult;
        }
        return data;
    }

    private BookstoreSubFragment.AdBookStore headerItem = null;

    public void setHeaderItem(BookstoreSubFragment.AdBookStore item) {
        headerItem = item;
    }
}
