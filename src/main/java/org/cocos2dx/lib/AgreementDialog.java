/*
 * Modal consent dialog with no title and a transparent window background, which cannot be closed
 * by the back key or an outside tap, so only its buttons end it. All four buttons share one
 * onClick, which turns the view id into an int code and passes it to the listener. The dialog
 * never dismisses itself; that is left to the listener.
 */
package org.cocos2dx.lib;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import cn.pelvovex.GuanDan.mi.R;

/**
 * Consent dialog that reports each button to a single listener as an int: ok 0, cancel 1,
 * privacy 2, terms 3.
 */
public class AgreementDialog extends Dialog implements View.OnClickListener {
    private AgreementClickListener mListener;
    private ImageButton mPrivacy;
    private ImageButton mTerms;
    private ImageButton mOK;
    private ImageButton mCancel;

    public AgreementDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //去除标题栏
        setContentView(R.layout.agreement_layout);
        setCancelable(false);

        Window window = getWindow();
        // A transparent background leaves only the layout's own drawables visible.
        window.setBackgroundDrawableResource(android.R.color.transparent);

        // These lookups happen in onCreate, which Dialog runs on first show, so the button fields
        // stay null until show() is called.
        mPrivacy = findViewById(R.id.agreement_data1);
        mTerms = findViewById(R.id.agreement_data2);
        mOK = findViewById(R.id.agreement_ok);
        mCancel = findViewById(R.id.agreement_cancel);

        mPrivacy.setOnClickListener(this);
        mTerms.setOnClickListener(this);
        mOK.setOnClickListener(this);
        mCancel.setOnClickListener(this);
    }

    /**
     * Can be called before show(). The listener is read at click time, and while it is null clicks
     * do nothing.
     */
    public void setClickListener(AgreementClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Only the four known ids are handled; any other view id falls through silently.
        switch (v.getId()) {
            case R.id.agreement_ok:
                if (mListener != null) {
                    mListener.onClickListener(0);
                }
                break;
            case R.id.agreement_cancel:
                if (mListener != null) {
                    mListener.onClickListener(1);
                }
                break;
            case R.id.agreement_data1:
                if (mListener != null) {
                    mListener.onClickListener(2);
                }
                break;
            case R.id.agreement_data2:
                if (mListener != null) {
                    mListener.onClickListener(3);
                }
                break;
        }
    }
}
