/*
 * Shows the user manual as a zoomable PhotoView image, picking one of two images by the language
 * position saved in preferences. The toolbar title is the same manual string in every case.
 * setContentView inflates and binds the annotated fields before initData uses them. The toolbar's
 * left image closes the screen.
 */
package com.obsalor.batterymonitor.help.usermanual;

import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obsalor.batterymonitor.R;
import com.obsalor.batterymonitor.base.BaseActivity;
import com.obsalor.batterymonitor.uitils.PreferenceUtils;
import com.obsalor.batterymonitor.uitils.ioc.OnClick;
import com.obsalor.batterymonitor.uitils.ioc.ViewById;
import com.obsalor.batterymonitor.uitils.ioc.ViewUtils;
import com.obsalor.batterymonitor.uitils.morelanguage.AppTextView;

import uk.co.senab.photoview.PhotoView;

public class UserManualActivity extends BaseActivity {


    @ViewById(R.id.toolBarCenterLeftImg)
    private ImageView mToolBarCenterLeftImg;
    @ViewById(R.id.usermaNualImg)
    private ImageView mUsermaNualImg;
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
    @ViewById(R.id.toolBar)
    private Toolbar mToolBar;
    @ViewById(R.id.photoView)
    private PhotoView mPhotoView;

    /**
     * The saved language index, read once in initData and used only to choose the image.
     */
    private int languagePosition;


    @Override
    protected void initData() {
        getLanguageData();
    }

    /**
     * Positions 0 and 1 show the userc drawable and every other value shows usere. For example, a
     * saved 2 takes the else branch. The title text does not differ between branches.
     */
    private void getLanguageData() {
        // Read under the key "LANGUAGEPOSITION". Whatever this returns when nothing is saved
        // decides the branch below.
        languagePosition = PreferenceUtils.getInt(this, "LANGUAGEPOSITION");
        if (languagePosition == 1 || languagePosition == 0){
            mToolBarCenterTextView.setText(getString(R.string.helpOtherUserManual));
            mPhotoView.setImageResource(R.drawable.userc);
        }else {
            mToolBarCenterTextView.setText(getString(R.string.helpOtherUserManual));
            mPhotoView.setImageResource(R.drawable.usere);
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_user_manual);
        // Resolves the annotated view fields in the just-inflated layout. getLanguageData writes
        // to mPhotoView and the title, so it depends on this.
        ViewUtils.bind(this);
    }

    @Override
    protected void initTitle() {

    }

    /**
     * The only click target is the toolbar's left image, and tapping it finishes the activity.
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
