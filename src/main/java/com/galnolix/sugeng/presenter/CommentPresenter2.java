/*
 * Each page request records its offset. A request at offset 0 also starts a separate
 * getCommentDetail call, whose result becomes the header if the view is still attached.
 */
package com.galnolix.sugeng.presenter;

import com.galnolix.sugeng.model.api.ResponseResultCallback;
import com.galnolix.sugeng.model.bean.CommentItem;
import com.galnolix.sugeng.view.base.ListView;
import com.galnolix.sugeng.view.fragment.CommentInfoFragment;

import java.util.List;

import retrofit2.Call;

/**
 * 评论详情：第一页时取主评论交给 CommentInfoFragment.setHeadMainComment，再分页取它的回复。
 */
public class CommentPresenter2 extends PagedPresenter<CommentItem> {
    private final String parentId;
    private int lastOffset;

    public CommentPresenter2(ListView view, String bookId, String parentId) {
        super(view);
        this.parentId = parentId;
    }

    @Override
    protected Call<List<CommentItem>> requestPage(int offset, int pageSize) {
        lastOffset = offset;
        // Only the first page fetches the main comment; later pages leave the header as it is.
        if (offset == 0) {
            api.getCommentDetail(parentId).enqueue(new ResponseResultCallback<CommentItem>() {
                @Override
                protected void onSuccess(Call<CommentItem> call, CommentItem data) {
                    // The detail call can return after the view is detached, so attachment is
                    // checked before the cast.
                    if (isViewAttached()) {
                        ((CommentInfoFragment) getView()).setHeadMainComment(data);
                    }
                }
            });
        }
        return api.getCommentReplies(parentId, offset, pageSize);
    }

    /** 最近一次请求的是第一页 */
    public boolean isFirstPage() {
        // Reflects the last requested offset, not whether that request finished; before any
        // request it is true.
        return lastOffset == 0;
    }
}
