// Stand-in for the list-adapter library's BaseViewHolder: the com.fold view holder (RecyclerViewHolder), which has
// the same members.
package com.chad.library.adapter.base;

import android.view.View;

import com.fold.recyclyerview.RecyclerViewHolder;

public class BaseViewHolder extends RecyclerViewHolder {

    public BaseViewHolder(View view) {
        super(view);
    }
}
