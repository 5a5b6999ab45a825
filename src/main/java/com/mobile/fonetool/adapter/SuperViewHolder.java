/*
 * Caches child views by id, so repeated binds of a recycled row skip findViewById.
 */
package com.mobile.fonetool.adapter;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SuperViewHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> views;

    public SuperViewHolder(View itemView) {
        super(itemView);
        views = new SparseArray<>();
    }
    @SuppressWarnings("unchecked")
    public<T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        // An id that is not found stores null and is searched again next time; the cast is
        // unchecked, so a wrong T fails at the caller.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }
}
