/*
 * Binds a list of NewsBean to RecyclerView rows and forwards row taps to an optional listener.
 * setData swaps in the whole list and redraws every row. onCreateViewHolder inflates item_news,
 * and the holder looks up its two TextViews once. onBindViewHolder fills them and sets a fresh
 * click listener that captures the bean at that position.
 */
package com.miberen.jianzhi.module.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miberen.jianzhi.R;
import com.miberen.jianzhi.module.news.bean.NewsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists NewsBean items with item_news (title and time); a tap on a row reports its bean.
 */
public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsViewHolder> {
    Context context;
    LayoutInflater inflater;
    /**
     * Starts empty, so getItemCount is 0 and no row binds before setData is called.
     */
    List<NewsBean> data = new ArrayList<>();

    OnItemClickListener itemClickListener = null;

    public NewsAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setData(List<NewsBean> data) {
        // The caller's list is held by reference, so later changes to it need another setData or
        // notify call to show; null makes getItemCount throw NullPointerException.
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_news, parent, false);
        return new NewsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NewsViewHolder holder, int position) {
        final NewsBean bean = data.get(position);
        holder.title.setText(bean.title);
        holder.time.setText(bean.time);
        // A new listener on each bind ties the tap to the bean bound now, so a recycled row
        // reports its current item rather than an earlier one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before setItemClickListener, or after passing null, are ignored.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View v, NewsBean bean);
    }

    public class NewsViewHolder extends RecyclerView.ViewHolder {
        public TextView title, time;

        public NewsViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            time = view.findViewById(R.id.time);
        }
    }
}
