/*
 * Feeds a RecyclerView an effectively endless strip of images by reporting Int.MAX_VALUE items and
 * wrapping each position back into the list.
 */
package com.renvozo.library.mtsubxml.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.widget.RoundedImageView

class RetainImageAdapter(
    private var dataSet: List<Int>
) : RecyclerView.Adapter<RetainImageAdapter.RetainImageViewHolder>() {

    private var inflater: LayoutInflater? = null

    /**
     * Each Int is handed to Glide to load. With three entries, position 7 shows index 7 % 3 = 1.
     * dataSet must not be empty, because modulo by zero throws.
     */
    override fun onBindViewHolder(holder: RetainImageViewHolder, position: Int) {
        // 无限循环列表，按取模取图
        Glide.with(holder.image.context)
            .load(dataSet[position % dataSet.size])
            .into(holder.image)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RetainImageViewHolder {
        // The inflater is built once from the first parent's context and reused; setInflater(null)
        // makes the next call build a new one.
        var tempInflater = inflater
        if (tempInflater == null) {
            tempInflater = LayoutInflater.from(parent.context)
            this.setInflater(tempInflater)
        }
        val itemView: View =
            tempInflater.inflate(R.layout.mtsub_vip__item_vip_sub_retain_item, parent, false)
        return RetainImageViewHolder(itemView)
    }

    fun setInflater(inflater: LayoutInflater?) {
        this.inflater = inflater
    }

    override fun getItemCount(): Int {
        return Int.MAX_VALUE
    }

    class RetainImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: RoundedImageView = itemView.findViewById(R.id.retain_item_iv)
    }
}
