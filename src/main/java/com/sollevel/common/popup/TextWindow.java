/*
 * Bottom popup that lists strings in a RecyclerView under a title. with() inflates the layout and
 * stores the window in the static instance field. setTitle, setData and the listener setters
 * configure it and return that instance, and show() attaches a fresh adapter and shows the popup
 * at the bottom. Tapping a row dismisses the popup and then reports the row's text and position to
 * the item listener.
 */
package com.sollevel.common.popup;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sollevel.common.R;

import java.util.ArrayList;
import java.util.List;

public class TextWindow extends SuperPopupWindow {

    /**
     * The window keeps its own copies of the context and view because the base class fields are
     * private.
     */
    public TextWindow(Activity context, View conentView) {
        super(context, conentView);
        this.conentView = conentView;
        this.context = context;
    }

    public static TextWindow with(Activity activity) {
        // This overwrites the static instance, so chained calls return the newest window.
        TextWindow.instance = new TextWindow(activity, LayoutInflater.from(activity).inflate(R.layout.popup_text, null, false));
        return instance;
    }

    static TextWindow instance;
    List<String> list = new ArrayList<>();
    private View conentView;
    private Activity context;

    /**
     * The title doubles as a close button; a later setBackClickListener replaces this handler.
     */
    public TextWindow setTitle(String title) {
        TextView tv_title = conentView.findViewById(R.id.title);
        tv_title.setText(title);
        tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return TextWindow.instance;
    }


    /**
     * This replaces the title's dismiss handler, so the given listener must dismiss the popup
     * itself if it should close. Calling setTitle afterwards puts the dismiss-only handler back.
     */
    public TextWindow setBackClickListener(final View.OnClickListener backClickListener) {
        conentView.findViewById(R.id.title).setOnClickListener(backClickListener);
        return TextWindow.instance;
    }

    public interface OnItemClickListener{
        void onItemClick(View v, String string, int postion);
    }
    private OnItemClickListener itemClickListener;

    public TextWindow setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        return TextWindow.instance;
    }
    /**
     * The adapter reads this list when rows bind, so set it before show(); later changes are not
     * announced to the adapter.
     */
    public TextWindow setData(List<String> list) {
        this.list = list;
        return TextWindow.instance;
    }
    RecyclerView rcl;
    public void show() {
        rcl = conentView.findViewById(R.id.rcl);
        rcl.setLayoutManager(new LinearLayoutManager(context));
        adapter = new TextAdapter();
        rcl.setAdapter(adapter);
        showBottom(new View(context));
    }
    private TextAdapter adapter;

    class TextAdapter extends RecyclerView.Adapter<TextAdapter.ImgViewHolder> {
        @Override
        public ImgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(TextWindow.this.context).inflate(R.layout.popup_text_item, parent, false);
            return new ImgViewHolder(view);
        }


        @Override
        public void onBindViewHolder(ImgViewHolder holder, final int pos) {
            holder.text.setText(TextWindow.this.list.get(pos));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (itemClickListener != null){
                        // pos is the position captured at bind time, and list is read again at
                        // click time, so the reported string comes from the current list.
                        itemClickListener.onItemClick(v,list.get(pos),pos);
                    }
                }
            });
        }
        @Override
        public int getItemCount() {
            return TextWindow.this.list.size();
        }

        public class ImgViewHolder extends RecyclerView.ViewHolder {
            public TextView text;
            public ImgViewHolder(View rootView) {
                super(rootView);
                this.text = rootView.findViewById(R.id.text);
            }
        }


    }
}
