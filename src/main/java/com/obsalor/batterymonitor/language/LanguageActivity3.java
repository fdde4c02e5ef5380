/*
 * Shows the app's language picker, marks the saved choice and switches the app locale when the
 * user confirms a new one. A stored integer preference, "LANGUAGEPOSITION" (0 to 10), is the
 * shared state: initLanguageData reads it to fill the current-language label and highlight one of
 * eleven rows. Tapping a row opens a confirm dialog whose OK handler writes the row's index and
 * passes a language code to setDefaultLanguageImg. That method maps the code to a Locale, writes
 * the index again, applies the locale through switchLanguage, refreshes the rows and closes the
 * screen. switchLanguage posts an EventBus ClassEvent, and onStringEvent uses it to re-translate
 * the visible views.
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
import com.obsalor.batterymonitor.uitils.BroadDialog;
import com.obsalor.batterymonitor.uitils.PreferenceUtils;
import com.obsalor.batterymonitor.uitils.ioc.OnClick;
import com.obsalor.batterymonitor.uitils.ioc.ViewById;
import com.obsalor.batterymonitor.uitils.ioc.ViewUtils;
import com.obsalor.batterymonitor.uitils.morelanguage.AppTextView;
import com.obsalor.batterymonitor.uitils.morelanguage.ClassEvent;
import com.obsalor.batterymonitor.uitils.morelanguage.ViewUtil;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LanguageActivity3 extends BaseActivity {
    /**
     * Toolbar views; only the center text (given the screen title in initTitle) and the left image
     * (closes the screen on click) are used by the code here.
     */
    @ViewById(R.id.toolBar)
    private Toolbar mToolBar;
    @ViewById(R.id.toolBarCenterLeftImg)
    private ImageView mToolBarCenterLeftImg;
    @ViewById(R.id.toolBarCenterTextView)
    private AppTextView mToolBarCenterTextView;
    @ViewById(R.id.toolBarCenterRightImg0)
    private ImageView mToolBarCenterRightImg0;
    @ViewById(R.id.toolBarCenterRightImg1)
    private ImageView mToolBarCenterRightImg1;
    @ViewById(R.id.toolBarCenterRightAppTextView)
    private AppTextView mToolBarCenterRightAppTextView;
    @ViewById(R.id.toolBarLinear)
    private LinearLayout mToolBarLinear;

    //获取当前选中的语言
    @ViewById(R.id.languageCurrentTitle)
    private AppTextView mLanguageCurrentTitle;
    /**
     * Label that initLanguageData fills with the display name of the stored language; if the
     * stored index is outside 0 to 10 it keeps whatever the layout set.
     */
    @ViewById(R.id.languageCurrentText)
    private AppTextView mLanguageCurrentText;
    @ViewById(R.id.languageCurrentRelat)
    private RelativeLayout mLanguageCurrentRelat;
    @ViewById(R.id.languageCurrentLinear)
    private LinearLayout mLanguageCurrentLinear;

    //获取所有的语言种类
    //获取每行条目LinearLayout对象
    @ViewById(R.id.languageItemLinearChinese)
    private LinearLayout mLanguageItemLinearChinese;
    /**
     * Each language has a clickable row container, a small text (Q), a header text (H) and a pair
     * of lines; setIsSelectItem styles the text, header and lines of a row as one unit.
     */
    @ViewById(R.id.languageEngItemLinear)
    private LinearLayout mLanguageEngItemLinear;

    //获取选中myQuote对象
    @ViewById(R.id.languageQTextChinese)
    private AppTextView mLanguageQTextChinese;
    @ViewById(R.id.languageQTextEnglish)
    private AppTextView mLanguageQTextEnglish;

    //获取HEAD标题对象
    @ViewById(R.id.languageHTextChinese)
    private TextView mLanguageHTextChinese;
    /**
     * Header texts get a larger size only while their row is selected, so they are typed as plain
     * TextView, the type setIsSelectItem accepts.
     */
    @ViewById(R.id.languageHTextEnglish)
    private TextView mLanguageHTextEnglish;


    /**
     * The Ned, Pol, Deu, Fra, Pro, Pyc, Esp, Jap and Ita groups follow the same layout. The stored
     * index for Pyc is 6, for Esp is 7 and for Pro is 8, which does not match the order the fields
     * are declared in.
     */
    @ViewById(R.id.languageNedItemLinear)
    private LinearLayout mLanguageNedItemLinear;

    @ViewById(R.id.languageQTextNed)
    private AppTextView mLanguageQTextNed;

    @ViewById(R.id.languageHTextNed)
    private TextView mLanguageHTextNed;

    @ViewById(R.id.languagePolItemLinear)
    private LinearLayout mLanguagePolItemLinear;
    @ViewById(R.id.languageQTextPol)
    private AppTextView mLanguageQTextPol;
    @ViewById(R.id.languageHTextPol)
    private TextView mLanguageHTextPol;

    @ViewById(R.id.languageDeuItemLinear)
    private LinearLayout mLanguageDeuItemLinear;
    @ViewById(R.id.languageQTextDeu)
    private AppTextView mLanguageQTextDeu;
    @ViewById(R.id.languageHTextDeu)
    private TextView mLanguageHTextDeu;

    @ViewById(R.id.languageFraItemLinear)
    private LinearLayout mLanguageFraItemLinear;
    @ViewById(R.id.languageQTextFra)
    private AppTextView mLanguageQTextFra;
    @ViewById(R.id.languageHTextFra)
    private TextView mLanguageHTextFra;

    @ViewById(R.id.languageProItemLinear)
    private LinearLayout mLanguageProItemLinear;
    @ViewById(R.id.languageQTextPro)
    private AppTextView mLanguageQTextPro;
    @ViewById(R.id.languageHTextPro)
    private TextView mLanguageHTextPro;

    @ViewById(R.id.languagePycItemLinear)
    private LinearLayout mLanguagePycItemLinear;
    @ViewById(R.id.languageQTextPyc)
    private AppTextView mLanguageQTextPyc;
    @ViewById(R.id.languageHTextPyc)
    private TextView mLanguageHTextPyc;

    @ViewById(R.id.languageEspItemLinear)
    private LinearLayout mLanguageEspItemLinear;
    @ViewById(R.id.languageQTextEsp)
    private AppTextView mLanguageQTextEsp;
    @ViewById(R.id.languageHTextEsp)
    private TextView mLanguageHTextEsp;

    @ViewById(R.id.languageJapItemLinear)
    private LinearLayout mLanguageJapItemLinear;
    @ViewById(R.id.languageQTextJap)
    private AppTextView mLanguageQTextJap;
    @ViewById(R.id.languageHTextJap)
    private TextView mLanguageHTextJap;

    @ViewById(R.id.languageItaItemLinear)
    private LinearLayout mLanguageItaItemLinear;
    @ViewById(R.id.languageQTextIta)
    private AppTextView mLanguageQTextIta;
    @ViewById(R.id.languageHTextIta)
    private TextView mLanguageHTextIta;

    //第1个条目中的横线
    @ViewById(R.id.greenlineChinese)
    private View mGreenlineChinese;
    /**
     * Each row has a green and a white line and exactly one of them is visible: green for the
     * selected row, white for the others.
     */
    @ViewById(R.id.whitelineChinese)
    private View mWhitelineChinese;

    //第2个条目中的横线
    @ViewById(R.id.greenlineEnglish)
    private View mGreenlineEnglish;
    @ViewById(R.id.whitelineEnglish)
    private View mWhitelineEnglish;

    //第3个条目中的横线
    @ViewById(R.id.greenlineNed)
    private View mGreenlineNed;
    @ViewById(R.id.whitelineNed)
    private View mWhitelineNed;

    //第4个条目中的横线
    @ViewById(R.id.greenlinePol)
    private View mGreenlinePol;
    @ViewById(R.id.whitelinePol)
    private View mWhitelinePol;

    //第5个条目中的横线
    @ViewById(R.id.greenlineDeu)
    private View mGreenlineDeu;
    @ViewById(R.id.whitelineDeu)
    private View mWhitelineDeu;

    //第6个条目中的横线
    @ViewById(R.id.greenlineFra)
    private View mGreenlineFra;
    @ViewById(R.id.whitelineFra)
    private View mWhitelineFra;

    //第7个条目中的横线
    @ViewById(R.id.greenlinePyc)
    private View mGreenlinePyc;
    @ViewById(R.id.whitelinePyc)
    private View mWhitelinePyc;

    //第8个条目中的横线
    @ViewById(R.id.greenlineEsp)
    private View mGreenlineEsp;
    @ViewById(R.id.whitelineEsp)
    private View mWhitelineEsp;

    //第9个条目中的横线
    @ViewById(R.id.greenlinePro)
    private View mGreenlinePro;
    @ViewById(R.id.whitelinePro)
    private View mWhitelinePro;

    //第10个条目中的横线
    @ViewById(R.id.greenlineJap)
    private View mGreenlineJap;
    @ViewById(R.id.whitelineJap)
    private View mWhitelineJap;

    //第11个条目中的横线
    @ViewById(R.id.greenlineIta)
    private View mGreenlineIta;
    @ViewById(R.id.whitelineIta)
    private View mWhitelineIta;

    /**
     * Last value read from the "LANGUAGEPOSITION" preference; it is refreshed on every
     * initLanguageData call and only read by the switch there.
     */
    private int languagePosition;

    //设置默认语言
    private Locale mLocale;

    /**
     * Left empty because all view work here depends on fields that are bound in setContentView and
     * on the stored preference, and that work is done in initData.
     */
    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        //初始化语言
        initLanguageData();
    }

    /**
     * Turns the stored index into UI state: index 0 to 10 selects one language name and one
     * highlighted row. Every row is restyled on each call, so calling it again after a change
     * clears the previous highlight.
     */
    private void initLanguageData() {
        // The same key is written by the dialog handlers and by setDefaultLanguageImg, so all
        // three must agree on the index numbering.
        languagePosition = PreferenceUtils.getInt(LanguageActivity3.this, "LANGUAGEPOSITION");
        // Each case passes exactly one true to initStartSet, at the position that matches its
        // index. Example: stored 7 gives the spanish label, and only the eighth flag (spanish) is
        // true, which highlights the Esp row.
        switch (languagePosition) {
            case 0:
                mLanguageCurrentText.setText(LanguageActivity3.this.getString(R.string.simplechinese));
                initStartSet(true, false, false, false, false, false, false, false, false, false, false);
                break;
            case 1:
                mLanguageCurrentText.setText(LanguageActivity3.this.getString(R.string.english));
                initStartSet(false, true, false, false, false, false, false, false, false, false, false);
                break;
            case 2:
                mLanguageCurrentText.setText(LanguageActivity3.this.getString(R.string.nederlands));
                initStartSet(false, false, true, false, false, false, false, false, false, false, false);
                break;
            case 3:
                mLanguageCurrentText.setText(LanguageActivity3.this.getString(R.string.polski));
                initStartSet(false, false, false, true, false, false, false, false, false, false, false);
                break;
            case 4:
                mLanguageCurrentText.setText(LanguageActivity3.this.getString(R.string.deutsch));
                initStartSet(false, false, false, false, true, false, false, false, false, false, false);
                break;
            case 5:
                mLanguageCurrentText.setText(LanguageActivity3.this.getString(R.string.français));
                initStartSet(false, false, false, false, false, true, false, false, false, false, false);
                break;
            // Index 6 is the Russian entry, which uses the Pyc views in initStartSet.
            case 6:
                mLanguageCurrentText.setText(LanguageActivity3.this.getString(R.string.russian));
                initStartSet(false, false, false, false, false, false, true, false, false, false, false);
                break;
            case 7:
                mLanguageCurrentText.setText(LanguageActivity3.this.getString(R.string.spanish));
                initStartSet(false, false, false, false, false, false, false, true, false, false, false);
                break;
            case 8:
                mLanguageCurrentText.setText(LanguageActivity3.this.getString(R.string.portuguese));
                initStartSet(false, false, false, false, false, false, false, false, true, false, false);
                break;
            case 9:
                mLanguageCurrentText.setText(LanguageActivity3.this.getString(R.string.japanese));
                initStartSet(false, false, false, false, false, false, false, false, false, true, false);
                break;
            case 10:
                mLanguageCurrentText.setText(LanguageActivity3.this.getString(R.string.italian));
                initStartSet(false, false, false, false, false, false, false, false, false, false, true);
                break;
            // An unknown index (for example a value written by other code) leaves every row in its
            // current style and the label unchanged.
            default:
                break;
        }

    }

    //添加不同语言时这个选中需要修改
    private void initStartSet(boolean chinese, boolean english, boolean dutch, boolean polish, boolean german, boolean french, boolean russian, boolean spanish, boolean portuguese, boolean japanese, boolean italian) {
        setIsSelectItem(mLanguageQTextChinese, mLanguageHTextChinese, mGreenlineChinese, mWhitelineChinese, chinese);
        setIsSelectItem(mLanguageQTextEnglish, mLanguageHTextEnglish, mGreenlineEnglish, mWhitelineEnglish, english);
        setIsSelectItem(mLanguageQTextNed, mLanguageHTextNed, mGreenlineNed, mWhitelineNed, dutch);
        setIsSelectItem(mLanguageQTextPol, mLanguageHTextPol, mGreenlinePol, mWhitelinePol, polish);
        setIsSelectItem(mLanguageQTextDeu, mLanguageHTextDeu, mGreenlineDeu, mWhitelineDeu, german);
        setIsSelectItem(mLanguageQTextFra, mLanguageHTextFra, mGreenlineFra, mWhitelineFra, french);
        // Russian is shown by the Pyc views, Spanish by the Esp views and Portuguese by the Pro
        // views, in index order 6, 7 and 8.
        setIsSelectItem(mLanguageQTextPyc, mLanguageHTextPyc, mGreenlinePyc, mWhitelinePyc, russian);
        setIsSelectItem(mLanguageQTextEsp, mLanguageHTextEsp, mGreenlineEsp, mWhitelineEsp, spanish);
        setIsSelectItem(mLanguageQTextPro, mLanguageHTextPro, mGreenlinePro, mWhitelinePro, portuguese);
        setIsSelectItem(mLanguageQTextJap, mLanguageHTextJap, mGreenlineJap, mWhitelineJap, japanese);
        setIsSelectItem(mLanguageQTextIta, mLanguageHTextIta, mGreenlineIta, mWhitelineIta, italian);
    }

    private void clearSet() {
        setIsSelectItem(null, null, null, null, true);

    }

    /**
     * Applies the selected or unselected look to one row. The text sizes use the TextView default
     * unit, scaled pixels, so the 15 vs 12 header size follows the user's font scale.
     */
    private void setIsSelectItem(TextView languageText, TextView headText, View greenLine, View whiteLine, boolean selected) {
        if (selected) {
            languageText.setTextSize(12);
            // Selected rows use a fully opaque accent color with red 58, green 229 and blue 255 on
            // both texts; unselected rows use white.
            languageText.setTextColor(Color.argb(255, 58, 229, 255));
            headText.setTextSize(15);
            headText.setTextColor(Color.argb(255, 58, 229, 255));
            // Showing the green line and hiding the white line with GONE, not INVISIBLE, means the
            // hidden line takes no layout space.
            greenLine.setVisibility(View.VISIBLE);
            whiteLine.setVisibility(View.GONE);
        } else {
            languageText.setTextSize(12);
            languageText.setTextColor(Color.WHITE);
            headText.setTextSize(12);
            headText.setTextColor(Color.WHITE);
            greenLine.setVisibility(View.GONE);
            whiteLine.setVisibility(View.VISIBLE);

        }
    }

    @Override
    protected void setContentView() {
        // The layout must be set before binding, because the annotated fields are looked up in
        // this content view.
        setContentView(R.layout.activity_language3);
        // No field here is assigned directly, so initLanguageData and initTitle depend on this
        // bind having already run for the annotated views.
        ViewUtils.bind(LanguageActivity3.this);
        // greenrobot EventBus requires at least one @Subscribe method on a registered object,
        // which onStringEvent provides. It throws if the same object is registered twice, so this
        // must run once per instance. It is paired with the unregister in onDestroy.
        EventBus.getDefault().register(LanguageActivity3.this);//EventBus注册
    }

    //EventBus用于刷新界面语言
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(ClassEvent event) {
        // Receives the ClassEvent that switchLanguage posts. MAIN thread mode means the view
        // updates below run on the UI thread even if the post came from another thread.
        Log.d("test", "LangeChangeActivity got message:" + event);
        // Passes the activity's root content view so that every view under it can be refreshed for
        // the new locale, not only the rows.
        ViewUtil.updateViewLanguage(findViewById(android.R.id.content));
    }

    //标题栏
    @Override
    protected void initTitle() {
        // Read through getString, so the title uses the locale currently set on this activity's
        // resources.
        mToolBarCenterTextView.setText(getString(R.string.selectLanguage));
    }

    /**
     * Only clicks on views whose ids are listed in the annotation reach this handler; the switch
     * below compares the id with R.id constants, and an id without a case falls through to default
     * and does nothing.
     */
    @OnClick({2131296635, 2131296486, 2131296487, 2131296470, 2131296489, 2131296490, 2131296469, 2131296472,
            2131296492, 2131296471, 2131296491, 2131296488, 2131296485})
    private void toolBarCenterLeftImgClick(View view) {
        switch (view.getId()) {
            // The toolbar's left image closes the picker without changing any stored value.
            case R.id.toolBarCenterLeftImg:
                finish();
                break;
            case R.id.languageItemLinearChinese:
                // The confirm dialog's message is the prompt string, a space and the language's
                // display name, for example the prompt followed by the English name for the
                // English row. Nothing is stored until OK is pressed.
                BroadDialog.baseDialog(LanguageActivity3.this, getString(R.string.tishi), getString(R.string.changeLanguagepoing) + " " + getString(R.string.simplechinese),
                        getString(R.string.cancel), getString(R.string.ok)).setOnClickListener(new BroadDialog.OnClickListener() {
                    @Override
                    public void okClick(View v) {
                        // Writes the index before calling setDefaultLanguageImg, which writes the
                        // same value again from the code, so both writes agree.
                        PreferenceUtils.setInt(LanguageActivity3.this, "LANGUAGEPOSITION", 0);
                        // The language code passed here picks the Locale branch in
                        // setDefaultLanguageImg; "zh" matches the first test there.
                        setDefaultLanguageImg("zh");

                    }

                    // Cancel leaves the preference, locale and screen unchanged.
                    @Override
                    public void canceleClick(View v) {

                    }
                });

                break;
            case R.id.languageEngItemLinear:
                BroadDialog.baseDialog(LanguageActivity3.this, getString(R.string.tishi),
                        getString(R.string.changeLanguagepoing) + " " + getString(R.string.english),
                        getString(R.string.cancel), getString(R.string.ok)).setOnClickListener(new BroadDialog.OnClickListener() {
                    @Override
                    public void okClick(View v) {
                        PreferenceUtils.setInt(LanguageActivity3.this, "LANGUAGEPOSITION", 1);
                        setDefaultLanguageImg("en");
                    }

                    @Override
                    public void canceleClick(View v) {

                    }
                });
                break;

            case R.id.languageNedItemLinear:
                BroadDialog.baseDialog(LanguageActivity3.this, getString(R.string.tishi), getString(R.string.changeLanguagepoing) + " " + getString(R.string.nederlands),
                        getString(R.string.cancel), getString(R.string.ok)).setOnClickListener(new BroadDialog.OnClickListener() {
                    @Override
                    public void okClick(View v) {
                        PreferenceUtils.setInt(LanguageActivity3.this, "LANGUAGEPOSITION", 2);
                        setDefaultLanguageImg("nl");
                    }

                    @Override
                    public void canceleClick(View v) {

                    }
                });
                break;
            case R.id.languagePolItemLinear:
                BroadDialog.baseDialog(LanguageActivity3.this, getString(R.string.tishi), getString(R.string.changeLanguagepoing) + " " + getString(R.string.polski),
                        getString(R.string.cancel), getString(R.string.ok)).setOnClickListener(new BroadDialog.OnClickListener() {
                    @Override
                    public void okClick(View v) {
                        PreferenceUtils.setInt(LanguageActivity3.this, "LANGUAGEPOSITION", 3);
                        setDefaultLanguageImg("pl");
                    }

                    @Override
                    public void canceleClick(View v) {

                    }
                });
                break;
            case R.id.languageDeuItemLinear:
                BroadDialog.baseDialog(LanguageActivity3.this, getString(R.string.tishi), getString(R.string.changeLanguagepoing) + " " + getString(R.string.deutsch),
                        getString(R.string.cancel), getString(R.string.ok)).setOnClickListener(new BroadDialog.OnClickListener() {
                    @Override
                    public void okClick(View v) {
                        PreferenceUtils.setInt(LanguageActivity3.this, "LANGUAGEPOSITION", 4);
                        setDefaultLanguageImg("de");
                    }

                    @Override
                    public void canceleClick(View v) {

                    }
                });
                break;
            case R.id.languageFraItemLinear:
                BroadDialog.baseDialog(LanguageActivity3.this, getString(R.string.tishi), getString(R.string.changeLanguagepoing) + " " + getString(R.string.français),
                        getString(R.string.cancel), getString(R.string.ok)).setOnClickListener(new BroadDialog.OnClickListener() {
                    @Override
                    public void okClick(View v) {
                        PreferenceUtils.setInt(LanguageActivity3.this, "LANGUAGEPOSITION", 5);
                        setDefaultLanguageImg("fr");
                    }

                    @Override
                    public void canceleClick(View v) {

                    }
                });
                break;
            // The Pro row stores index 8 and code "pt", the Esp row index 7 and "es", and the Pyc
            // row index 6 and "ru", matching the cases in initLanguageData.
            case R.id.languageProItemLinear:
                BroadDialog.baseDialog(LanguageActivity3.this, getString(R.string.tishi), getString(R.string.changeLanguagepoing) + " " + getString(R.string.portuguese),
                        getString(R.string.cancel), getString(R.string.ok)).setOnClickListener(new BroadDialog.OnClickListener() {
                    @Override
                    public void okClick(View v) {
                        PreferenceUtils.setInt(LanguageActivity3.this, "LANGUAGEPOSITION", 8);
                        setDefaultLanguageImg("pt");
                    }

                    @Override
                    public void canceleClick(View v) {

                    }
                });
                break;
            case R.id.languageEspItemLinear:
                BroadDialog.baseDialog(LanguageActivity3.this, getString(R.string.tishi), getString(R.string.changeLanguagepoing) + " " + getString(R.string.spanish),
                        getString(R.string.cancel), getString(R.string.ok)).setOnClickListener(new BroadDialog.OnClickListener() {
                    @Override
                    public void okClick(View v) {
                        PreferenceUtils.setInt(LanguageActivity3.this, "LANGUAGEPOSITION", 7);
                        setDefaultLanguageImg("es");
                    }

                    @Override
                    public void canceleClick(View v) {

                    }
                });
                break;
            case R.id.languagePycItemLinear:
                BroadDialog.baseDialog(LanguageActivity3.this, getString(R.string.tishi), getString(R.string.changeLanguagepoing) + " " + getString(R.string.russian),
                        getString(R.string.cancel), getString(R.string.ok)).setOnClickListener(new BroadDialog.OnClickListener() {
                    @Override
                    public void okClick(View v) {
                        PreferenceUtils.setInt(LanguageActivity3.this, "LANGUAGEPOSITION", 6);
                        setDefaultLanguageImg("ru");
                    }

                    @Override
                    public void canceleClick(View v) {

                    }
                });
                break;
            case R.id.languageJapItemLinear:
                BroadDialog.baseDialog(LanguageActivity3.this, getString(R.string.tishi),
                        getString(R.string.changeLanguagepoing) + " " + getString(R.string.japanese),
                        getString(R.string.cancel), getString(R.string.ok))
                        .setOnClickListener(new BroadDialog.OnClickListener() {
                            @Override
                            public void okClick(View view) {
                                PreferenceUtils.setInt(LanguageActivity3.this, "LANGUAGEPOSITION", 9);
                                setDefaultLanguageImg("ja");
                            }

                            @Override
                            public void canceleClick(View view) {

                            }
                        });
                break;
            case R.id.languageItaItemLinear:
                BroadDialog.baseDialog(LanguageActivity3.this, getString(R.string.tishi),
                        getString(R.string.changeLanguagepoing) + " " + getString(R.string.italian),
                        getString(R.string.cancel), getString(R.string.ok))
                        .setOnClickListener(new BroadDialog.OnClickListener() {
                            @Override
                            public void okClick(View view) {
                                PreferenceUtils.setInt(LanguageActivity3.this, "LANGUAGEPOSITION", 10);
                                setDefaultLanguageImg("it");
                            }

                            @Override
                            public void canceleClick(View view) {

                            }
                        });
                break;
            // Any other id that reaches the handler has no effect.
            default:
                break;

        }
    }

    /**
     * Maps a language code to a Locale and saves its index by substring tests in a fixed order, so
     * the first matching code wins. Example: "ja" fails zh, en, nl, pl, de, fr, ru, es and pt,
     * then matches ja, stores 9 and picks Locale.JAPAN. A regioned value such as "zh-TW" still
     * matches "zh".
     */
    private void setDefaultLanguageImg(String locale) {
        Log.e("locale", "locale=" + locale);
        // A null or empty code returns early, so nothing is stored, applied or closed and the
        // screen stays open.
        if (locale == null || TextUtils.isEmpty(locale))
            return;
        if (locale.contains("zh")) {
            PreferenceUtils.setInt(LanguageActivity3.this, "LANGUAGEPOSITION", 0);
            mLocale = Locale.CHINESE;
        } else if (locale.contains("en")) {
            PreferenceUtils.setInt(LanguageActivity3.this, "LANGUAGEPOSITION", 1);
            mLocale = Locale.ENGLISH;
        } else if (locale.contains("nl")) {
            PreferenceUtils.setInt(LanguageActivity3.this, "LANGUAGEPOSITION", 2);
            // Dutch, Polish, Russian, Spanish and Portuguese use Locale values from Constans; the
            // others use JDK Locale constants.
            mLocale = Constans.Locale_NL;
        } else if (locale.contains("pl")) {
            PreferenceUtils.setInt(LanguageActivity3.this, "LANGUAGEPOSITION", 3);
            mLocale = Constans.Locale_PL;
        } else if (locale.contains("de")) {
            PreferenceUtils.setInt(LanguageActivity3.this, "LANGUAGEPOSITION", 4);
            // German, French, Japanese and Italian use country Locales such as GERMANY rather than
            // language-only constants; Chinese and English use language-only ones.
            mLocale = Locale.GERMANY;
        } else if (locale.contains("fr")) {
            PreferenceUtils.setInt(LanguageActivity3.this, "LANGUAGEPOSITION", 5);
            mLocale = Locale.FRANCE;
        } else if (locale.contains("ru")) {
            PreferenceUtils.setInt(LanguageActivity3.this, "LANGUAGEPOSITION", 6);
            mLocale = Constans.Locale_Russia;

        } else if (locale.contains("es")) {

            PreferenceUtils.setInt(LanguageActivity3.this, "LANGUAGEPOSITION", 7);
            mLocale = Constans.Locale_ES;
        } else if (locale.contains("pt")) {

            PreferenceUtils.setInt(LanguageActivity3.this, "LANGUAGEPOSITION", 8);
            mLocale = Constans.Locale_PT;
        } else if (locale.contains("ja")) {
            PreferenceUtils.setInt(LanguageActivity3.this, "LANGUAGEPOSITION", 9);
            mLocale = Locale.JAPAN;
        } else if (locale.contains("it")) {
            PreferenceUtils.setInt(LanguageActivity3.this, "LANGUAGEPOSITION", 10);
            mLocale = Locale.ITALY;
            //如果都不是则默认成英语
        } else {
            // Any non-empty code that matches no test, such as "ko", falls back to English and
            // index 1, so the stored value is always one initLanguageData knows.
            PreferenceUtils.setInt(LanguageActivity3.this, "LANGUAGEPOSITION", 1);
            mLocale = Locale.ENGLISH;
        }
        // The locale must be applied before initLanguageData, so the getString calls there return
        // the label in the new language.
        switchLanguage(mLocale);
        // Restyles the rows for the index just written before the screen closes.
        initLanguageData();
        // The picker closes after every successful change; returning to it later rereads the
        // preference.
        finish();
    }


    //切换语言
    public void switchLanguage(Locale locale) {
        Configuration configuration = getResources().getConfiguration();
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // This mutates the Configuration object that getConfiguration returned; the change takes
        // effect through the updateConfiguration call that follows.
        configuration.locale = locale;
        // Uses the current display metrics so that only the locale changes, not the screen density
        // or size settings.
        resources.updateConfiguration(configuration, dm);

        // The msg text is set but never read by onStringEvent here; the event type alone triggers
        // the refresh.
        ClassEvent classEvent = new ClassEvent();
        classEvent.msg = "do it";
        // Posts a plain String, which reaches only subscribers whose event parameter type matches
        // a String; this class has none.
        EventBus.getDefault().post("LAGUAGETAG");
        // Because this activity is registered, this post calls onStringEvent here in addition to
        // any other registered ClassEvent subscribers, which refreshes the visible text before
        // finish runs.
        EventBus.getDefault().post(classEvent);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching this activity after it is destroyed and
        // balances the register in setContentView.
        EventBus.getDefault().unregister(LanguageActivity3.this); //EventBus解除注册
    }

    //后退键
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the superclass's back handling, so the screen is closed even if that handling
        // does not finish it.
        finish();
    }
}
