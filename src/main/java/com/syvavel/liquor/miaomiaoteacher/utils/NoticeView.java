package com.syvavel.liquor.miaomiaoteacher.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

/**
 * One-line notices that turn by themselves: each stays for the still time, then slides up out of
 * view while the next slides in from below.
 */
public class NoticeView extends ViewFlipper {

    private final List<String> mList = new ArrayList<>();
    private long mTextStillTime = 3000;
    private long mAnimTime = 300;

    public NoticeView(Context context) {
        super(context);
        setAnimTime(mAnimTime);
    }

    public NoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAnimTime(mAnimTime);
    }

    /**
     * Replaces the notices shown, starting again from the first one.
     */
    public void setList(List<String> list) {
        stopFlipping();
        removeAllViews();
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        for (String text : mList) {
            addView(createTextView(text), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * How long each notice stays, in milliseconds.
     */
    public void setTextStillTime(long time) {
        mTextStillTime = time;
        setFlipInterval((int) (mTextStillTime + mAnimTime));
    }

    /**
     * How long one notice takes to slide in (and the old one out), in milliseconds.
     */
    public void setAnimTime(long time) {
        mAnimTime = time;

        Animation in = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        in.setDuration(mAnimTime);
        Animation out = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f);
        out.setDuration(mAnimTime);
        setInAnimation(in);
        setOutAnimation(out);
        setFlipInterval((int) (mTextStillTime + mAnimTime));
    }

    /**
     * Starts turning when there is more than one notice; a single notice just stays.
     */
    public void startAutoScroll() {
        if (getChildCount() > 1) {
            startFlipping();
        } else {
            stopFlipping();
        }
    }

    private TextView createTextView(String text) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(Color.parseColor("#333333"));
        return textView;
    }
}
