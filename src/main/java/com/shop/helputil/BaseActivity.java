/*
 * Base activity that removes the window title and offers shared UI helpers: a message dialog with
 * one or two buttons, a progress dialog, and a placeholder view for empty content. The message
 * dialog lives in a static field, so all BaseActivity instances share one slot. Each
 * showNormalDialog variant does nothing while that dialog is showing, and dismissNormalDialog,
 * finish and onDestroy dismiss it and clear the slot. The progress dialog is held per instance.
 * setNoDataView uses the views that initNoDataView stores, so initNoDataView must run first.
 */
package com.shop.helputil;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.iDengBao.PlaceOrder.R;

import utils.MyUtil;

public class BaseActivity extends Activity {
    /**
     * Static, so a dialog opened by one activity blocks new ones from any other activity until it
     * is dismissed, and any activity finishing clears it.
     */
    private static Dialog normalDialog = null;
    /**
     * These four views are null until initNoDataView looks them up inside the placeholder
     * container.
     */
    private TextView TVbutton;
    private TextView TVcontext;
    private TextView TVtitle;
    private ImageView img_icon;
    /**
     * Set by showDoingialog and cleared by dismissDoingDialog.
     */
    private Dialog doingdialog = null;

    @Override // android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 1 is Window.FEATURE_NO_TITLE; subclasses must keep calling super.onCreate before
        // setContentView, since the feature cannot be requested once content is set.
        requestWindowFeature(1);
    }

    /**
     * One-button form: the cancel button and both divider views are removed, so confirm is the
     * only action and it just dismisses the dialog.
     */
    public void showNormalDialog(String title, String content) {
        if (normalDialog == null || !normalDialog.isShowing()) {
            View clearView = LayoutInflater.from(this).inflate(R.layout.dialog_normal, null);
            TextView titleV = (TextView) clearView.findViewById(R.id.normal_dialog_title);
            TextView contentV = (TextView) clearView.findViewById(R.id.normal_dialog_content);
            TextView queding = (TextView) clearView.findViewById(R.id.normal_dialog_queding);
            TextView quxiao = (TextView) clearView.findViewById(R.id.normal_dialog_quxiao);
            View view = clearView.findViewById(R.id.normal_dialog_view);
            View view1 = clearView.findViewById(R.id.normal_dialog_view1);
            // 8 is View.GONE, so the removed views also give up their layout space.
            quxiao.setVisibility(8);
            view.setVisibility(8);
            view1.setVisibility(8);
            // When MyUtil.isString returns true for the title, the title view is removed instead
            // of receiving the text.
            if (MyUtil.isString(title)) {
                titleV.setVisibility(8);
            } else {
                titleV.setText(title);
            }
            contentV.setText(content);
            normalDialog = new Dialog(this, R.style.exit_dialog);
            // Not cancelable, so the back key and touches outside leave it open; only the button
            // handlers close it.
            normalDialog.setCancelable(false);
            // -1 is MATCH_PARENT for both width and height.
            normalDialog.setContentView(clearView, new LinearLayout.LayoutParams(-1, -1));
            // The dialog is stored in the shared field before this check, even when the activity
            // is finishing and the dialog is not shown.
            if (normalDialog != null && !isFinishing()) {
                normalDialog.show();
            }
            // Dismissing keeps the field set; the next show call finds it not showing and replaces
            // it.
            queding.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    BaseActivity.normalDialog.dismiss();
                }
            });
        }
    }

    /**
     * Two-button form: confirm runs the caller's listener, which must call dismissNormalDialog
     * itself if the dialog should close, while cancel dismisses it. Only the first divider is
     * removed.
     */
    public void showNormalDialog(String title, String content, View.OnClickListener listion) {
        if (normalDialog == null || !normalDialog.isShowing()) {
            View clearView = LayoutInflater.from(this).inflate(R.layout.dialog_normal, null);
            TextView titleV = (TextView) clearView.findViewById(R.id.normal_dialog_title);
            TextView contentV = (TextView) clearView.findViewById(R.id.normal_dialog_content);
            TextView queding = (TextView) clearView.findViewById(R.id.normal_dialog_queding);
            TextView quxiao = (TextView) clearView.findViewById(R.id.normal_dialog_quxiao);
            View view = clearView.findViewById(R.id.normal_dialog_view);
            view.setVisibility(8);
            if (MyUtil.isString(title)) {
                titleV.setVisibility(8);
            } else {
                titleV.setText(title);
            }
            contentV.setText(content);
            normalDialog = new Dialog(this, R.style.exit_dialog);
            normalDialog.setCancelable(false);
            normalDialog.setContentView(clearView, new LinearLayout.LayoutParams(-1, -1));
            normalDialog.show();
            queding.setOnClickListener(listion);
            quxiao.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    if (BaseActivity.normalDialog != null && BaseActivity.normalDialog.isShowing()) {
                        BaseActivity.normalDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Same as the two-button form, but the confirm button shows qdStr instead of its layout text.
     */
    public void showNormalDialog(String title, String content, String qdStr, View.OnClickListener listion) {
        if (normalDialog == null || !normalDialog.isShowing()) {
            View clearView = LayoutInflater.from(this).inflate(R.layout.dialog_normal, null);
            TextView titleV = (TextView) clearView.findViewById(R.id.normal_dialog_title);
            TextView contentV = (TextView) clearView.findViewById(R.id.normal_dialog_content);
            TextView queding = (TextView) clearView.findViewById(R.id.normal_dialog_queding);
            TextView quxiao = (TextView) clearView.findViewById(R.id.normal_dialog_quxiao);
            View view = clearView.findViewById(R.id.normal_dialog_view);
            view.setVisibility(8);
            if (MyUtil.isString(title)) {
                titleV.setVisibility(8);
            } else {
                titleV.setText(title);
            }
            queding.setText(qdStr);
            contentV.setText(content);
            normalDialog = new Dialog(this, R.style.exit_dialog);
            normalDialog.setCancelable(false);
            normalDialog.setContentView(clearView, new LinearLayout.LayoutParams(-1, -1));
            normalDialog.show();
            queding.setOnClickListener(listion);
            quxiao.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    if (BaseActivity.normalDialog != null && BaseActivity.normalDialog.isShowing()) {
                        BaseActivity.normalDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Each call builds a new progress dialog via MyUtil.doingDialog and overwrites any earlier
     * reference.
     */
    public void showDoingialog(String str) {
        this.doingdialog = MyUtil.doingDialog(this, str);
        this.doingdialog.show();
    }

    public void dismissDoingDialog() {
        if (this.doingdialog != null && this.doingdialog.isShowing()) {
            // An exception from dismiss is swallowed so the field is still cleared below.
            try {
                this.doingdialog.dismiss();
            } catch (Exception e) {
            }
            this.doingdialog = null;
        } else if (this.doingdialog != null) {
            this.doingdialog = null;
        }
    }

    /**
     * view is the placeholder container holding the noData_ children, and dis is the content view
     * it replaces. The button stays hidden when MyUtil.isString is true for butText2. A listener
     * is attached only when one is given.
     */
    public void initNoDataView(String title2, String context2, String butText2, View view, View dis, View.OnClickListener liston) {
        this.img_icon = (ImageView) view.findViewById(R.id.noData_img_icon);
        this.TVbutton = (TextView) view.findViewById(R.id.noData_button);
        this.TVcontext = (TextView) view.findViewById(R.id.noData_text);
        this.TVtitle = (TextView) view.findViewById(R.id.noData_title);
        this.TVcontext.setText(context2);
        this.TVtitle.setText(title2);
        if (MyUtil.isString(butText2)) {
            // 4 is View.INVISIBLE, so the button keeps its space in the layout.
            this.TVbutton.setVisibility(4);
        } else {
            this.TVbutton.setVisibility(0);
            this.TVbutton.setText(butText2);
            if (liston != null) {
                this.TVbutton.setOnClickListener(liston);
            }
        }
        view.setVisibility(0);
        dis.setVisibility(8);
    }

    /**
     * iconID -1 keeps the current icon. Each visibility argument is a View constant (0 visible, 4
     * invisible, 8 gone).
     */
    public void setNoDataView(int iconID, int imgVisibi, int titleVisibi, int contextVisibi, int butVisibi) {
        if (iconID != -1) {
            this.img_icon.setBackground(getResources().getDrawable(iconID));
        }
        this.img_icon.setVisibility(imgVisibi);
        this.TVtitle.setVisibility(titleVisibi);
        this.TVcontext.setVisibility(contextVisibi);
        this.TVbutton.setVisibility(butVisibi);
    }

    /**
     * Reverses initNoDataView's swap: it shows one view and hides the other, changing each only if
     * needed.
     */
    public void dismissNoDataView(View show, View hide) {
        if (show.getVisibility() != 0) {
            show.setVisibility(0);
        }
        if (hide.getVisibility() == 0) {
            hide.setVisibility(8);
        }
    }

    public void dismissNormalDialog() {
        if (normalDialog != null && normalDialog.isShowing()) {
            normalDialog.dismiss();
            normalDialog = null;
        } else if (normalDialog != null) {
            normalDialog = null;
        }
    }

    @Override // android.app.Activity
    public void finish() {
        // finish and onDestroy both clear the shared dialog; whichever runs second finds it
        // already dismissed or null.
        super.finish();
        if (normalDialog != null && normalDialog.isShowing()) {
            normalDialog.dismiss();
            normalDialog = null;
        } else {
            normalDialog = null;
        }
    }

    @Override // android.app.Activity
    protected void onDestroy() {
        super.onDestroy();
        if (normalDialog != null && normalDialog.isShowing()) {
            normalDialog.dismiss();
            normalDialog = null;
        } else {
            normalDialog = null;
        }
    }
}
