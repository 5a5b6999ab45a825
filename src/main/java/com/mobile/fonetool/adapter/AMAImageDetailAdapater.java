/*
 * Feeds image records to a list or grid widget; each row shows the record's path as a picture
 * loaded by Glide, with a selection checkbox from the same item layout.
 */
package com.mobile.fonetool.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mobile.fonetool.R;
import com.mobile.fonetool.model.Record;
import com.mobile.fonetool.utils.LogUtil;
import com.mobile.fonetool.view.SmoothCheckBox;

import java.util.ArrayList;
import java.util.List;

public class AMAImageDetailAdapater extends BaseAdapter {

    Context mContext;
    List<Record> paths = new ArrayList<>();

    /**
     * The caller's list itself is kept, not copied, so later changes to it show up in the count
     * and items.
     */
    public AMAImageDetailAdapater(Context context, List<Record> paths) {
        this.mContext = context;
        this.paths = paths;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list contents change.
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        LayoutInflater inflater = LayoutInflater.from(mContext);
        // A new item view is built on every call, and the passed-in view is not reused; with a
        // null parent the root's layout_ attributes are not applied.
        View convertView = inflater.inflate(R.layout.rv_photos_item, null);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.img_photos);
        SmoothCheckBox checkBox = (SmoothCheckBox) convertView.findViewById(R.id.item_file_selector);
        LogUtil.e("checkBox.isChecked();" + checkBox.isChecked());
        // Glide ties the load to the context's lifecycle and fills the image view asynchronously.
        Glide.with(mContext)
                .load(paths.get(i).path)
                .into(imageView);
        return convertView;
    }
}
