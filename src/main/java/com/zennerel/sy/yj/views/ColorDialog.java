/*
 * Shows a title, content text and two text-view buttons. One colour styles both the title
 * background and the positive text. The two listener setters return the dialog so calls can be
 * chained. Each listener receives this dialog and decides whether to dismiss it.
 */
package com.zennerel.sy.yj.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zennerel.sy.yj.R;

/**
 * 提示框：标题、内容、确定/取消两个按钮，主色由 setColor 指定
 */
public class ColorDialog extends Dialog {

    private TextView mTvTitle;
    private TextView mTvContent;
    private TextView mTvPositive;
    private TextView mTvNegative;

    public ColorDialog(Context context) {
        super(context, R.style.ColorDialog);
        setContentView(R.layout.dialog_color);
        mTvTitle = (TextView) findViewById(R.id.tv_color_title);
        mTvContent = (TextView) findViewById(R.id.tv_color_content);
        mTvPositive = (TextView) findViewById(R.id.tv_color_positive);
        mTvNegative = (TextView) findViewById(R.id.tv_color_negative);
    }

    /**
     * Overrides Dialog.setTitle to write into the layout's own title view instead of the window
     * title.
     */
    @Override
    public void setTitle(CharSequence title) {
        mTvTitle.setText(title);
    }

    /**
     * 标题栏背景色和确定按钮文字颜色
     */
    public void setColor(int color) {
        // Only the title background and the positive text change. The negative button keeps its
        // layout colour.
        mTvTitle.setBackgroundColor(color);
        mTvPositive.setTextColor(color);
    }

    public void setContentText(String text) {
        mTvContent.setText(text);
    }

    public ColorDialog setPositiveListener(CharSequence text, final OnPositiveListener listener) {
        mTvPositive.setText(text);
        mTvPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click does not dismiss the dialog by itself; the listener must call dismiss.
                listener.onClick(ColorDialog.this);
            }
        });
        return this;
    }

    public ColorDialog setNegativeListener(CharSequence text, final OnNegativeListener listener) {
        mTvNegative.setText(text);
        mTvNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click does not dismiss the dialog by itself; the listener must call dismiss.
                listener.onClick(ColorDialog.this);
            }
        });
        return this;
    }

    public interface OnPositiveListener {
        void onClick(ColorDialog dialog);
    }

    public interface OnNegativeListener {
        void onClick(ColorDialog dialog);
    }
}
