/*
 * Fills each row of a quick adapter from a music entry, with the title in one view and an image in
 * another; the layout passed in must contain both ids.
 */
package com.mobile.fonetool.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mobile.fonetool.R;
import com.mobile.fonetool.model.MusicAllBean;

import java.util.List;

public class MusicMainAdapter extends BaseQuickAdapter<MusicAllBean, BaseViewHolder> {

    public MusicMainAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, MusicAllBean musicAllBean) {
        baseViewHolder.setText(R.id.tv_all_music, musicAllBean.getTitle());
        // getImg has to return a drawable resource id, because setImageResource takes it as one.
        baseViewHolder.setImageResource(R.id.img_all_music, musicAllBean.getImg());
    }

}
