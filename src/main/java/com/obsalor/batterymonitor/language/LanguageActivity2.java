/*
 * Shows a fixed list of eleven languages in a RecyclerView and switches the app language after the
 * user confirms a choice in a dialog. initData builds the list and adapter, then reads the saved
 * position from preferences to label and highlight the current language. A tapped row opens a
 * confirmation dialog, and OK maps the row's position to a Locale. The code then updates the
 * resource configuration, posts EventBus events, saves the position and closes the screen. The
 * activity registers with EventBus while its layout is set up, unregisters in onDestroy, and
 * relabels its views when a ClassEvent arrives.
 */
package com.obsalor.batterymonitor.language;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsalor.batterymonitor.R;
import com.obsalor.batterymonitor.base.BaseActivity;
import com.obsalor.batterymonitor.base.Constans;
import com.obsalor.batterymonitor.dao.LanguageEntity;
import com.obsalor.batterymonitor.language.adapter.LanguageAdapter;
import com.obsalor.batterymonitor.uitils.PreferenceUtils;
import com.obsalor.batterymonitor.uitils.dialog.BaseDialog;
import com.obsalor.batterymonitor.uitils.ioc.OnClick;
import com.obsalor.batterymonitor.uitils.ioc.ViewById;
import com.obsalor.batterymonitor.uitils.ioc.ViewUtils;
import com.obsalor.batterymonitor.uitils.morelanguage.AppTextView;
import com.obsalor.batterymonitor.uitils.morelanguage.ClassEvent;
import com.obsalor.batterymonitor.uitils.morelanguage.ViewUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One onClick serves both adapter rows and the dialog's cancel button, told apart by view id.
 */
public class LanguageActivity2 extends BaseActivity implements View.OnClickListener {

    @ViewById(R.id.toolBarLinear)
    private LinearLayout mToolBarLinear;
    @ViewById(R.id.toolBarCenterLeftImg)
    private ImageView mToolBarCenterLeftImg;
    @ViewById(R.id.toolBarCenterTextView)
    private AppTextView mToolBarCenterTextView;
    @ViewById(R.id.toolBarCenterRightAppTextView)
    private AppTextView mToolBarCenterRightAppTextView;
    @ViewById(R.id.toolBarCenterRightImg0)
    private ImageView mToolBarCenterRightImg0;
    @ViewById(R.id.toolBarCenterRightImg1)
    private ImageView mToolBarCenterRightImg1;
    @ViewById(R.id.toolBar)
    private Toolbar mToolBar;
    @ViewById(R.id.languageCurrentTitle)
    private AppTextView mLanguageCurrentTitle;
    @ViewById(R.id.languageCurrentText)
    private AppTextView mLanguageCurrentText;
    @ViewById(R.id.languageCurrentRelat)
    private RelativeLayout mLanguageCurrentRelat;
    @ViewById(R.id.languageCurrentLinear)
    private LinearLayout mLanguageCurrentLinear;
    @ViewById(R.id.languageRecyclerView)
    private RecyclerView mLanguageRecyclerView;
    /**
     * Which row is highlighted is not kept here but in the static
     * LanguageAdapter.selectedPosition, set by initLanguageData.
     */
    private LanguageAdapter mLanguageAdapter;

    //弹框提示
    private BaseDialog dialog;
    private int selectedId;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_language2);
        // Binding must follow setContentView so the @ViewById fields can find their views in the
        // inflated layout.
        ViewUtils.bind(this);
        // Paired with the unregister in onDestroy; until then onStringEvent receives ClassEvent
        // posts.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initTitle() {
        mToolBarCenterTextView.setText(getString(R.string.selectLanguage));
    }

    @Override
    protected void initData() {
        // Order matters: initLanguageData calls notifyDataSetChanged on mLanguageAdapter, which
        // only exists after initSetData.
        initSetData();
        initLanguageData();
    }

    /**
     * 语言列表数据
     */
    private List<LanguageEntity> mLanguageEntities;

    private void initSetData() {
        mLanguageEntities = new ArrayList<>();
        mLanguageRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Each entry's list index equals its id and the case number used in initSetItemLan and
        // initLanguageData, so reordering or inserting entries means changing all three together.
        mLanguageEntities.add(new LanguageEntity(0l, getString(R.string.simplechinese), "中文(简体)", "zh"));
        mLanguageEntities.add(new LanguageEntity(1l, getString(R.string.english), "English", "en"));
        mLanguageEntities.add(new LanguageEntity(2l, getString(R.string.nederlands), "Nederlands", "nl"));
        mLanguageEntities.add(new LanguageEntity(3l, getString(R.string.polski), "Polski", "pl"));
        mLanguageEntities.add(new LanguageEntity(4l, getString(R.string.deutsch), "Deutsch", "de"));
        mLanguageEntities.add(new LanguageEntity(5l, getString(R.string.français), "Français", "fr"));
        mLanguageEntities.add(new LanguageEntity(6l, getString(R.string.russian), "Русский", "ru"));
        mLanguageEntities.add(new LanguageEntity(7l, getString(R.string.spanish), "Español", "es"));
        mLanguageEntities.add(new LanguageEntity(8l, getString(R.string.portuguese), "Protuguês", "pt"));
        mLanguageEntities.add(new LanguageEntity(9l, getString(R.string.japanese), "日本語の言語", "ja"));
        mLanguageEntities.add(new LanguageEntity(10l, getString(R.string.italian), "Italiano", "it"));

        mLanguageAdapter = new LanguageAdapter(this, mLanguageEntities);
        mLanguageRecyclerView.setAdapter(mLanguageAdapter);
        // The adapter reports row clicks to this activity, which reads the row's position from the
        // view tag.
        mLanguageAdapter.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBSCacelbase://弹框更换语言取消
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;
            case R.id.languageItemLinear://点击布局已经当前的语言
                // The tag is cast to int, so rows must carry an Integer position; tapping the
                // Deutsch row, for example, gives 4.
                initPopLan((int) v.getTag());
                break;
        }
    }

    private void initPopLan(final int i) {
        // An index outside 0..10 would throw here; the null check only covers a null element in
        // the list.
        LanguageEntity e = mLanguageEntities.get(i);
        if (e != null) {
            String languageq = e.getLanguageq();
            // The prompt is the localized change text, a space, then the entity's languageq value.
            dialog = new BaseDialog.Builder(this)
                    .setContentView(R.layout.basedialog_layout)
                    .setText(R.id.tishiBSTextView, getString(R.string.tishi))
                    .setText(R.id.baseBSContentText, getString(R.string.changeLanguagepoing) + " " + languageq)
                    .setText(R.id.btnBSCacelbase, getString(R.string.cancel))
                    .setText(R.id.btnBSOKbase, getString(R.string.ok))
                    .setCancelable(true)
                    .addDefaultAnimation()
                    .show();

            TextView btnBSCacelbase = (TextView) dialog.getView(R.id.btnBSCacelbase);
            // Cancel goes through this activity's onClick, while OK uses a lambda that captures
            // the row index i.
            btnBSCacelbase.setOnClickListener(this);
            TextView btnBSOKbase = (TextView) dialog.getView(R.id.btnBSOKbase);
            btnBSOKbase.setOnClickListener(view -> {
                if (dialog != null && dialog.isShowing()) {
                    // The dialog is dismissed before the language change so it is not left open
                    // when the activity finishes.
                    dialog.dismiss();
                }
                initSetItemLan(i);
            });
        }
    }


    private void initSetItemLan(int i) {
        // Maps a row position to a Locale, with several locales taken from Constans. For a value
        // outside 0..10 mLocale keeps whatever it held before and that value is still passed on.
        switch (i) {
            case 0:
                mLocale = Locale.CHINESE;
                break;
            case 1:
                mLocale = Locale.ENGLISH;
                break;
            case 2:
                mLocale = Constans.Locale_NL;
                break;
            case 3:
                mLocale = Constans.Locale_PL;
                break;
            case 4:
                mLocale = Locale.GERMANY;
                break;
            case 5:
                mLocale = Locale.FRANCE;
                break;
            case 6:
                mLocale = Constans.Locale_Russia;
                break;
            case 7:
                mLocale = Constans.Locale_ES;
                break;
            case 8:
                mLocale = Constans.Locale_PT;
                break;
            case 9:
                mLocale = Locale.JAPAN;
                break;
            case 10:
                mLocale = Locale.ITALY;
                break;
        }
        // switchLanguage saves the position that initLanguageData then reads back, so the current
        // label is refreshed before finish closes the screen.
        switchLanguage(mLocale, i);
        initLanguageData();
        finish();
    }

    private Locale mLocale;

    private String languageq;
    private String languageh;

    private void initLanguageData() {
        languagePosition = PreferenceUtils.getInt(LanguageActivity2.this, "LANGUAGEPOSITION");
        // 未知位置时默认选中英文
        int selected = 1;
        // Starting from 1 means both position 1 and any unmatched value highlight the English row,
        // but for unmatched values the current-language text is left unchanged.
        switch (languagePosition) {
            case 0:
                selected = 0;
                mLanguageCurrentText.setText(getString(R.string.simplechinese));
                break;
            case 1:
                mLanguageCurrentText.setText(getString(R.string.english));
                break;
            case 2:
                selected = 2;
                mLanguageCurrentText.setText(getString(R.string.nederlands));
                break;
            case 3:
                selected = 3;
                mLanguageCurrentText.setText(getString(R.string.polski));
                break;
            case 4:
                selected = 4;
                mLanguageCurrentText.setText(getString(R.string.deutsch));
                break;
            case 5:
                selected = 5;
                mLanguageCurrentText.setText(getString(R.string.français));
                break;
            case 6:
                selected = 6;
                mLanguageCurrentText.setText(getString(R.string.russian));
                break;
            case 7:
                selected = 7;
                mLanguageCurrentText.setText(getString(R.string.spanish));
                break;
            case 8:
                selected = 8;
                mLanguageCurrentText.setText(getString(R.string.portuguese));
                break;
            case 9:
                selected = 9;
                mLanguageCurrentText.setText(getString(R.string.japanese));
                break;
            case 10:
                selected = 10;
                mLanguageCurrentText.setText(getString(R.string.italian));
                break;
        }
        // Static, so every LanguageAdapter instance sees the same highlighted row.
        LanguageAdapter.selectedPosition = selected;
        mLanguageAdapter.notifyDataSetChanged();
    }


    /**
     * 定义一个接收函数
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(ClassEvent event) {
        Log.d("test", "LangeChangeActivity got message:" + event);
        // Re-applies text to every view under the content root, so this screen relabels itself
        // after the ClassEvent posted by switchLanguage.
        ViewUtil.updateViewLanguage(findViewById(android.R.id.content));
    }


    //进行语言的判断
    public void switchLanguage(Locale locale, int position) {
        //获得res资源对象
        Configuration config = getResources().getConfiguration();
        // The Configuration is fetched from these resources and modified in place, then written
        // back by updateConfiguration.
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        //设置 应用语言类型
        config.locale = locale;
        // Strings fetched through these resources after this call, such as those in
        // initLanguageData, use the new locale.
        resources.updateConfiguration(config, dm);
        ClassEvent event = new ClassEvent();
        event.msg = "do it";
        // Two posts: a plain String for subscribers taking String, and a ClassEvent that this
        // activity itself handles in onStringEvent on the main thread.
        EventBus.getDefault().post("LAGUAGETAG");
        EventBus.getDefault().post(event);
        // Saved after the events are posted, so a subscriber that reads LANGUAGEPOSITION while
        // handling them may still see the previous value.
        PreferenceUtils.setInt(LanguageActivity2.this, "LANGUAGEPOSITION", position);
    }

    @OnClick({R.id.toolBarCenterLeftImg, R.id.toolBarCenterRightImg0, R.id.toolBarCenterRightImg1})
    private void toolBarCenterLeftImgClick(View view) {
        // Only the left toolbar image has a case here, and it closes the screen.
        switch (view.getId()) {
            case R.id.toolBarCenterLeftImg:
                finish();
                break;
        }
    }

    private int languagePosition;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
