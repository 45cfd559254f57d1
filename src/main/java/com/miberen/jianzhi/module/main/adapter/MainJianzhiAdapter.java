/*
 * Binds part-time job beans to item_jianzhi rows with the same fields as JianzhiAdapter, but hides
 * the "next" view so that only the whole row is tappable. setData keeps the caller's list by
 * reference and redraws it. Each row shows the name, the work site, the salary and a posting date
 * converted from a timestamp in seconds.
 */
package com.miberen.jianzhi.module.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miberen.jianzhi.R;
import com.miberen.jianzhi.module.main.bean.JianZhiBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MainJianzhiAdapter extends RecyclerView.Adapter<MainJianzhiAdapter.ImgViewHolder> {
    Context context;
    LayoutInflater inflater;
    /**
     * Starts empty, so nothing is shown until setData is called.
     */
    List<JianZhiBean> data = new ArrayList<>();

    /**
     * Taps are ignored while no listener is set.
     */
    OnItemClickListener itemClickListener = null;

    public MainJianzhiAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);

    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;

    }


    /**
     * The list is stored as given, so the caller must pass a non-null list and must notify again
     * after changing it.
     */
    public void setData(List<JianZhiBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public ImgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_jianzhi, parent, false);
        return new ImgViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ImgViewHolder holder, int position) {
        final JianZhiBean bean = data.get(position);
        holder.title.setText(bean.partname);
        holder.location.setText("工作地点：" + bean.work_site);
        holder.money.setText("¥" + bean.salary);
        //时间戳转化
        Date date = new Date(Long.parseLong(bean.createtime) * 1000);
        // The seconds value in createtime has already been scaled to milliseconds, for example
        // "120" to 120000, and is printed as year-month-day in the default time zone. A
        // non-numeric createtime makes Long.parseLong throw.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        holder.time.setText(sdf.format(date));

        // Hiding the view removes its tap target, so the row-level listener below is the only
        // click path.
        holder.next.setVisibility(View.GONE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        void onItemClick(View view, JianZhiBean bean);
    }

    /**
     * Holds the same five views as item_jianzhi defines; next is kept only so that it can be
     * hidden.
     */
    public class ImgViewHolder extends RecyclerView.ViewHolder {
        public TextView title, location, money, time, next;

        public ImgViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            location = view.findViewById(R.id.location);
            money = view.findViewById(R.id.money);
            time = view.findViewById(R.id.time);
            next = view.findViewById(R.id.next);

        }
    }

}
