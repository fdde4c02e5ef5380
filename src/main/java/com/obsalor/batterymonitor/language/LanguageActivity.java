/*
 * Lets the user switch the app between Chinese and English. setContentView inflates the layout,
 * binds the annotated views and click handlers through ViewUtils, and registers with EventBus;
 * onDestroy undoes the registration. initData then highlights the row for the saved
 * LANGUAGEPOSITION preference. Tapping a language row opens a confirmation dialog. Its OK stores 1
 * or 2 under that key, applies the matching Locale to the app's Resources, and posts events so
 * that subscribers such as onStringEvent relabel their views. It then redraws the highlight and
 * closes the screen.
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

public class LanguageActivity extends BaseActivity{

    @ViewById(R.id.toolBar)
    private Toolbar mToolBar;

    @ViewById(R.id.toolBarCenterRightAppTextView)
    private AppTextView mToolBarCenterRightAppTextView;

    @ViewById(R.id.toolBarCenterRightImg0)
    private ImageView mToolBarCenterRightImg0;

    @ViewById(R.id.toolBarCenterLeftImg)
    private ImageView mToolBarCenterLeftImg;

    @ViewById(R.id.toolBarLinear)
    private LinearLayout mToolBarLinear;

    @ViewById(R.id.toolBarCenterTextView)
    private AppTextView mToolBarCenterTextView;

    @ViewById(R.id.toolBarCenterRightImg1)
    private ImageView mToolBarCenterRightImg1;

    @ViewById(R.id.languageCurrentLinear)
    private LinearLayout mLanguageCurrentLinear;

    @ViewById(R.id.languageCurrentTitle)
    private AppTextView mLanguageCurrentTitle;

    @ViewById(R.id.languageCurrentRelat)
    private RelativeLayout mLanguageCurrentRelat;

    @ViewById(R.id.languageCurrentText)
    private AppTextView mLanguageCurrentText;

    @ViewById(R.id.languageItemLinearChinese)
    private LinearLayout mLanguageItemLinearChinese;

    @ViewById(R.id.languageHTextChinese)
    private TextView mLanguageHTextChinese;

    @ViewById(R.id.languageQTextChinese)
    private AppTextView mLanguageQTextChinese;

    @ViewById(R.id.whitelineChinese)
    private View mWhitelineChinese;

    @ViewById(R.id.greenlineChinese)
    private View mGreenlineChinese;

    @ViewById(R.id.languageItemLinear)
    private LinearLayout mLanguageItemLinear;

    @ViewById(R.id.languageHTextEnglish)
    private TextView mLanguageHTextEnglish;

    @ViewById(R.id.languageQTextEnglish)
    private AppTextView mLanguageQTextEnglish;

    @ViewById(R.id.whitelineEnglish)
    private View mWhitelineEnglish;

    @ViewById(R.id.greenlineEnglish)
    private View mGreenlineEnglish;

    /**
     * Last locale picked in setDefaultLanguageImg. It keeps its previous value, null at first,
     * when the given code matches no known language.
     */
    private Locale mLocale;
    private LanguageAdapter mLanguageAdapter;
    private List<LanguageEntity> mLanguageEntities;
    private int selectedId;
    private String languageq;
    private String languageh;
    private int languagePosition;


    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        initLanguageData();
    }

    private void initLanguageData() {

        // Read on each call, so after an OK handler stores a new value, this redraw shows the new
        // choice.
        languagePosition = PreferenceUtils.getInt(LanguageActivity.this, "LANGUAGEPOSITION");

        // 0 (nothing saved) and 1 both mean Chinese; anything else is English
        if(languagePosition ==1 || languagePosition == 0){
            // Selected row: its green line replaces the white one and its texts grow to 15 in the
            // highlight colour, while the other row drops to 12 in white. The current-language
            // label and both row captions are reloaded from string resources, so they follow the
            // locale just applied.
            mWhitelineChinese.setVisibility(View.GONE);
            mGreenlineChinese.setVisibility(View.VISIBLE);
            mWhitelineEnglish.setVisibility(View.VISIBLE);
            mGreenlineEnglish.setVisibility(View.GONE);

                mLanguageHTextChinese.setTextSize(15);
                mLanguageHTextChinese.setTextColor(Color.argb(0xFF, 0x3A, 0xE5, 0xFF));
                mLanguageQTextChinese.setTextSize(15);
                mLanguageQTextChinese.setTextColor(Color.argb(0xFF, 0x3A, 0xE5, 0xFF));
                mLanguageHTextEnglish.setTextSize(12);
                mLanguageHTextEnglish.setTextColor(Color.WHITE);
                mLanguageQTextEnglish.setTextSize(12);
                mLanguageQTextEnglish.setTextColor(Color.WHITE);
                mLanguageCurrentText.setText(getString(R.string.simplechinese));
                mToolBarCenterTextView.setText(getString(R.string.selectLanguage));
                mLanguageQTextChinese.setText(getString(R.string.simplechinese));
                mLanguageQTextEnglish.setText(getString(R.string.english));

        }else{
            // Mirror of the branch above, with English selected.
            mWhitelineChinese.setVisibility(View.VISIBLE);
            mGreenlineChinese.setVisibility(View.GONE);
            mWhitelineEnglish.setVisibility(View.GONE);
            mGreenlineEnglish.setVisibility(View.VISIBLE);
                mLanguageHTextEnglish.setTextSize(15);
                mLanguageHTextEnglish.setTextColor(Color.argb(0xFF , 0x3A, 0xE5, 0xFF));
                mLanguageQTextEnglish.setTextSize(15);
                mLanguageQTextEnglish.setTextColor(Color.argb(0xFF , 0x3A, 0xE5, 0xFF));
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
     * Runs on the main thread for every ClassEvent posted while this activity is registered,
     * including the one from its own switchLanguage, and hands the content view to
     * ViewUtil.updateViewLanguage.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(ClassEvent message) {

        Log.d("test", "LangeChangeActivity got message:" + message);
        ViewUtil.updateViewLanguage(this.findViewById(android.R.id.content));

    }


    private void setDefaultLanguageImg(String locale){

        Log.e("locale","locale="+locale);

        // Matching uses contains, tested in order, so "zh_CN" picks Chinese, and a code holding
        // both "en" and "es" picks English. An empty or null code does nothing, not even finish().
        if(locale != null &&  !TextUtils.isEmpty(locale)){
            if(locale.contains("zh")){
                mLocale = Locale.CHINESE;
            }else if(locale.contains("en")){
                mLocale = Locale.ENGLISH;
            }else if(locale.contains("fr")){
                mLocale = Locale.FRANCE;
            }else if(locale.contains("ru")){
                mLocale = Constans.Locale_Russia;
            }else if(locale.contains("ar")){
                mLocale = Constans.Locale_Arabic;
            }else if(locale.contains("es")){
                mLocale = Constans.Locale_Spanish;
            }

            // The locale is applied before initLanguageData so that getString there returns text
            // in the new language; finish() comes last and closes the screen once it is redrawn.
            switchLanguage(mLocale);
            initLanguageData();
            finish();
        }
    }


    public void switchLanguage(Locale locale) {
        // The Configuration is changed in place and pushed back through updateConfiguration, which
        // is what makes later getString calls in this app use the new locale.
        Configuration configuration = getResources().getConfiguration();
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();

        configuration.locale = locale;
        resources.updateConfiguration(configuration, dm);
         ClassEvent msg = new ClassEvent();
         msg.msg = "do it";
         // Two events go out: a plain String for any String subscribers, and a ClassEvent carrying
         // "do it". Because onStringEvent uses ThreadMode.MAIN and this runs on the main thread,
         // EventBus delivers the ClassEvent to this activity before post returns.
         EventBus.getDefault().post("LAGUAGETAG");
         EventBus.getDefault().post(msg);
    }


    @Override
    protected void initTitle() {
        mToolBarCenterTextView.setText(getString(R.string.selectLanguage));
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_language);
        ViewUtils.bind(this);
        // Registration comes after binding. onDestroy unregisters to match, since EventBus would
        // otherwise keep a reference to the finished activity.
        EventBus.getDefault().register(this);
    }

    @OnClick({R.id.toolBarCenterLeftImg, R.id.languageItemLinearChinese, R.id.languageItemLinear})
    private void toolBarCenterLeftImgClick(View view) {
        switch (view.getId()) {
            case R.id.toolBarCenterLeftImg: {
                finish();
            }
            break;
            case R.id.languageItemLinearChinese: {
                BroadDialog broadDialog = BroadDialog.getInstance();
                broadDialog.baseDialog(this, getString(R.string.tishi), getString(R.string.changeLanguagepoing) + " " + getString(R.string.simplechinese), getString(R.string.cancel), getString(R.string.ok)).setOnClickListener(new BroadDialog.OnClickListener() {
                    @Override
                    public void okClick(View view) {
                        // The preference must be written before setDefaultLanguageImg, because its
                        // call to initLanguageData reads it to pick the highlighted row.
                        PreferenceUtils.setInt(LanguageActivity.this, "LANGUAGEPOSITION", 1);
                        setDefaultLanguageImg("zh");
                    }

                    @Override
                    public void canceleClick(View view) {

                    }
                });
            }

            break;
            case R.id.languageItemLinear: {
                BroadDialog broadDialog = BroadDialog.getInstance();
                broadDialog.baseDialog(this, getString(R.string.tishi), getString(R.string.changeLanguagepoing) + " " + getString(R.string.english), getString(R.string.cancel), getString(R.string.ok)).setOnClickListener(new BroadDialog.OnClickListener() {
                    @Override
                    public void okClick(View view) {
                        // Written before setDefaultLanguageImg for the same reason as in the
                        // Chinese handler.
                        PreferenceUtils.setInt(LanguageActivity.this, "LANGUAGEPOSITION", 2);
                        setDefaultLanguageImg("en");
                    }

                    @Override
                    public void canceleClick(View view) {

                    }
                });
            }
            break;
        }
    }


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
