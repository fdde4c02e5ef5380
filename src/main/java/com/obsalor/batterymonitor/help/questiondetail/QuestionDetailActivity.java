/*
 * Shows one help topic's title and text, chosen by the help entry passed in the launching intent,
 * and closes when the toolbar's left image is tapped. setContentView inflates the layout and binds
 * the annotated view fields. initData can only fill the toolbar title and the content view after
 * that binding has run. initView and initTitle do nothing here.
 */
package com.obsalor.batterymonitor.help.questiondetail;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.ImageView;

import com.obsalor.batterymonitor.R;
import com.obsalor.batterymonitor.base.BaseActivity;
import com.obsalor.batterymonitor.help.entity.HelpEntity;
import com.obsalor.batterymonitor.uitils.ioc.OnClick;
import com.obsalor.batterymonitor.uitils.ioc.ViewById;
import com.obsalor.batterymonitor.uitils.ioc.ViewUtils;
import com.obsalor.batterymonitor.uitils.morelanguage.AppTextView;

public class QuestionDetailActivity extends BaseActivity {

    /**
     * The entry read from the intent extra "helpEntity". Only its help type is used, to pick which
     * strings to show.
     */
    private HelpEntity helpEntity;
    @ViewById(R.id.toolBarCenterLeftImg)
    private ImageView mToolBarCenterLeftImg;
    @ViewById(R.id.toolBarCenterTextView)
    private AppTextView mToolBarCenterTextView;
    @ViewById(R.id.questionDetailContentTextView)
    private AppTextView mQuestionDetailContentTextView;
    @ViewById(R.id.toolBar)
    private Toolbar mToolBar;

    @Override
    protected void initData() {
        getIntentData();
    }

    /**
     * Acts only when the intent action is exactly "HelpToQuestionDetail". Any other action, or
     * none, leaves the title and content as the layout set them.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        String action = intent.getAction();
        // The null check is already enough for equals below. TextUtils.isEmpty also turns away an
        // empty action before the comparison.
        if (action != null && !TextUtils.isEmpty(action)) {
            if (action.equals("HelpToQuestionDetail")) {
                helpEntity = intent.getParcelableExtra("helpEntity");
                // Help types are zero-based but the string resources start at 1. For example, type
                // 2 shows helpTitle3 and helpContent3.
                switch (helpEntity.getHelpType()) {
                    case 0:
                        mToolBarCenterTextView.setText(getString(R.string.helpTitle1));
                        mQuestionDetailContentTextView.setText(getString(R.string.helpContent1));
                        break;
                    case 1:
                        mToolBarCenterTextView.setText(getString(R.string.helpTitle2));
                        mQuestionDetailContentTextView.setText(getString(R.string.helpContent2));
                        break;
                    case 2:
                        mToolBarCenterTextView.setText(getString(R.string.helpTitle3));
                        mQuestionDetailContentTextView.setText(getString(R.string.helpContent3));
                        break;
                    case 3:
                        mToolBarCenterTextView.setText(getString(R.string.helpTitle4));
                        mQuestionDetailContentTextView.setText(getString(R.string.helpContent4));
                        break;
                    case 4:
                        mToolBarCenterTextView.setText(getString(R.string.helpTitle5));
                        mQuestionDetailContentTextView.setText(getString(R.string.helpContent5));
                        break;
                    case 5:
                        mToolBarCenterTextView.setText(getString(R.string.helpTitle6));
                        mQuestionDetailContentTextView.setText(getString(R.string.helpContent6));
                        break;
                    // A type outside 0 to 5 changes nothing, so both views keep their layout text.
                    default:
                        break;
                }
            }
        }
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_question_detail);
        // Binding must follow inflation, or the @ViewById fields could not be found in the new
        // layout.
        ViewUtils.bind(this);
    }

    @Override
    protected void initTitle() {

    }


    /**
     * Listed for the toolbar's left image only. Tapping it ends this screen and returns to
     * whatever started it.
     */
    @OnClick({R.id.toolBarCenterLeftImg})
    private void toolBarCenterLeftImgClick(ImageView imageView) {
        switch (imageView.getId()) {
            case R.id.toolBarCenterLeftImg:
                finish();
                break;
        }
    }
}
