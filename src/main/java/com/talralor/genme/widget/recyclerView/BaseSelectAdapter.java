/*
 * Base RecyclerView adapter that adds click, single-select and multi-select handling on top of row
 * binding that subclasses supply in bindItem. onBindViewHolder tags each row view with its
 * position, registers the adapter itself as that row's click listener and sets the view's selected
 * flag from the current mode's state. onClick reads the tag back, updates selectedPosition or
 * selectedPositions, calls the matching listener and rebinds every row. Until setSelectMode is
 * called the mode is null, so no branch matches: rows get no selected flag and clicks do nothing.
 */
package com.talralor.genme.widget.recyclerView;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSelectAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> implements View.OnClickListener{
    public enum SelectMode{
        // 单纯的点击，两个ViewHolder都是false，点击的时候走点击回调
        CLICK,
        // 单选，两个ViewHolder根据选中信息判断，点击的时候走单选回调
        SINGLE_SELECT,
        // 多选，两个ViewHolder根据选中信息判断，点击的时候走多选回调
        MULTI_SELECT;
    }

    public enum Operation {
        // 普通情况
        ORDINARY,
        // 全选
        ALL_SELECTED,
        // 反选
        REVERSE_SELECTED,
        // 全部取消
        ALL_CANCEL,
        // 设置最大数量
        SET_MAX_COUNT;
    }

    public interface OnItemClickListener{
        void onItemClick(int position);
    }


    public interface OnSingleSelectListener{
        /**
         *
         * @param toSelect  是否选中
         */
        void onSingleSelect(int position, boolean toSelect);
    }

    private OnItemClickListener clickListener;

    private OnSingleSelectListener singleSelectListener;

    public interface OnSelectChangeListener{

        //执行操作，不是全选和反选的时候，方法里的p有效，toSelect表示是选中还是取消选中
        //ALL_SELECTED = 全选， REVERSE_SELECTED = 反选
        void onSelectChange(Operation operation, int p, boolean toSelect);
    }

    private OnSelectChangeListener selectChangeListener;

    private SelectMode selectMode;

    /**
     * Single-select state; -1 means no row is selected.
     */
    private int selectedPosition = -1;

    /**
     * Multi-select state, stored as boxed Integers, so removals pass Integer.valueOf(position) to
     * remove by value rather than by index.
     */
    private List<Integer> selectedPositions = new ArrayList<>();

    /**
     * Values above zero cap how many rows multi-select can hold and turn selectAll into a no-op;
     * -1 means no cap.
     */
    private int maxCount = -1;


    public BaseSelectAdapter() {
    }

    public boolean isAllSelected() {
        // Compares counts only, so an empty adapter with no selections reports true.
        return getItemCount() == selectedPositions.size();
    }

    public void selectAll() {
        // 如果设置了限制数量，则全选不生效
        if (this.maxCount > 0) {
            return;
        }
        // Clearing first and then adding 0 to n-1 keeps the list free of duplicates, e.g. 4 items
        // gives [0, 1, 2, 3].
        this.selectedPositions.clear();
        for (int i = 0; i < getItemCount(); i++) {
            this.selectedPositions.add(i);
        }
        // 通知更新
        if (this.selectChangeListener != null) {
            // 因为全部选中了，这里设置为ALL_SELECTED，其他不用关注
            selectChangeListener.onSelectChange(Operation.ALL_SELECTED, -1, false);
        }
        notifyDataSetChanged();
    }

    public void setSelectChangeListener(OnSelectChangeListener selectChangeListener) {
        this.selectChangeListener = selectChangeListener;
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setSingleSelectListener(OnSingleSelectListener singleSelectListener) {
        this.singleSelectListener = singleSelectListener;
    }

    public void setSelectMode(SelectMode mode){
        this.selectMode = mode;
        // Neither selectedPosition nor selectedPositions is cleared here, so switching back to a
        // mode brings back its earlier marks.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        bindItem(holder,position);

        // onClick reads this tag to learn which row was tapped, so one listener instance serves
        // every row.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);

        // setSelected is what state-based backgrounds and drawables react to.
        if (this.selectMode == SelectMode.CLICK) {
            holder.itemView.setSelected(false);
        } else if(this.selectMode == SelectMode.SINGLE_SELECT){
            if (selectedPosition == position) {
                holder.itemView.setSelected(true);
            } else {
                holder.itemView.setSelected(false);
            }
        } else if(this.selectMode == SelectMode.MULTI_SELECT){
            if (selectedPositions.contains(position)) {
                holder.itemView.setSelected(true);
            } else {
                holder.itemView.setSelected(false);
            }
        }

    }

    public abstract void bindItem(VH holder, int position);

    @Override
    public void onClick(View view) {
        int position = (int)view.getTag();
        if(this.selectMode == SelectMode.CLICK){
            if(null != clickListener){
                clickListener.onItemClick(position);
            }
        } else if(this.selectMode == SelectMode.SINGLE_SELECT){
            // Single-select state changes only when a listener is set; without one, a tap just
            // refreshes the rows.
            if (this.singleSelectListener != null) {
                // Example: with row 3 selected, tapping 3 clears it and reports false; tapping 5
                // selects 5 and reports true, and row 3 loses its mark on the rebind without a
                // callback of its own.
                if (selectedPosition == position) {
                    // 再次点击，通知取消选中
                    selectedPosition = -1;
                    this.singleSelectListener.onSingleSelect(position, false);
                } else {
                    // 第一次选中，单选模式，直接覆盖
                    selectedPosition = position;
                    this.singleSelectListener.onSingleSelect(position, true);
                }
            }

            notifyDataSetChanged();
        } else if(this.selectMode == SelectMode.MULTI_SELECT){
            // 多选模式
            if (this.maxCount > 0 && this.selectedPositions.size() >= this.maxCount) {
                // 已经选中满了，无法增加新的，只允许取消已选中的项
                if (this.selectedPositions.size() == this.maxCount && this.selectedPositions.contains(position)) {
                    // Example with maxCount 3 and rows {1, 4, 7} selected: tapping 4 removes it
                    // and reports false, while tapping 2 is ignored without any callback.
                    this.selectedPositions.remove(Integer.valueOf(position));
                    if (this.selectChangeListener != null) {
                        this.selectChangeListener.onSelectChange(Operation.ORDINARY, position, false);
                    }
                }
            } else {
                // 未选中满，根据position选中情况反选
                if (this.selectedPositions.contains(position)) {
                    // 已经选中，反选
                    this.selectedPositions.remove(Integer.valueOf(position));
                    // 通知更新
                    if (this.selectChangeListener != null) {
                        this.selectChangeListener.onSelectChange(Operation.ORDINARY, position, false);
                    }
                } else {
                    // 未选中，选中
                    this.selectedPositions.add(position);
                    // 通知更新
                    if (this.selectChangeListener != null) {
                        this.selectChangeListener.onSelectChange(Operation.ORDINARY, position, true);
                    }
                }
            }

            // Rebinding every row reapplies the selected flags after any add or remove.
            notifyDataSetChanged();
        }
    }
}
