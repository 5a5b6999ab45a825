/*
 * A view holder that inflates a layout and offers setters for its child views. Every setter finds
 * its target through view(), which calls findViewById once per id and then serves the view from a
 * SparseArray cache. Most setters return the holder, so calls can be chained while binding.
 */
package com.mobile.fonetool.adapter

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.mobile.fonetool.imageloader.ImageLoader
import com.mobile.fonetool.view.SmoothCheckBox

/**
 *  自定义的view holder
 */
class AppViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    // 视图集，用于保存视图
    val views = SparseArray<View>()

    // 设置文本
    fun text(id: Int, res: Int): AppViewHolder {
        view<TextView>(id).setText(res)
        return this
    }

    // 设置图片
    fun image(id: Int, drawable: Int): AppViewHolder {
        ImageLoader.display(drawable, view<ImageView>(id))
        return this
    }

    fun image(id: Int, drawable: String): AppViewHolder {
        ImageLoader.display(drawable, view<ImageView>(id))
        return this
    }


    // 设置文本
    fun text(id: Int, charSequence: CharSequence): AppViewHolder {
        view<TextView>(id).text = charSequence
        return this
    }

    // 设置是否可用
    fun enable(id: Int, able: Boolean): AppViewHolder {
        view<TextView>(id).isEnabled = able
        return this
    }

    // 设置文本颜色
    fun textColor(id: Int, colorRes: Int): AppViewHolder {
        view<TextView>(id).let {
            // The color resource is resolved against the view's own context.
            it.setTextColor(ContextCompat.getColor(it.context, colorRes))
        }
        return this
    }

    // 注册点击事件
    fun listener(id: Int, listener: (view:View)->Unit): AppViewHolder {
        view<TextView>(id).setOnClickListener { listener(it) }
        return this
    }

    // 注册点击事件
    fun listeners(itemView: View, listener: View.OnClickListener): AppViewHolder {
        // Registers the listener on the view passed in, which shadows this holder's itemView
        // property.
        itemView.setOnClickListener(listener)
        return this
    }

    // 设置显示/隐藏
    fun visible(id: Int, visible: Int): AppViewHolder {
        view<View>(id).visibility = visible
        return this
    }

    // 设置选中状态
    fun select(id: Int, selected: Boolean): AppViewHolder {
        view<View>(id).isSelected = selected
        return this
    }

    // 设置Checkbox选中状态
    fun check(id: Int, checked: Boolean) {
        (view<SmoothCheckBox>(id) ?: return).isChecked = checked
    }

    /**
     * The cast is unchecked, so a view of the wrong type fails only where the caller uses the
     * result.
     */
    @Suppress("UNCHECKED_CAST")
    fun <V : View> view(id: Int): V {
        var v = views[id]
        // A missing id stores null, so a lookup for that id runs again on every call.
        if (v == null) {
            v = itemView.findViewById(id)
            views.put(id, v)
        }
        return v as V
    }

    companion object {
        fun create(parent: ViewGroup, layout: Int): AppViewHolder {
            // Inflated with attachToRoot false so that RecyclerView attaches the row itself, while
            // parent still supplies the layout params.
            val v = LayoutInflater.from(parent.context)
                    .inflate(layout, parent, false)
            return AppViewHolder(v)
        }
    }
}
