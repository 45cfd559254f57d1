/*
 * A centered confirm-style popup with a title, hint text and back/next buttons, set up through
 * chained calls. with() inflates the layout and stores the new window in the static build holder.
 * A build overload then fills the text and wires the clicks, the listener setters and isClick
 * configure the window, and show() displays it. Every chained method returns the holder's instance
 * rather than this, so calls land on whichever window was created last. Each click dismisses the
 * popup first and then calls its listener. The listener is read at click time, so listeners may be
 * set before or after build.
 */
package com.sollevel.common.popup;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollevel.common.R;

import java.util.ArrayList;
import java.util.List;

public class HintWindow extends SuperPopupWindow {

    RecyclerView rcl;

    List<String> list = new ArrayList<>();
    private View conentView;
    private Activity context;
    OnHintClickListener onHintClickListener;
    OnBackClickListener onBackClickListener;
    OnNextClickListener onNextClickListener;

    /**
     * The constructor is private, so windows come only from with(), which also records the
     * instance.
     */
    private HintWindow(Activity context, View conentView) {
        super(context, conentView);
        this.conentView = conentView;
        this.context = context;
    }

    public static HintWindow with(Activity activity) {
        // This replaces any earlier instance in the shared holder; isClick is not reset, so a
        // false set for an earlier window carries over.
        HintWindow.build.instance = new HintWindow(activity, LayoutInflater.from(activity).inflate(R.layout.popup_hint, null, false));
        return HintWindow.build.instance;
    }

    /**
     * An empty or null title or content keeps the layout's own text. Unlike the four-argument
     * overload, the hint text gets no click handler here.
     */
    public HintWindow build(String title, String content) {
        TextView tv_title = conentView.findViewById(R.id.title);
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
        TextView tv_hint = conentView.findViewById(R.id.hint);
        if (!TextUtils.isEmpty(content)) {
            tv_hint.setText(content);
        }
        conentView.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onBackClickListener != null) {
                    onBackClickListener.onBack(v);
                }
            }
        });
        conentView.findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onNextClickListener != null) {
                    onNextClickListener.onNext(v);
                }
            }
        });
        return HintWindow.build.instance;
    }

    /**
     * Same as the two-argument build, plus optional button labels and a colored run in the
     * content. A click on the hint text also dismisses the popup and calls the hint listener.
     */
    public HintWindow build(String title, String content, String back, String next) {
        TextView tv_title = conentView.findViewById(R.id.title);
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
        TextView tv_hint = conentView.findViewById(R.id.hint);
        if (!TextUtils.isEmpty(content)) {

            // The span covers characters 37 to 43 with an exclusive end; shorter content, which
            // setSpan would reject, is shown without it.
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(content);
            ForegroundColorSpan fore = new ForegroundColorSpan(Color.parseColor("#3762CC"));
            if (content.length() >= 44) {
                stringBuilder.setSpan(fore, 37, 44, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            tv_hint.setText(stringBuilder);
        }
        TextView tv_back = conentView.findViewById(R.id.back);
        // An empty label keeps the layout's button text.
        if (!TextUtils.isEmpty(back)) {
            tv_back.setText(back);
        }
        TextView tv_next = conentView.findViewById(R.id.next);
        if (!TextUtils.isEmpty(next)) {
            tv_next.setText(next);
        }
        conentView.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onBackClickListener != null) {
                    onBackClickListener.onBack(v);
                }
            }
        });
        conentView.findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onNextClickListener != null) {
                    onNextClickListener.onNext(v);
                }
            }
        });
        conentView.findViewById(R.id.hint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onHintClickListener != null) {
                    onHintClickListener.onHint(v);
                }
            }
        });
        return HintWindow.build.instance;
    }

    /**
     * Static, so one holder, together with its isClick flag, is shared by every HintWindow in the
     * process.
     */
    public static HintConfig build = new HintConfig();

    /**
     * instance is the window that the chained calls return; isClick controls both focus and
     * outside-touch dismissal at show time and defaults to true.
     */
    private static class HintConfig {
        HintWindow instance;
        boolean isClick = true;
    }

    /**
     * This writes the shared flag, which takes effect only at the next show().
     */
    public HintWindow isClick(boolean isClick) {
        build.isClick = isClick;
        return HintWindow.build.instance;
    }

    public HintWindow setHintClickListener(OnHintClickListener onHintClickListener) {
        this.onHintClickListener = onHintClickListener;
        return HintWindow.build.instance;
    }

    public HintWindow setBackClickListener(OnBackClickListener onBackClickListener) {
        this.onBackClickListener = onBackClickListener;
        return HintWindow.build.instance;
    }

    public HintWindow setNextClickListener(OnNextClickListener onNextClickListener) {
        this.onNextClickListener = onNextClickListener;
        return HintWindow.build.instance;
    }

    public interface OnHintClickListener {
        void onHint(View v);
    }

    public interface OnBackClickListener {
        void onBack(View v);
    }

    public interface OnNextClickListener {
        void onNext(View v);
    }

    public HintWindow setData(List<String> list) {
        this.list = list;
        return HintWindow.build.instance;
    }

    public void show() {
        // With isClick false the popup neither takes focus nor closes on an outside touch, so its
        // buttons are what close it.
        this.setFocusable(HintWindow.build.isClick);
        this.setOutsideTouchable(HintWindow.build.isClick);
        // showCenter dims the activity window and shows the popup only if it is not already
        // showing; a fresh View is passed as the parent.
        showCenter(new View(context));
    }
}
