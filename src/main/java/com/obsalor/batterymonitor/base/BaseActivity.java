package com.obsalor.batterymonitor.base;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有页面的基类: onCreate runs setContentView, initData, initView and initTitle in that order, and
 * keeps the list of live screens that the connection-lost dialog closes.
 */
public abstract class BaseActivity extends AppCompatActivity {
    //存活的页面
    private static List<BaseActivity> aliveActivities = new ArrayList<>();
    /**
     * Created on first showProgress and reused, so one screen never stacks two progress dialogs.
     */
    private ProgressDialog progressDialog;
    //结果提示图
    private ImageView resultImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added before the subclass steps run, so getAliveActivity already counts this screen
        // while they run.
        aliveActivities.add(this);
        // Subclasses bind their views (and register on EventBus) in setContentView, so it runs
        // before the three init steps that use those views.
        setContentView();
        initData();
        initView();
        initTitle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here so no progress dialog stays attached to a destroyed window.
        dismissProgress();
        aliveActivities.remove(this);
    }

    protected abstract void setContentView();

    protected abstract void initData();

    protected abstract void initView();

    protected abstract void initTitle();

    /**
     * Registers a screen's receiver for this app's own broadcasts. From API 33 it must say it is
     * not exported; targeting 34 it throws otherwise.
     */
    protected void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    /**
     * 页面跳转
     */
    public void goActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * Number of live screens besides the calling one: 0 when only the caller is open.
     */
    public static int getAliveActivity() {
        return aliveActivities.size() - 1;
    }

    public static void clearAliveActivity() {
        // Only empties the list and finishes nothing; screens still open are then out of reach of
        // finishActivity.
        aliveActivities.clear();
    }

    /**
     * 关闭所有存活的页面
     */
    public static void finishActivity() {
        // A copy is walked, because each finished screen removes itself in onDestroy.
        for (BaseActivity activity : new ArrayList<>(aliveActivities)) {
            // Screens already finishing are skipped, so finish is not called on them twice.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 显示进度框
     */
    public void showProgress(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        // An already showing dialog just gets the new message in place.
        progressDialog.setMessage(message);
        // A dialog shown on a finishing screen can fail to attach to its window, so it is not
        // shown then.
        if (!progressDialog.isShowing() && !isFinishing()) {
            progressDialog.show();
        }
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 提示框: the message with an OK button that closes it.
     */
    public void showDialog(String message) {
        // No dialog for a finishing screen, for the same window reason as showProgress.
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * 显示结果图: the drawable over the whole content view until dismissResult.
     */
    public void showResult(int drawable) {
        // The old image is removed first, so at most one result image covers the screen.
        dismissResult();
        ViewGroup content = findViewById(android.R.id.content);
        // Null before the content view is set; nothing is shown then.
        if (content == null) {
            return;
        }
        resultImageView = new ImageView(this);
        resultImageView.setImageResource(drawable);
        resultImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Swallows touches while the verdict shows.
        resultImageView.setClickable(true);
        content.addView(resultImageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void dismissResult() {
        if (resultImageView != null) {
            ViewGroup parent = (ViewGroup) resultImageView.getParent();
            if (parent != null) {
                parent.removeView(resultImageView);
            }
            // Cleared after removal, so a second dismissResult does nothing.
            resultImageView = null;
        }
    }
}
