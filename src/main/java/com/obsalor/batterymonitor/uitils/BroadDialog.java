/*
 * Builds, shows and sizes a titled dialog with cancel and confirm buttons from a layout resource.
 * The dialog, the instance and the click listener are static fields. Each call therefore replaces
 * the dialog that the buttons dismiss, and one listener serves every later click. The listener is
 * read when a button is pressed, so setting it on the returned instance after baseDialog still
 * works.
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

public class BroadDialog {
    private static BroadDialog baseDialog;
    private static AlertDialog dialogInde;
    private static BroadDialog.OnClickListener onClickListener;

    public BroadDialog(){

    }

    /**
     * Creates the instance on first call and returns the same object afterward.
     */
    public static BroadDialog getInstance(){
        if(baseDialog==null){
            baseDialog = new BroadDialog();
        }
        return baseDialog;
    }

    /**
     * Builds and shows the dialog at once; returns the shared instance, created if getInstance has
     * not run.
     */
    public static BroadDialog baseDialog(Context context, String title, String content,
                                                String textcacel,String textok){

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final View view = LayoutInflater.from(context).inflate(R.layout.basenotcanceldialog_layout, null);
        builder.setView(view);
        final TextView zhiweiTextView = view.findViewById(R.id.tishiTextView);
        // String concatenation turns a null argument into the text "null" instead of throwing.
        zhiweiTextView.setText(""+title);

        //展示内容
        final TextView content_TextView = view.findViewById(R.id.baseContentText);
        content_TextView.setText(""+content);

        //取消
        final TextView cacel_TextView = view.findViewById(R.id.btnCacelbase);
        cacel_TextView.setText(""+textcacel);
        cacel_TextView.setOnClickListener(v -> {
            // Closes the dialog before the callback, so the listener runs with it already
            // dismissed.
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
            // Returning true consumes only the search key; back still cancels the dialog because
            // it is cancelable.
            return keyCode == KeyEvent.KEYCODE_SEARCH;
        });
        dialogInde.show();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final Display display = wm.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogInde.getWindow().getAttributes();
        // Sizes follow the default display: on a 1080 x 1920 screen the dialog is 810 px wide and
        // 432 px tall.
        lp.height = (int) (display.getHeight() * 0.225);
        lp.width = (int) (display.getWidth() * 0.75);
        dialogInde.getWindow().setBackgroundDrawableResource(R.drawable.dialogshape);
        dialogInde.getWindow().setAttributes(lp);

        return getInstance();
    }


    /**
     *点击监听
     *
     */
    public void setOnClickListener(BroadDialog.OnClickListener onClickListener) {
        // Assigns the static field, so the listener applies to every dialog this class builds
        // until it is replaced.
        this.onClickListener = onClickListener;

    }

    public interface OnClickListener {
        void okClick(View view);
        void canceleClick(View view);
    }




}
