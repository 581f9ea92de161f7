/*
 * Reusable title bar that inflates its own layout and exposes init overloads to set the title and
 * configure the back and right buttons. The back button, and in one overload the back layout,
 * share one listener that finishes the stored activity with a slide-out animation, and onKeyDown
 * does the same for the back key. An init overload that receives an activity must run before those
 * controls do anything; without it, or with a null activity, back clicks and the back key do
 * nothing.
 */
package com.renlafen.youyangapp.util;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlafen.youyangapp.main.R;

/**
 * 公用头部
 *
 */
public class ComHeader extends RelativeLayout {

    private Activity mActivity;
    private Context mContext;

    private RelativeLayout rlTitle;
    private Button backBtn;
    private Button rightBtn;
    private TextView titleTxt;
    private LinearLayout backLayout;

    public ComHeader(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public ComHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        // Passing this as the root attaches the inflated children to this layout, which is why the
        // findViewById calls below can find them.
        View.inflate(mContext, R.layout.com_header, this);
        rlTitle = (RelativeLayout) findViewById(R.id.rlTitle);
        backBtn = (Button) findViewById(R.id.Back);
        rightBtn = (Button) findViewById(R.id.Right);
        titleTxt = (TextView) findViewById(R.id.Title);
        backLayout = (LinearLayout) findViewById(R.id.back_layout);
    }

    /**
     * Hides the right button; the listener goes on both the back button and the whole back layout,
     * but only when an activity is given.
     */
    public void init(Activity activity, String title) {
        titleTxt.setText(title);
        rightBtn.setVisibility(GONE);
        mActivity = activity;
        if (activity != null) {
            backBtn.setOnClickListener(onClick);
            backLayout.setOnClickListener(onClick);
        }
    }

    /**
     * title is a string resource id; status 0 hides the back button and any other value shows it.
     */
    public void init(Activity activity, int title, int status) {
        titleTxt.setText(title);
        if (status == 0) {
            backBtn.setVisibility(GONE);
        } else {
            backBtn.setVisibility(VISIBLE);
        }
        rightBtn.setVisibility(GONE);
        mActivity = activity;
        if (activity != null) {
            backBtn.setOnClickListener(onClick);
        }
    }

    /**
     * INVISIBLE keeps the back button's space, so the title stays where it is; no listener is set
     * and mActivity keeps its earlier value.
     */
    public void init(String title) {
        titleTxt.setText(title);
        rightBtn.setVisibility(GONE);
        backBtn.setVisibility(INVISIBLE);
    }

    /**
     * Leaves the back button's visibility as it already is.
     */
    public void init(Activity activity, int title) {
        titleTxt.setText(title);
        rightBtn.setVisibility(GONE);
        mActivity = activity;
        if (activity != null) {
            backBtn.setOnClickListener(onClick);
        }
    }

    /**
     * Shows the right button with the given background resource and the caller's own click
     * listener.
     */
    public void init(Activity activity, String title, int rightBtRes, OnClickListener rightBtnClickListener) {
        titleTxt.setText(title);
        rightBtn.setBackgroundResource(rightBtRes);
        rightBtn.setVisibility(VISIBLE);
        rightBtn.setOnClickListener(rightBtnClickListener);
        mActivity = activity;
        if (activity != null) {
            backBtn.setOnClickListener(onClick);
        }
    }

    private OnClickListener onClick = new OnClickListener() {
        public void onClick(View v) {
            System.out.println("点击");
            if (mActivity != null) {
                mActivity.finish();
                mActivity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        }
    };

    public void changeTitle(String title) {
        titleTxt.setText(title);
    }

    /**
     * Always returns false, so the key event is not reported as handled even after the activity
     * finishes.
     */
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mActivity != null) {
            mActivity.finish();
            mActivity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
        return false;
    }
}
