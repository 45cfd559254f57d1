/*
 * Draws DeliveryBean items into item_my_zhiwei rows for a RecyclerView. setData swaps in the
 * caller's list and redraws. Each bind fills the title, the labelled work site and a yyyy-MM-dd
 * date, hides the money view and labels the button with a cancel text. A button tap goes to the
 * registered OnItemClickListener with the bean and its position, so the host screen decides what
 * cancelling does.
 */
package com.miberen.jianzhi.module.mycenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miberen.jianzhi.R;
import com.miberen.jianzhi.module.mycenter.bean.DeliveryBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DeliveryAdapter extends RecyclerView.Adapter<DeliveryAdapter.ImgViewHolder> {
    Context context;
    LayoutInflater inflater;
    List<DeliveryBean> data=new ArrayList<>();
    public DeliveryAdapter(Context context){
        super();
        this.context = context;
        inflater=LayoutInflater.from(context);
    }
    OnItemClickListener itemClickListener=null;
    public void setItemClickListener(OnItemClickListener itemClickListener){
        this.itemClickListener=itemClickListener;
    }
    /**
     * Keeps the given list itself rather than a copy, so later changes the caller makes to it
     * appear after the next notify call.
     */
    public void setData(List<DeliveryBean> data) {
        this.data=data;
        notifyDataSetChanged();
    }

    @Override
    public ImgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= inflater.inflate(R.layout.item_my_zhiwei,parent,false);
        return new ImgViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ImgViewHolder holder, int pos) {
        final DeliveryBean bean=data.get(pos);
        holder.title.setText(bean.position);
        holder.location.setText("工作地点："+bean.work_site);
        holder.money.setVisibility(View.GONE);

        // createtime holds whole epoch seconds as text, multiplied by 1000 for Date's
        // milliseconds. For example, "86400" gives 86400000 ms, one day after the epoch, formatted
        // in the device's default time zone. Long.parseLong throws NumberFormatException for a
        // null or non-numeric value.
        Date date = new Date(Long.parseLong(bean.createtime)*1000);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        holder.time.setText(format.format(date));
        holder.next.setText("取消");
        holder.next.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // Taps made before a listener is set do nothing.
                if (itemClickListener!=null){
                    itemClickListener.onItemClick(view,bean,pos);
                }
            }
        });
    }

    @Override
    public int getItemCount(){
        return data.size();
    }
    public class ImgViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView location;
        public TextView money;
        public TextView time;
        public TextView next;
        public ImgViewHolder(View view){
            super(view);
            this.title=view.findViewById(R.id.title);
            this.location=view.findViewById(R.id.location);
            this.money=view.findViewById(R.id.money);
            this.time=view.findViewById(R.id.time);
            this.next=view.findViewById(R.id.next);
        }
    }
    public interface OnItemClickListener {
        void onItemClick(View view,DeliveryBean bean, int pos);
    }
}
