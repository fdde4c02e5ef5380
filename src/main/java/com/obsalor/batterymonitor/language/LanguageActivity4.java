/*
 * Lets the user choose between simplified Chinese and English for the app. The chosen row is
 * stored as an int under "LANGUAGEPOSITION" (0 for Chinese, 1 for English), and initLanguageData
 * reads it back to highlight the matching row. Tapping a row opens a confirm dialog. On OK, the
 * position is saved, the code is mapped to a Locale, this activity's Resources configuration is
 * switched, EventBus events are posted, the rows are restyled and the screen closes. The activity
 * registers with EventBus when its layout is set and unregisters in onDestroy; in between, each
 * ClassEvent makes it refresh its own texts.
 */
package com.obsalor.batterymonitor.language;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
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
import com.obsalor.batterymonitor.uitils.BroadDialog;
import com.obsalor.batterymonitor.uitils.PreferenceUtils;
import com.obsalor.batterymonitor.uitils.ioc.OnClick;
import com.obsalor.batterymonitor.uitils.ioc.ViewById;
import com.obsalor.batterymonitor.uitils.ioc.ViewUtils;
import com.obsalor.batterymonitor.uitils.morelanguage.AppTextView;
import com.obsalor.batterymonitor.uitils.morelanguage.ClassEvent;
import com.obsalor.batterymonitor.uitils.morelanguage.ViewUtil;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LanguageActivity4 extends BaseActivity  {
    private List<LanguageEntity> mLanguageEntities ;
    private LanguageAdapter mLanguageAdapter;
    @ViewById(R.id.toolBarCenterTextView)
    private AppTextView mToolBarCenterTextView;
    @ViewById(R.id.toolBarCenterLeftImg)
    private ImageView mToolBarCenterLeftImg;
    @ViewById(R.id.toolBarCenterRightImg0)
    private ImageView mToolBarCenterRightImg0;
    @ViewById(R.id.toolBarCenterRightImg1)
    private ImageView mToolBarCenterRightImg1;
    @ViewById(R.id.toolBarCenterRightAppTextView)
    private AppTextView mToolBarCenterRightAppTextView;
    @ViewById(R.id.toolBar)
    private Toolbar mToolBar;
    @ViewById(R.id.toolBarLinear)
    private LinearLayout mToolBarLinear;
    @ViewById(R.id.languageItemLinear)
    private LinearLayout mLanguageItemLinear;
    @ViewById(R.id.whitelineChinese)
    private View mWhitelineChinese;
    @ViewById(R.id.greenlineChinese)
    private View mGreenlineChinese;
    @ViewById(R.id.languageItemLinearChinese)
    private LinearLayout mLanguageItemLinearChinese;
    @ViewById(R.id.languageHTextChinese)
    private TextView mLanguageHTextChinese;
    @ViewById(R.id.languageQTextChinese)
    private AppTextView mLanguageQTextChinese;
    @ViewById(R.id.whitelineEnglish)
    private View mWhitelineEnglish;
    @ViewById(R.id.greenlineEnglish)
    private View mGreenlineEnglish;
    @ViewById(R.id.languageHTextEnglish)
    private TextView mLanguageHTextEnglish;
    @ViewById(R.id.languageQTextEnglish)
    private AppTextView mLanguageQTextEnglish;
    @ViewById(R.id.languageCurrentLinear)
    private LinearLayout mLanguageCurrentLinear;
    @ViewById(R.id.languageCurrentRelat)
    private RelativeLayout mLanguageCurrentRelat;
    private Locale mLocale;
    @ViewById(R.id.languageCurrentTitle)
    private AppTextView mLanguageCurrentTitle;
    @ViewById(R.id.languageCurrentText)
    private AppTextView mLanguageCurrentText;
    private  int languagePosition;

    private String languageq;
    private String languageh;
    private int selectedId;

    @Override
    protected void initData() {
        initLanguageData();

    }

    /**
     * Restyles the two rows from the stored position: 0 selects the Chinese row and any other
     * value selects English. The selected row hides its white line, shows its green line and uses
     * size 15 in the highlight color, while the other row gets size 12 in white. For example, a
     * stored 1 takes the else branch, so mLanguageCurrentText shows the English string. Both
     * branches also reload the toolbar title and both row labels through getString, so calling
     * this after a locale switch picks up the new resources.
     */
    private void initLanguageData() {
        languagePosition =  PreferenceUtils.getInt(this,"LANGUAGEPOSITION");
        if (languagePosition == 0){
            mWhitelineChinese.setVisibility(View.GONE);
            mGreenlineChinese.setVisibility(View.VISIBLE);
            mWhitelineEnglish.setVisibility(View.VISIBLE);
            mGreenlineEnglish.setVisibility(View.GONE);
            mLanguageHTextChinese.setTextSize(15);
            mLanguageHTextChinese.setTextColor(Color.argb(255, 58, 229, 255));
            mLanguageQTextChinese.setTextSize(15);
            mLanguageQTextChinese.setTextColor(Color.argb(255, 58, 229, 255));
            mLanguageHTextEnglish.setTextSize(12);
            mLanguageHTextEnglish.setTextColor(Color.WHITE);
            mLanguageQTextEnglish.setTextSize(12);
            mLanguageQTextEnglish.setTextColor(Color.WHITE);
            mLanguageCurrentText.setText(getString(R.string.simplechinese));
            mToolBarCenterTextView.setText(getString(R.string.selectLanguage));
            mLanguageQTextChinese.setText(getString(R.string.simplechinese));
            mLanguageQTextEnglish.setText(getString(R.string.english));
        }else {
            mWhitelineChinese.setVisibility(View.VISIBLE);
            mGreenlineChinese.setVisibility(View.GONE);
            mWhitelineEnglish.setVisibility(View.GONE);
            mGreenlineEnglish.setVisibility(View.VISIBLE);
            mLanguageHTextEnglish.setTextSize(15);
            mLanguageHTextEnglish.setTextColor(Color.argb(255, 58, 229, 255));
            mLanguageQTextEnglish.setTextSize(15);
            mLanguageQTextEnglish.setTextColor(Color.argb(255, 58, 229, 255));
            mLanguageHTextChinese.setTextSize(12);
            mLanguageHTextChinese.setTextColor(Color.WHITE);
            mLanguageQTextChinese.setTextSize(12);
            mLanguageQTextChinese.setTextColor(Color.WHITE);
            mLanguageCurrentText.setText(getString(R.string.english));
            mToolBarCenterTextView.setText(getString(R.string.selectLanguage));
            mLanguageQTextChinese.setText(getString(R.string.simplechinese));
            mLanguageQTextEnglish.setText(getString(R.string.english));
        }

    }



    /**
     * Runs on the main thread for each ClassEvent posted to the default EventBus, including the
     * one switchLanguage posts from this activity, and hands the content root to ViewUtil so the
     * texts under it are refreshed for the new language.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(ClassEvent event) {
        Log.d("test", "LangeChangeActivity got message:" + event);
        ViewUtil.updateViewLanguage(findViewById(android.R.id.content));
    }

    @Override
    protected void initView() {

    }

    /**
     * Maps a code to a Locale by substring, checked in the order zh, en, fr, ru, ar, es, so
     * "zh_CN" still gives Locale.CHINESE. A code that matches none of these leaves mLocale at its
     * earlier value. Null or empty input returns without doing anything. Otherwise the locale is
     * applied, the rows are restyled and the screen finishes. The callers shown pass only "zh" and
     * "en".
     */
    private void setDefaultLanguageImg(String locale) {
        Log.e("locale","locale="+locale);
        if (locale != null && !TextUtils.isEmpty(locale)){
            if (locale.contains("zh")){
                mLocale = Locale.CHINESE;
            }else if(locale.contains("en")){
                mLocale = Locale.ENGLISH;
            }
            else if(locale.contains("fr")){
                mLocale = Locale.FRANCE;
            }
            else if(locale.contains("ru")){
                mLocale = Constans.Locale_Russia;
            }
            else if(locale.contains("ar")){
                mLocale = Constans.Locale_Arabic;
            }
            else if(locale.contains("es")){
                mLocale = Constans.Locale_Spanish;
            }
            switchLanguage(mLocale);
            initLanguageData();
            finish();

        }
    }

    /**
     * Writes the locale into the Configuration of this activity's Resources and pushes it back
     * with updateConfiguration, so later getString calls resolve in the new language. EventBus
     * dispatches by event type, so the String goes to String subscribers and the ClassEvent goes
     * to ClassEvent subscribers such as onStringEvent.
     */
    public void switchLanguage(Locale locale) {
        final Configuration configuration = getResources().getConfiguration();
        final Resources resources = getResources();
        final DisplayMetrics dm = resources.getDisplayMetrics();
        configuration.locale = locale;
        resources.updateConfiguration(configuration, dm);
        ClassEvent event = new ClassEvent();
        event.msg = "do it";
        EventBus.getDefault().post("LAGUAGETAG");
        EventBus.getDefault().post(event);
    }

    /**
     * initLanguageData sets this same title again each time it runs.
     */
    @Override
    protected void initTitle() {
        mToolBarCenterTextView.setText(getString(R.string.selectLanguage));
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_language);
        ViewUtils.bind(this);
        EventBus.getDefault().register(this);
    }


    /**
     * One handler serves all three ids and branches on the clicked view's id. Each row opens a
     * confirm dialog that names the target language. Only OK stores the position and switches the
     * language; cancel leaves both the preference and the locale unchanged.
     */
    @OnClick({
            R.id.languageItemLinearChinese,
            R.id.languageItemLinear,
            R.id.toolBarCenterLeftImg
    })
    private void toolBarCenterLeftImgClick(View v) {
        switch (v.getId()) {
            case R.id.languageItemLinearChinese:
                BroadDialog.baseDialog(LanguageActivity4.this, getString(R.string.tishi)
                        , getString(R.string.changeLanguagepoing) + " " + getString(R.string.simplechinese)
                        , getString(R.string.cancel), getString(R.string.ok)).setOnClickListener(new BroadDialog.OnClickListener() {
                    @Override
                    public void okClick(View view) {
                        // The position is saved before switching so that initLanguageData, which
                        // runs inside setDefaultLanguageImg, reads 0 and highlights the Chinese
                        // row.
                        PreferenceUtils.setInt(LanguageActivity4.this,"LANGUAGEPOSITION",0);
                        setDefaultLanguageImg("zh");
                    }

                    @Override
                    public void canceleClick(View view) {

                    }
                });
                break;
            case R.id.languageItemLinear:
                BroadDialog.baseDialog(LanguageActivity4.this, getString(R.string.tishi)
                        , getString(R.string.changeLanguagepoing) + " " + getString(R.string.english)
                        , getString(R.string.cancel), getString(R.string.ok)).setOnClickListener(new BroadDialog.OnClickListener() {
                    @Override
                    public void okClick(View view) {
                        // Stores 1, which initLanguageData treats as the English row.
                        PreferenceUtils.setInt(LanguageActivity4.this,"LANGUAGEPOSITION",1);
                        setDefaultLanguageImg("en");
                    }

                    @Override
                    public void canceleClick(View view) {

                    }

                });
                break;
            // The left toolbar image works as a back button.
            case R.id.toolBarCenterLeftImg:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the default EventBus from delivering events to this destroyed
        // activity and from keeping a reference to it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }
}
