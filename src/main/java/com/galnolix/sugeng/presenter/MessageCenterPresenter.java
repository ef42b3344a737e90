/*
 * Loads the message center in pages by passing the base's offset and pageSize straight to the
 * messages endpoint, with no filtering or reordering here.
 */
package com.galnolix.sugeng.presenter;

import com.galnolix.sugeng.model.bean.Message;
import com.galnolix.sugeng.view.base.ListView;

import java.util.List;

import retrofit2.Call;

/** 消息中心：回复我的评论，分页 */
public class MessageCenterPresenter extends PagedPresenter<Message> {

    public MessageCenterPresenter(ListView view) {
        super(view);
    }

    @Override
    protected Call<List<Message>> requestPage(int offset, int pageSize) {
        return api.getMessages(offset, pageSize);
    }
}
