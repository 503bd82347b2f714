/*
 * Shows a modal alert with an optional title, a message, an optional cancel button and a confirm
 * button, each of which may run a callback. The constructor inflates the layout and binds the
 * views. setElement, setCancelButton and setSubmitButton then fill those views, and the nested
 * Builder gathers settings and applies them in that order in build(). Clicks from both buttons
 * reach onViewClicked, which dismisses the dialog first and then calls the stored listener. Empty
 * button labels fall back to string resources.
 */
package com.eldatia.kuaijiltg.app.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.utils.StringUtils;

public class HAlertDialog extends Dialog {

    @BindView(R.id.dialog_tv_title)
    TextView tvTitle;
    @BindView(R.id.dialog_tv_content)
    TextView tvContent;
    @BindView(R.id.dialog_btn_cancel)
    TextView btnCancel;
    @BindView(R.id.dialog_btn_submit)
    TextView btnSubmit;
    /**
     * The divider between the buttons. It is shown and hidden together with the cancel button, so
     * a lone confirm button has no stray border beside it.
     */
    @BindView(R.id.dialog_view_button_border)
    View viewButtonBorder;

    /**
     * Set by the button setters. Either may be null, and then a click only dismisses the dialog.
     */
    private OnButtonClickListener cancelListener;
    private OnButtonClickListener submitListener;

    public HAlertDialog(@NonNull Context context) {
        super(context, R.style.alert_dialog);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_alert, null);
        setContentView(v);
        // Binds the annotated fields and the click handler to the inflated view. Every setter
        // below reads these fields, so this call must stay in the constructor.
        ButterKnife.bind(this, v);
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public TextView getTvContent() {
        return tvContent;
    }

    /**
     * A null or empty title hides the title view completely; for example, setElement("", "Saved")
     * shows only the message. The content text is applied as given in every case.
     */
    public void setElement(String title, String content) {
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }
        tvContent.setText(content);
    }

    /**
     * Changes only the gravity of the message text. build() calls this only when a gravity other
     * than -1 was supplied.
     */
    public void setContentGrvity(int gravity) {
        tvContent.setGravity(gravity);
    }

    /**
     * When showCancel is false, the label and listener arguments are ignored and cancelListener
     * keeps whatever it held before. The hidden button can't be clicked, so that old value is
     * never reached.
     */
    public void setCancelButton(boolean showCancel, String cancelText, OnButtonClickListener listener) {
        if (showCancel) {
            btnCancel.setVisibility(View.VISIBLE);
            viewButtonBorder.setVisibility(View.VISIBLE);

            if (TextUtils.isEmpty(cancelText)) {
                btnCancel.setText(StringUtils.getString(getContext(), R.string.dialog_cancel));
            } else {
                btnCancel.setText(cancelText);
            }
            this.cancelListener = listener;
        } else {
            btnCancel.setVisibility(View.GONE);
            viewButtonBorder.setVisibility(View.GONE);
        }
    }

    /**
     * An empty label falls back to the dialog_confirm string. The listener is replaced every time,
     * even with null.
     */
    public void setSubmitButton(String submitText, OnButtonClickListener listener) {
        if (TextUtils.isEmpty(submitText)) {
            btnSubmit.setText(StringUtils.getString(getContext(), R.string.dialog_confirm));
        } else {
            btnSubmit.setText(submitText);
        }

        this.submitListener = listener;
    }

    @OnClick({R.id.dialog_btn_cancel, R.id.dialog_btn_submit})
    public void onViewClicked(View view) {
        // The dialog is dismissed before the callback runs, so the listener receives a dialog that
        // is already closed.
        if (view.getId() == R.id.dialog_btn_cancel) {
            dismiss();
            if (cancelListener != null) {
                cancelListener.onClick(this);
            }
        } else if (view.getId() == R.id.dialog_btn_submit) {
            dismiss();
            if (submitListener != null) {
                submitListener.onClick(this);
            }
        }
    }

    public interface OnButtonClickListener {
        void onClick(HAlertDialog dialog);
    }

    /**
     * Builds dialogs starting from these defaults: the cancel button is shown, cancelable and
     * close-on-outside-touch are both true, and gravity is -1, meaning the layout's own gravity is
     * kept. No view is touched until build(), so the setters may be called in any order, and where
     * two calls change the same setting the later one wins.
     */
    public static class Builder {

        private Context context;
        private String titleText;
        private String messageText;
        private int gravity = -1;
        private String cancelText;
        private String submitText;
        private boolean cancelButtonShow = true;
        private boolean canceledOnTouchOutside = true;
        private OnButtonClickListener cancelListener;
        private OnButtonClickListener submitListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setTitle(String text) {
            this.titleText = text;
            return this;
        }

        public Builder setMessage(String text) {
            this.messageText = text;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /**
         * Every cancel setter that takes a label also forces the button visible. For example,
         * setCancelButton(false) followed by setCancelButton("Later") shows the button again.
         */
        public Builder setCancelButton(String text) {
            this.cancelButtonShow = true;
            this.cancelText = text;
            return this;
        }

        public Builder setCancelButton(boolean visibility) {
            this.cancelButtonShow = visibility;
            return this;
        }

        public Builder setCancelButton(String text, OnButtonClickListener listener) {
            this.cancelButtonShow = true;
            this.cancelText = text;
            this.cancelListener = listener;
            return this;
        }

        /**
         * Leaves submitText unchanged, so the confirm label falls back to dialog_confirm unless
         * the two-argument form has set one.
         */
        public Builder setSubmitButton(OnButtonClickListener listener) {
            this.submitListener = listener;
            return this;
        }

        public Builder setSubmitButton(String text, OnButtonClickListener listener) {
            this.submitText = text;
            this.submitListener = listener;
            return this;
        }

        public HAlertDialog build() {
            // Each call creates a new dialog, so one Builder can produce several independent
            // dialogs with the same settings.
            HAlertDialog dialog = new HAlertDialog(context);
            dialog.setElement(titleText, messageText);
            dialog.setCancelButton(cancelButtonShow, cancelText, cancelListener);
            dialog.setSubmitButton(submitText, submitListener);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            // The same flag controls setCancelable, so setCanceledOnTouchOutside(false) also stops
            // the back key from closing the dialog.
            dialog.setCancelable(canceledOnTouchOutside);
            if (gravity != -1) {
                dialog.setContentGrvity(gravity);
            }
            return dialog;
        }
    }
}
