package com.talralor.genme.common.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.talralor.genme.baseapp.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** An adapter over a list of items: subclasses make the holders and fill each one in convert. */
public abstract class BaseRecyclerAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {

    private List<T> data;
    private RecyclerView recyclerView;

    public BaseRecyclerAdapter() {
        this(null);
    }

    public BaseRecyclerAdapter(@Nullable List<T> data) {
        this.data = data == null ? new ArrayList<>() : data;
    }

    @NonNull
    public List<T> getData() {
        return data;
    }

    /** Replaces the items and redraws the list. */
    public void setList(@Nullable Collection<? extends T> list) {
        if (list != data) {
            data.clear();
            if (list != null) data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    /** The item's index, or -1 when it is null or absent. */
    public int getItemPosition(@Nullable T item) {
        return item == null ? -1 : data.indexOf(item);
    }

    public Context getContext() {
        return recyclerView.getContext();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        convert(holder, getItem(position), position);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            convert(holder, getItem(position), payloads);
        }
    }

    public void convert(@NonNull VH holder, T item, int position) {
        convert(holder, item);
    }

    public void convert(@NonNull VH holder, T item) {
    }

    public void convert(@NonNull VH holder, T item, @NonNull List<Object> payloads) {
    }
}
