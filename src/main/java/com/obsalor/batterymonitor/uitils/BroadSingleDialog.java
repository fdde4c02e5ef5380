/*
 * Shows a dialog with a title, a message and two button labels from a layout resource, stretched
 * to three quarters of the screen width and a fixed share of its height. The dialog, the instance
 * and the click listener live in static fields. Every call therefore replaces the dialog that the
 * buttons and dissmissDialog act on, and a single listener handles clicks from any of them. The
 * listener is read when a button is pressed, so it can be set on the returned instance after the
 * dialog is shown.
 */
package com.obsalor.batterymonitor.uitils;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.obsalor.batterymonitor.R;

public class BroadSingleDialog {
    private static BroadSingleDialog baseDialog;
    private static AlertDialog dialogInde;
    private static BroadSingleDialog.OnClickListener onClickListener;

    public BroadSingleDialog(){

    }

    public static BroadSingleDialog getInstance(){
        if(baseDialog==null){
            baseDialog = new BroadSingleDialog();
        }
        return baseDialog;
    }

    /**
     * Returns the shared instance, created if getInstance has not run. The layout must still contain
     * both button ids, or setText throws a NullPointerException.
     */
    public static BroadSingleDialog baseDialog(Context context, String title, String content,
                                         String textcacel,String textok){

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final View view = LayoutInflater.from(context).inflate(R.layout.basesingledialog_layout, null);
        builder.setView(view);
        final TextView zhiweiTextView = view.findViewById(R.id.tishiTextView);
        // Concatenating with an empty string shows a null argument as the text "null" rather than
        // throwing.
        zhiweiTextView.setText(""+title);

        //展示内容
        final TextView content_TextView = view.findViewById(R.id.baseContentText);
        content_TextView.setText(""+content);

        //取消
        final TextView cacel_TextView = view.findViewById(R.id.btnCacelbase);
        cacel_TextView.setText(""+textcacel);
        cacel_TextView.setOnClickListener(v -> {
            // Dismisses first, then forwards the clicked view to the listener if one is set.
            dialogInde.dismiss();
            if(onClickListener!=null){
                onClickListener.canceleClick(v);
            }
        });

        //确定
        final TextView ok_TextView = view.findViewById(R.id.btnOKbase);
        ok_TextView.setText(""+textok);
        ok_TextView.setOnClickListener(v -> {
            dialogInde.dismiss();
            if(onClickListener!=null){
                onClickListener.okClick(v);
            }
        });


        dialogInde = builder.create();
        dialogInde.setCanceledOnTouchOutside(true);
        dialogInde.setCancelable(true);
        dialogInde.setOnKeyListener((dialog, keyCode, event) -> {
            // Only the search key is consumed; back presses and taps outside still cancel the
            // dialog.
            return keyCode == KeyEvent.KEYCODE_SEARCH;
        });
        dialogInde.show();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final Display display = wm.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogInde.getWindow().getAttributes();
        // On a 1920 px tall display, 1920 * 0.215 = 412.8, and the cast truncates it to 412 px.
        lp.height = (int) (display.getHeight() * 0.215);
        lp.width = (int) (display.getWidth() * 0.75);
        dialogInde.getWindow().setBackgroundDrawableResource(R.drawable.dialogshape);
        dialogInde.getWindow().setAttributes(lp);

        return getInstance();
    }

    /**
     * Closes the most recently built dialog from outside its buttons, and does nothing if none was
     * built or it is already closed.
     */
    public void dissmissDialog(){
        if(dialogInde!=null && dialogInde.isShowing()){
            dialogInde.dismiss();
        }
    }

    /**
     *点击监听
     *
     */
    public void setOnClickListener(BroadSingleDialog.OnClickListener onClickListener) {
        // Writes the static field, so the listener stays in effect for every later dialog until
        // replaced.
        this.onClickListener = onClickListener;

    }

    public interface OnClickListener {
        void okClick(View view);
        void canceleClick(View view);
    }




}
