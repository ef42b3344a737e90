/*
 * Search entry screen that shows stored search history and a server-provided list of hot searches
 * as two-column grids. A chosen or typed keyword becomes a SearchResultFragment that replaces the
 * content area. The hot-search response supplies a default hint kept in defaultHint. The text
 * watcher shows that hint while the field is empty and clears it once text is typed, and the
 * search action searches the hint itself when it is still showing. History is redrawn in
 * onViewCreated and again on every resume, and hot words are also handed to an activity-scoped
 * SearchHotModel.
 */
package com.galnolix.sugeng.view.fragment;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fold.recyclyerview.BaseRecyclerAdapter;

import butterknife.BindView;

import com.galnolix.common.util.CollectionUtils;
import com.galnolix.common.util.FragmentUtils;
import com.galnolix.common.util.StringUtils;
import com.galnolix.common.util.ToastUtils;
import com.galnolix.sugeng.R;
import com.galnolix.sugeng.model.api.APIError;
import com.galnolix.sugeng.model.api.APIManager;
import com.galnolix.sugeng.model.api.ResponseResultCallback;
import com.galnolix.sugeng.model.bean.HotSearch;
import com.galnolix.sugeng.view.adapter.HotSearchAdapter;
import com.galnolix.sugeng.view.adapter.SearchHistoryAdapter;
import com.galnolix.sugeng.view.base.BaseFragment;
import com.galnolix.sugeng.view.widget.searchview.SearchListener;
import com.galnolix.sugeng.view.widget.searchview.SearchView;
import com.galnolix.sugeng.viewmodel.SearchHotModel;

import java.util.Collections;
import java.util.List;

import retrofit2.Call;

public class SearchFragment extends BaseFragment {

    /**
     * Bundle key under which switchToResult passes the keyword to SearchResultFragment.
     */
    public static final String SEARCH_KEY = "search_key";

    @BindView(R.id.search_view)
    SearchView mSearchView;

    @BindView(R.id.ll_hot)
    View mHotSearch;
    @BindView(R.id.ll_history)
    View mHistoryRecord;
    @BindView(R.id.ll_history_top)
    LinearLayout mLlHistory;

    /**
     * Default hint from the hot-search response; null until that response arrives.
     */
    private String defaultHint;
    /**
     * History grid, looked up in onViewCreated. queryHistory uses it, so that lookup must come
     * before the first queryHistory call.
     */
    private RecyclerView mRecyclerView;


    /**
     * Keeps the hint and the typed text from showing at the same time.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (mSearchView == null) {
                return;
            }
            // An empty field brings back defaultHint, and any text blanks the hint. A blank hint
            // is also what makes onSearch fall back to the typed text.
            if (s != null && s.length() == 0) {
                mSearchView.setTextHint(defaultHint);
            } else {
                mSearchView.setTextHint("");
            }
        }
    };

    private void queryHistory() {
        List<String> datas = mSearchView.getHistory();

        // Header visibility is decided by the count from searchHistory with an empty query,
        // separately from the list read above.
        if (mSearchView.searchHistory("").getCount() > 0) {
            mLlHistory.setVisibility(View.VISIBLE);
        } else {
            mLlHistory.setVisibility(View.GONE);
        }
        // The list is reversed in place, so the grid shows it in the opposite order from
        // getHistory.
        Collections.reverse(datas);

        // A new layout manager and adapter are set on every call, replacing what the previous call
        // showed.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getAttachActivity(), 2));
        SearchHistoryAdapter adapter = new SearchHistoryAdapter(R.layout.item_search_history_title, datas);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
                String keyword = (String) adapter.getData().get(position);
                // A tapped entry is put into the field and searched at once, with the suggestion
                // list closed first.
                mSearchView.setText(keyword);
                mSearchView.hideSuggestions();
                switchToResult(keyword);
            }
        });
    }

    private void switchToResult(String keyword) {
        Bundle data = new Bundle();
        data.putString(SEARCH_KEY, keyword);
        // Each search builds a fresh result fragment and puts it into android.R.id.content, the
        // activity's root content area.
        BaseFragment searchResultFragment = BaseFragment.newInstance(SearchResultFragment.class, data);
        FragmentUtils.replaceFragment(getActivity().getSupportFragmentManager(), searchResultFragment, android.R.id.content, true);
    }

    @Override
    protected View inflate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // super runs first, and the null checks skip the cleanup when the search view or its
        // EditText is not available.
        if (mSearchView == null) {
            return;
        }
        EditText et_search = mSearchView.getEt_search();
        if (et_search == null) {
            return;
        }

        // Undoes the addTextChangedListener from onViewCreated on this view's EditText.
        et_search.removeTextChangedListener(mTextWatcher);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The history shown is read again each time the fragment resumes.
        queryHistory();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = mHistoryRecord.findViewById(R.id.recycler_view);
        // Inside the history block, tv_news serves as the clear button and tv_more as the section
        // title.
        TextView clearView = mHistoryRecord.findViewById(R.id.tv_news);
        TextView titleView = mHistoryRecord.findViewById(R.id.tv_more);
        titleView.setText("历史搜索");
        clearView.setVisibility(View.VISIBLE);
        View viewTitle = mHotSearch.findViewById(R.id.view_title);
        // The hot block's title stays hidden until a non-null hot-search response arrives.
        viewTitle.setVisibility(View.GONE);

        queryHistory();

        mSearchView.setOnClickBack(new SearchView.OnClickBackListener() {
            @Override
            public void onClickBack() {
                getActivity().finish();
            }
        });
        mSearchView.setOnClickSearch(new SearchListener() {
            @Override
            public void onSearch(String string) {

                // A non-empty hint wins over the typed text and is copied into the field. Since
                // the watcher blanks the hint whenever text is present, an empty field normally
                // searches the default. For example, hint 'abc' with no text searches 'abc', while
                // typing 'xyz' blanks the hint so 'xyz' is searched.
                String keyword = mSearchView.getTextHint().trim();
                if (StringUtils.isEmpty(keyword)) {
                    keyword = mSearchView.getText().trim();
                } else {
                    mSearchView.setText(keyword);
                }

                // If both are empty after trimming, a toast asks for a keyword and nothing is
                // searched.
                if (StringUtils.isEmpty(keyword)) {
                    ToastUtils.showShort("请输入搜索关键字");
                    return;
                }
                switchToResult(keyword);
            }
        });

        EditText et_search = mSearchView.getEt_search();
        if (et_search != null) {
            et_search.addTextChangedListener(mTextWatcher);
        }

        APIManager.get().getApi().getHotSearch().enqueue(new ResponseResultCallback<HotSearch>() {

            @Override
            protected void onSuccess(Call<HotSearch> call, HotSearch result) {
                // The response may arrive after the fragment has left, so views are touched only
                // while it is attached.
                if (!isAttach()) {
                    return;
                }
                // A null result hides the hot-search block, then stops.
                if (result == null) {
                    mHotSearch.setVisibility(View.GONE);
                    View viewTitle = mHotSearch.findViewById(R.id.view_title);
                    viewTitle.setVisibility(View.GONE);
                    return;
                } else {
                    View viewTitle = mHotSearch.findViewById(R.id.view_title);
                    viewTitle.setVisibility(View.VISIBLE);
                }
                // Stored for the text watcher, which restores it whenever the field is emptied.
                defaultHint = result.getDefaultX();
                mSearchView.setTextHint(defaultHint);

                final List<String> hot = result.getHot();
                // With no hot words, the hint still applies, but no grid or model update happens.
                if (isDetached() || CollectionUtils.isEmpty(hot)) {
                    return;
                }

                RecyclerView hotRecyclerView = mHotSearch.findViewById(R.id.recycler_view);
                hotRecyclerView.setLayoutManager(new GridLayoutManager(getAttachActivity(), 2));
                final HotSearchAdapter adapter = new HotSearchAdapter(R.layout.item_search_history_title, hot);
                hotRecyclerView.setAdapter(adapter);
                // The model is scoped to the activity, so other fragments of the same activity get
                // this same instance and these words.
                SearchHotModel hotModel = ViewModelProviders.of(getActivity()).get(SearchHotModel.class);
                hotModel.setHotWords(hot);

                adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
                        String keyword = (String) adapter.getData().get(position);
                        mSearchView.setText(keyword);
                        mSearchView.hideSuggestions();
                        switchToResult(keyword);
                    }
                });
            }

            @Override
            protected void onFail(Call<HotSearch> call, APIError error) {
                // A failed request leaves the hot block as onViewCreated set it, with the title
                // hidden.
                super.onFail(call, error);
            }
        });

        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears stored history and hides the header row; the grid itself is rebuilt on
                // the next queryHistory call.
                mSearchView.clearHistory();
                mLlHistory.setVisibility(View.GONE);
            }
        });
    }
}
