/*
 * Binds position beans to item_zhiwei rows and reports whole-row taps to one listener. Each row
 * shows the position name, the education requirement, the pay range in thousands and the posting
 * date. The "next" view is hidden. setData keeps the caller's list by reference and redraws it.
 */
package com.miberen.jianzhi.module.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miberen.jianzhi.R;
import com.miberen.jianzhi.module.main.bean.ZhiweiBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MainZhiweiAdapter extends RecyclerView.Adapter<MainZhiweiAdapter.ImgViewHolder> {
    Context context;
    LayoutInflater inflater;
    /**
     * Starts empty, so getItemCount returns 0 until setData is called.
     */
    List<ZhiweiBean> data = new ArrayList<>();

    /**
     * Taps are ignored while no listener is set.
     */
    OnItemClickListener itemClickListener = null;

    public MainZhiweiAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);

    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;

    }


    public void setData(List<ZhiweiBean> data) {
        // The caller's list is kept as given and must be non-null because its size is read on
        // every layout pass.
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public ImgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_zhiwei, parent, false);
        return new ImgViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ImgViewHolder holder, int position) {
        final ZhiweiBean bean = data.get(position);
        holder.title.setText(bean.position);
        holder.location.setText("学历要求：" + bean.education);
        // Both bounds are divided by 1000 to show thousands. For example, 5000 and 8000 yield the
        // text "5.0k-8.0k", since a double is printed with a decimal point.
        double min = bean.min_compensation / 1000;
        double max = bean.max_compensation / 1000;
        holder.money.setText("薪资：" + min + "k-" + max + "k");
        //时间戳转化
        Date date = new Date(Long.parseLong(bean.createtime) * 1000);
        // createtime, as seconds, has been scaled by 1000 to milliseconds and is formatted in the
        // default time zone. A non-numeric value makes Long.parseLong throw.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        holder.time.setText(sdf.format(date));

        // With next gone, the row itself is the only tap target.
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
        void onItemClick(View view, ZhiweiBean bean);
    }

    /**
     * Finds the five text views once per inflated row; binds reuse them.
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
