/*
 * Pages the comments of one book, filtered by commentType, through the inherited PagedPresenter
 * flow. requestPage only supplies the API call for each offset and page size; loading, offsets and
 * view updates come from the base class.
 */
package com.galnolix.sugeng.presenter;

import com.galnolix.sugeng.model.bean.CommentItem;
import com.galnolix.sugeng.view.base.ListView;

import java.util.List;

import retrofit2.Call;

public class CommentPresenter extends PagedPresenter<CommentItem>{
    private String bookId;
    private int commentType;

    public CommentPresenter(ListView view, String bookId, int commentType){
        super(view);
        this.bookId = bookId;
        this.commentType = commentType;
    }

    @Override
    protected Call<List<CommentItem>> requestPage(int offset, int pageSize) {
        return api.getComments(bookId, commentType, offset, pageSize);
    }
}
