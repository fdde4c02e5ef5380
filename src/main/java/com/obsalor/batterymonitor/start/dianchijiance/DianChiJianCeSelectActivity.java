/*
 * Lets the user pick a battery type, a rating standard and a rated value, then opens
 * DianChiJianCeResultActivity with them. Two grid adapters hold the type and standard choices.
 * Each change to either grid or to the value field passes the three current strings to
 * BatterySelectFull.selectFull, and its answer shows or hides the green start panel. When the JIS
 * standard is chosen, the field stops taking typed input and is filled from a popup list of JIS
 * codes, each paired with a numeric value that becomes the value sent on. Pressing start checks
 * the value's range, forwards the launching intent's action, saves the choices to preferences and
 * closes; a BLEDISCONNECTACTION broadcast closes the screen at any time.
 */
package com.obsalor.batterymonitor.start.dianchijiance;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obsalor.batterymonitor.R;
import com.obsalor.batterymonitor.base.BaseActivity;
import com.obsalor.batterymonitor.start.dianchijiance.adapter.BatteryStandardSelectAdapter;
import com.obsalor.batterymonitor.start.dianchijiance.adapter.BatteryTypeSelectAdapter;
import com.obsalor.batterymonitor.start.dianchijiance.adapter.ListViewAdapter;
import com.obsalor.batterymonitor.start.dianchijiance.entity.BatteryStandardSelectEntity;
import com.obsalor.batterymonitor.start.dianchijiance.entity.BatteryTypeSelectEntity;
import com.obsalor.batterymonitor.start.interf.BatterySelectFull;
import com.obsalor.batterymonitor.uitils.BroadSingleDialog;
import com.obsalor.batterymonitor.uitils.DCJCXZDialogActivity;
import com.obsalor.batterymonitor.uitils.PreferenceUtils;
import com.obsalor.batterymonitor.uitils.ScreenUtils;
import com.obsalor.batterymonitor.uitils.ScroolRecyclerView;
import com.obsalor.batterymonitor.uitils.ioc.OnClick;
import com.obsalor.batterymonitor.uitils.ioc.ViewById;
import com.obsalor.batterymonitor.uitils.ioc.ViewUtils;
import com.obsalor.batterymonitor.uitils.morelanguage.AppEditText;
import com.obsalor.batterymonitor.uitils.morelanguage.AppTextView;
import com.obsalor.batterymonitor.uitils.morelanguage.ClassEvent;
import com.obsalor.batterymonitor.uitils.morelanguage.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DianChiJianCeSelectActivity extends BaseActivity {
    @ViewById(R.id.toolBar)
    private Toolbar mToolBar;
    @ViewById(R.id.toolBarLinear)
    private LinearLayout mToolBarLinear;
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
    @ViewById(R.id.batteryTypeSelectTitle)
    private AppTextView mBatteryTypeSelectTitle;
    @ViewById(R.id.batteryTypeSelectRecyclerView)
    private ScroolRecyclerView mBatteryTypeSelectRecyclerView;
    private BatteryTypeSelectAdapter mBatteryTypeSelectAdapter;
    private List<BatteryTypeSelectEntity> mBatteryTypeSelectEntities;
    @ViewById(R.id.batteryStandardSelectRecyclerView)
    private ScroolRecyclerView mBatteryStandardSelectRecyclerView;
    private List<BatteryStandardSelectEntity> mBatteryStandardSelectEntities;
    private BatteryStandardSelectAdapter mBatteryStandardSelectAdapter;
    @ViewById(R.id.batteryStandardSelectTitle)
    private AppTextView mBatteryStandardSelectTitle;
    @ViewById(R.id.ratedCapacityTitle)
    private AppTextView mRatedCapacityTitle;
    @ViewById(R.id.ratedCapacityLinear)
    private LinearLayout mRatedCapacityLinear;
    @ViewById(R.id.ratedCapacityBg)
    private RelativeLayout mRatedCapacityBg;
    @ViewById(R.id.ratedCapacityEditText)
    private AppEditText mRatedCapacityEditText;
    @ViewById(R.id.jisArrow)
    private ImageView mJisArrow;
    /**
     * True while the JIS popup is meant to be open; initPop flips it, and item clicks and the
     * dismiss listener reset it to false along with the arrow icon.
     */
    private boolean isJisItemOpen = false;

    @ViewById(R.id.ratedCapacityUnitText)
    private TextView mRatedCapacityUnitText;
    @ViewById(R.id.ratedCapacityUnitTextRep)
    private TextView mRatedCapacityUnitTextRep;
    @ViewById(R.id.startTestRelat)
    private RelativeLayout mStartTestRelat;
    @ViewById(R.id.startTestLinear)
    private LinearLayout mStartTestLinear;
    @ViewById(R.id.startTestGreenLinear)
    private LinearLayout mStartTestGreenLinear;
    @ViewById(R.id.startTestText)
    private AppTextView mStartTestText;
    /**
     * typeName, standardName and ratedCapacityNum are the three strings handed to selectFull on
     * every change; typeName starts out as the normal-battery label in initData, so a type counts
     * as chosen from the start.
     */
    private String typeName = "";
    private String standardName = "";
    private String ratedCapacityNum = "";
    /**
     * The JIS code last picked from the popup, such as "26A17"; it is what saveDCJCSELECT stores
     * under RATECAPACITY, while ratedCapacityStr holds the number that is actually sent to the
     * result screen.
     */
    private String ratedCapacityRepStr;
    private String ratedCapacityStr;
    private String[] mJisModels = {"26A17", "26A19", "30A19", "34A19", "26B17", "28B17", "28B19", "34B19", "34B19", "36B20", "38B19", "38B20", "40B19", "42B19", "44B19", "44B20", "46B24", "50B24", "55B24", "60B24", "65B24", "32C24", "48D26", "50D20", "55D23", "55D26", "65D23", "65D26", "65D31", "70D23", "75D23", "75D26", "75D31", "80D23", "80D26", "85D23", "85D26", "90D26", "95D31", "105D31", "110D26", "115D31", "95E41L", "100E41L", "105E41L", "110E41L", "115E41L", "120E41L", "130E41L", "115F51", "130F51", "145F51", "150F51", "170F51", "145G51", "155G51", "165G51", "180G51", "195G51", "190H52", "210H52", "225H52", "245H52"};
    /**
     * Parallel to mJisModels: the value at index i belongs to the entry at index i in mJisModels. The
     * popup position indexes both arrays, so they must keep the same length and order.
     */
    private String[] mJisCcaValues = {"185", "185", "210", "245", "185", "195", "190", "240", "240", "260", "265", "265", "270", "290", "310", "300", "295", "325", "370", "390", "425", "195", "250", "310", "320", "290", "370", "370", "340", "420", "465", "450", "380", "500", "490", "530", "525", "560", "565", "655", "670", "740", "475", "505", "540", "575", "610", "635", "680", "575", "680", "735", "765", "925", "685", "720", "710", "860", "930", "765", "910", "995", "1170"};
    /**
     * Holds the same codes in the same order as mJisModels, so a list position from the popup can
     * index mJisCcaValues directly.
     */
    private List<String> mJisModelList;
    /**
     * Screen x and y of mRatedCapacityBg, taken once when the popup is built and reused by every
     * later showAtLocation call.
     */
    private int[] locations;
    private PopupWindow jisPopupWindow;
    private ListViewAdapter mListViewAdapter;
    private InputMethodManager imm;
    private int jisPosition;
    private ListView mPopListView;
    /**
     * Created on the main thread, so handleMessage runs there; what 0 carries the measured width
     * of the value field in arg1 and builds the popup with it.
     */
    private Handler itemHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            if (what == 0) {
                int width = msg.arg1;
                startSetPop(width);
            }
        }
    };
    private BatterySelectFull batterySelectFull;
    private int typeNamePosition;
    private int standardNamePosition;
    private String ratedCapacityJisNum;
    /**
     * Action of the launching intent when it is one of the two known values, otherwise null; it is
     * copied onto the intent that opens the result screen.
     */
    private String lastAction;

    @Override
    protected void initData() {
        // Setup order matters here: batterySelectFull must exist before the text listener and grid
        // clicks can call it, and the JIS list must be filled before startSetPop gives it to the
        // popup adapter.
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        getIntentData();
        typeName = getString(R.string.normalBattery);
        batterySelectFull = new BatterySelectFull();
        initRegisterBroaCast();
        initSetJisData();
        initAddDeitFullListener();
        initSetBatteryTypeSelect();
        initSetBatteryStandardSelect();
        iniSetPop();
    }

    /**
     * Only the actions DCJCFWTO and STARTTODCJCSELECT are recorded; a missing or different action
     * leaves lastAction null.
     */
    private void getIntentData() {
        String action = getIntent().getAction();
        if (action != null && !TextUtils.isEmpty(action)) {
            if (action.equals("DCJCFWTO")) {
                lastAction = "DCJCFWTO";
            } else if (action.equals("STARTTODCJCSELECT")) {
                lastAction = "STARTTODCJCSELECT";
            }
        }
    }

    private void initRegisterBroaCast() {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("BLEDISCONNECTACTION");
        registerAppReceiver(receiver, mFilter);
    }

    /**
     * A BLE disconnect finishes this screen so no test can be started without a connection; other
     * actions fall through the switch and are ignored.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "BLEDISCONNECTACTION":
                    finish();
                    break;
            }
        }
    };

    /**
     * 获取用户上次关闭前的选择
     */
    private void initGetDefaultSet() {
        typeName = PreferenceUtils.getString(this, "TYPENAME");
        standardName = PreferenceUtils.getString(this, "STANDARNAME");
        typeNamePosition = PreferenceUtils.getInt(this, "TYPENAMEPOSITION");
        standardNamePosition = PreferenceUtils.getInt(this, "STANDARNAMEPOSITION");
        ratedCapacityRepStr = PreferenceUtils.getString(this, "RATECAPACITY");
        jisPosition = PreferenceUtils.getInt(this, "JISPOSITION");
        mBatteryStandardSelectAdapter.btnItemPosition = standardNamePosition;
        mBatteryStandardSelectAdapter.notifyDataSetChanged();
        mBatteryTypeSelectAdapter.btnItemPosition = typeNamePosition;
        mBatteryTypeSelectAdapter.notifyDataSetChanged();
    }

    private void initSetJisData() {
        mJisModelList = new ArrayList<>();
        for (String str : mJisModels) {
            mJisModelList.add(str);
        }
    }

    private void initAddDeitFullListener() {
        // Each edit re-checks the selection; a JIS pick also lands here, because setText on the
        // field fires this listener and ratedCapacityNum then holds the JIS code.
        mRatedCapacityEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                ratedCapacityNum = charSequence + "".trim();
                boolean isFull = batterySelectFull.selectFull(typeName, standardName, ratedCapacityNum);
                setShowStartTestGreenLinear(isFull);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    private void iniSetPop() {
        // 等输入框测量完成后，用其宽度创建弹窗
        mRatedCapacityEditText.post(new Runnable() {
            @Override
            public void run() {
                int width = mRatedCapacityEditText.getMeasuredWidth();
                Message message = new Message();
                message.what = 0;
                message.arg1 = width;
                itemHandler.sendMessage(message);
            }
        });
    }

    /**
     * Builds the JIS popup once, as wide as the value field and 240 dp tall, above which initPop
     * later shows it; it stays null until this handler message runs.
     */
    private void startSetPop(int width) {
        locations = new int[2];
        mRatedCapacityBg.getLocationOnScreen(locations);
        //通过布局加载器加载自己的布局文件
        View view = View.inflate(this, R.layout.popup_window, null);
        mPopListView = view.findViewById(R.id.pop_list_view);
        // The popup is created focusable, then setFocusable(false) turns that off so it does not
        // take input focus from the activity's window.
        jisPopupWindow = new PopupWindow(view, width, ScreenUtils.dp2px(this, 240), true);
        jisPopupWindow.setOutsideTouchable(true);
        jisPopupWindow.setFocusable(false);
        // An empty BitmapDrawable background is set so that, together with setOutsideTouchable, a
        // touch outside the popup dismisses it.
        jisPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // A touch outside closes the popup without initPop, so the arrow state is reset here too.
        jisPopupWindow.setOnDismissListener(() -> {
            isJisItemOpen = false;
            mJisArrow.setImageResource(R.mipmap.arrowup);
        });
        mListViewAdapter = new ListViewAdapter(this, mJisModelList, jisPopupWindow);
        mPopListView.setAdapter(mListViewAdapter);
        // Position 0, for example, sets ratedCapacityRepStr to "26A17" and ratedCapacityStr to
        // "185"; setText then puts the code in the field, which runs the text listener before the
        // selectFull check below.
        mPopListView.setOnItemClickListener((parent, view1, position, id) -> {
            jisPosition = position;
            ratedCapacityRepStr = mJisModelList.get(position);
            ratedCapacityStr = mJisCcaValues[position];
            mRatedCapacityEditText.setText(ratedCapacityRepStr);
            Log.e("ratedCapacityNum", "ratedCapacityNum=" + ratedCapacityNum);
            isJisItemOpen = false;
            mJisArrow.setImageResource(R.mipmap.arrowup);
            if (jisPopupWindow != null) {
                if (jisPopupWindow != null && jisPopupWindow.isShowing()) {
                    jisPopupWindow.dismiss();
                }
            }
            boolean isFull = batterySelectFull.selectFull(typeName, standardName, ratedCapacityNum);
            setShowStartTestGreenLinear(isFull);
        });
    }

    /**
     * While the JIS popup is showing, every touch on the activity's own window is dropped by
     * returning false, so the grids, arrow and start button cannot change the selection under the
     * open list.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (jisPopupWindow != null && jisPopupWindow.isShowing()) {

            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Builds the ten-standard grid, four columns wide; the clicked item's position comes from the
     * view tag set by the adapter.
     */
    private void initSetBatteryStandardSelect() {
        mBatteryStandardSelectEntities = new ArrayList<>();
        mBatteryStandardSelectEntities.add(new BatteryStandardSelectEntity(getString(R.string.cca)));
        mBatteryStandardSelectEntities.add(new BatteryStandardSelectEntity(getString(R.string.din)));
        mBatteryStandardSelectEntities.add(new BatteryStandardSelectEntity(getString(R.string.en)));
        mBatteryStandardSelectEntities.add(new BatteryStandardSelectEntity(getString(R.string.iec)));
        mBatteryStandardSelectEntities.add(new BatteryStandardSelectEntity(getString(R.string.sae)));
        mBatteryStandardSelectEntities.add(new BatteryStandardSelectEntity(getString(R.string.bci)));
        mBatteryStandardSelectEntities.add(new BatteryStandardSelectEntity(getString(R.string.jis)));
        mBatteryStandardSelectEntities.add(new BatteryStandardSelectEntity(getString(R.string.mca)));
        mBatteryStandardSelectEntities.add(new BatteryStandardSelectEntity(getString(R.string.ca)));
        mBatteryStandardSelectEntities.add(new BatteryStandardSelectEntity(getString(R.string.ah)));
        mBatteryStandardSelectRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mBatteryStandardSelectAdapter = new BatteryStandardSelectAdapter(this, mBatteryStandardSelectEntities);
        mBatteryStandardSelectRecyclerView.setAdapter(mBatteryStandardSelectAdapter);
        mBatteryStandardSelectAdapter.setOnClickListener(v -> {
            if (v.getId() == R.id.batteryStandardSelectItemLinear) {
                standardNamePosition = (int) v.getTag();
                BatteryStandardSelectEntity batteryStandardSelectEntity = mBatteryStandardSelectEntities.get(standardNamePosition);
                if (batteryStandardSelectEntity != null) {
                    standardName = batteryStandardSelectEntity.getStandardName();
                    // initPop runs before selectFull so that picking JIS opens the code list and
                    // locks the field, and picking any other standard closes the list and makes
                    // the field typeable again.
                    initPop();
                    boolean isFull = batterySelectFull.selectFull(typeName, standardName, ratedCapacityNum);
                    setShowStartTestGreenLinear(isFull);
                }
                // btnItemPosition tells the adapter which item to draw as selected;
                // notifyDataSetChanged redraws the grid so the old highlight goes away.
                mBatteryStandardSelectAdapter.btnItemPosition = standardNamePosition;
                mBatteryStandardSelectAdapter.notifyDataSetChanged();
                initResetCCA(standardName);
            }
        });
    }

    /**
     * Sets the unit label beside the value field from the standard name; JIS clears it, since the
     * field then shows a code, and a name not matched by any case leaves the label unchanged.
     */
    private void initResetCCA(String standardName) {
        if (standardName == null || standardName.isEmpty()) {
            BroadSingleDialog.getInstance().baseDialog(DianChiJianCeSelectActivity.this, getString(R.string.tishi), getString(R.string.dcjcselectinfo), getString(R.string.cancel), getString(R.string.ok));
        } else {
            switch (standardName) {
                case "CCA":
                    mRatedCapacityUnitText.setText("CCA");
                    break;
                case "DIN":
                    mRatedCapacityUnitText.setText("DIN(A)");
                    break;
                case "EN":
                    mRatedCapacityUnitText.setText("EN(A)");
                    break;
                case "IEC":
                    mRatedCapacityUnitText.setText("IEC(A)");
                    break;
                case "SAE":
                    mRatedCapacityUnitText.setText("SAE(A)");
                    break;
                case "BCI":
                    mRatedCapacityUnitText.setText("BCI(A)");
                    break;
                case "JIS":
                    mRatedCapacityUnitText.setText("");
                    break;
                case "MCA":
                    mRatedCapacityUnitText.setText("MCA(A)");
                    break;
                case "CA":
                    mRatedCapacityUnitText.setText("CA(A)");
                    break;
                case "Ah":
                    mRatedCapacityUnitText.setText("Ah");
                    break;
            }
        }
    }

    /**
     * Builds the five-entry battery type grid, two columns wide, in the same way as the standard
     * grid; a type change only re-checks the selection and moves the highlight.
     */
    private void initSetBatteryTypeSelect() {
        mBatteryTypeSelectEntities = new ArrayList<>();
        mBatteryTypeSelectEntities.add(new BatteryTypeSelectEntity(getString(R.string.normalBattery)));
        mBatteryTypeSelectEntities.add(new BatteryTypeSelectEntity(getString(R.string.gelJiaoTiBattery)));
        mBatteryTypeSelectEntities.add(new BatteryTypeSelectEntity(getString(R.string.agmPingBanBattery)));
        mBatteryTypeSelectEntities.add(new BatteryTypeSelectEntity(getString(R.string.agmJuanRaoBattery)));
        mBatteryTypeSelectEntities.add(new BatteryTypeSelectEntity(getString(R.string.efbBattery)));
        mBatteryTypeSelectRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mBatteryTypeSelectAdapter = new BatteryTypeSelectAdapter(this, mBatteryTypeSelectEntities);
        mBatteryTypeSelectRecyclerView.setAdapter(mBatteryTypeSelectAdapter);
        mBatteryTypeSelectAdapter.setOnClickListener(v -> {
            if (v.getId() == R.id.batteryTypeSelectItemImg) {
                typeNamePosition = (int) v.getTag();
                BatteryTypeSelectEntity batteryTypeSelectEntity = mBatteryTypeSelectEntities.get(typeNamePosition);
                if (batteryTypeSelectEntity != null) {
                    typeName = batteryTypeSelectEntity.getTypeName();
                    boolean isFull = batterySelectFull.selectFull(typeName, standardName, ratedCapacityNum);
                    setShowStartTestGreenLinear(isFull);
                }
                mBatteryTypeSelectAdapter.btnItemPosition = typeNamePosition;
                mBatteryTypeSelectAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void initTitle() {
        mToolBarCenterTextView.setText(getString(R.string.dianchijiance));
    }

    @Override
    protected void initView() {
        // Opens DCJCXZDialogActivity as soon as the view is set up.
        showDialogPoint();
    }

    private void showDialogPoint() {
        goActivity(DCJCXZDialogActivity.class);
    }

    @Override
    protected void setContentView() {
        Window window = getWindow();
        // ADJUST_PAN shifts the window instead of resizing it when the keyboard opens, so the
        // layout keeps its size and the popup's stored screen position.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_dian_chi_jian_ce_select);
        ViewUtils.bind(this);
        // Registration here is paired with the unregister in onDestroy; without it onStringEvent
        // would never be delivered.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(ClassEvent classEvent) {
        Log.d("test", "LangeChangeActivity got message:" + classEvent);
        ViewUtil.updateViewLanguage(findViewById(android.R.id.content));
    }

    private void initShowSoft() {
        mRatedCapacityEditText.setInputType(InputType.TYPE_CLASS_NUMBER);//输入编辑框form表单输入类型  输入的为数字
        InputMethodManager methodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        methodManager.showSoftInput(mRatedCapacityEditText, 0);
    }

    /**
     * 强制弹出软键盘,并定位光标
     *
     * @param activity
     * @param mEditText 需要获取光标焦点的EditText
     */
    public static void showSoftInputFromWindow(Activity activity, EditText mEditText) {
        mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);//输入编辑框form表单输入类型  输入的为数字
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus(); //获取焦点 光标出现
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);//屏幕显示类型  (由于设置了此类型 系统可能会调整布局排版)
    }

    /**
     * 缩小动画
     *
     * @param group
     * @param anim
     */
    public void scaleAnim(ViewGroup group, int anim) {
        Animation animation = AnimationUtils.loadAnimation(this, anim);
        if (group != null) {
            group.startAnimation(animation);
        }
    }

    /**
     * ViewUtils.bind hooks these three view ids to this method, even though it is private.
     */
    @OnClick({R.id.jisArrow, R.id.startTestLinear, R.id.toolBarCenterLeftImg})
    private void click(View v) {
        switch (v.getId()) {
            case R.id.toolBarCenterLeftImg:
                finish();
                break;
            case R.id.startTestLinear:
                // The shrink animation starts and the checks run at once; if they pass, the screen
                // finishes while the animation is still running.
                scaleAnim(mStartTestLinear, R.anim.indexbtnlinearsuoxiaoanim);
                initGoResultActivity();
                break;
            case R.id.jisArrow:
                initPop();
                break;
        }
    }

    /**
     * Precondition for starting a test: a standard is chosen and the value parses to an int in
     * range. For JIS the field holds a code, so the number stored from the popup is checked
     * instead of the field's text.
     */
    private void initGoResultActivity() {
        if (standardName == null || standardName.isEmpty()) {
            BroadSingleDialog.getInstance().baseDialog(DianChiJianCeSelectActivity.this, getString(R.string.tishi), getString(R.string.dcjcselectinfo), getString(R.string.cancel), getString(R.string.ok));
        } else {
            boolean isResult = true;
            if (!standardName.equals(getString(R.string.jis).trim())) {
                // Non-JIS standards always re-read the field, so a value left from an earlier JIS
                // pick is replaced by whatever is typed now.
                ratedCapacityStr = (mRatedCapacityEditText.getText()) + "".trim();
            }
            // Covers an empty field, and JIS chosen with no popup item picked yet.
            if (ratedCapacityStr == null || ratedCapacityStr.isEmpty()) {
                BroadSingleDialog.getInstance().baseDialog(DianChiJianCeSelectActivity.this, getString(R.string.tishi), getString(R.string.dcjcselectinfo), getString(R.string.cancel), getString(R.string.ok));
                return;
            }
            try {
                // Example: Ah with "60" passes and CCA with "60" fails; a JIS pick of "26A17" is
                // checked as 185 and passes the 100 to 2000 range.
                if (standardName.equals(getString(R.string.ah).trim())) {
                    // Accepted ranges are inclusive: 10 to 220 for Ah, 100 to 2000 for every other
                    // standard.
                    if (Integer.parseInt(ratedCapacityStr) > 220 || Integer.parseInt(ratedCapacityStr) < 10) {
                        Toast.makeText(this, getString(R.string.ahfanwei), Toast.LENGTH_SHORT).show();
                        isResult = false;
                    }
                } else {
                    if (Integer.parseInt(ratedCapacityStr) > 2000 || Integer.parseInt(ratedCapacityStr) < 100) {
                        Toast.makeText(this, getString(R.string.notahfanwei), Toast.LENGTH_SHORT).show();
                        isResult = false;
                    }
                }
            } catch (NumberFormatException e) {
                // Text that is not a plain integer, such as a JIS code left in the field or a
                // number past the int range, is out of range too.
                Toast.makeText(this, getString(standardName.equals(getString(R.string.ah).trim()) ? R.string.ahfanwei : R.string.notahfanwei), Toast.LENGTH_SHORT).show();
                isResult = false;
            }

            // On success the result screen is started first, then the choices are saved and this
            // screen closes, so pressing back from the result does not return here.
            if (isResult) {
                if (standardName != null && !standardName.isEmpty()
                        && typeName != null && !typeName.isEmpty()
                        && ratedCapacityStr != null && !ratedCapacityStr.isEmpty()) {
                    Intent intent = new Intent(this, DianChiJianCeResultActivity.class);
                    intent.setAction(lastAction);
                    intent.putExtra("standardName", standardName);
                    intent.putExtra("typeName", typeName);
                    intent.putExtra("ratedCapacityStr", ratedCapacityStr);
                    startActivity(intent);
                    // Stores positions as well as names, so a later read can restore both grid
                    // highlights and the JIS list position; the keys match those read in
                    // initGetDefaultSet.
                    saveDCJCSELECT(typeName, standardName, typeNamePosition, standardNamePosition, ratedCapacityRepStr, jisPosition);
                    finish();
                } else {
                    BroadSingleDialog.getInstance().baseDialog(DianChiJianCeSelectActivity.this, getString(R.string.tishi), getString(R.string.dcjcselectinfo), getString(R.string.cancel), getString(R.string.ok));
                }
            }
        }
    }

    private void saveDCJCSELECT(String typeName, String standardName, int typeNamePosition
            , int standardNamePosition, String ratedCapacityRepStr, int jisPosition) {
        PreferenceUtils.setString(this, "TYPENAME", typeName);
        PreferenceUtils.setString(this, "STANDARNAME", standardName);
        PreferenceUtils.setInt(this, "TYPENAMEPOSITION", typeNamePosition);
        PreferenceUtils.setInt(this, "STANDARNAMEPOSITION", standardNamePosition);
        PreferenceUtils.setString(this, "RATECAPACITY", ratedCapacityRepStr);
        PreferenceUtils.setInt(this, "JISPOSITION", jisPosition);
    }

    private boolean initConutCCA(String standardName, String ratedCapacityStr) {
        if (standardName == null || standardName.isEmpty()
                || ratedCapacityStr == null || ratedCapacityStr.isEmpty()) {
            BroadSingleDialog.getInstance().baseDialog(DianChiJianCeSelectActivity.this, getString(R.string.tishi), getString(R.string.dcjcselectinfo), getString(R.string.cancel), getString(R.string.ok));
            return false;
        } else {
            switch (standardName) {
                case "JIS":
                    this.ratedCapacityStr = ratedCapacityStr;
                    break;
                case "CCA":
                    this.ratedCapacityStr = ratedCapacityStr;
                    break;
                case "DIN":
                    this.ratedCapacityStr = "" + Integer.parseInt(ratedCapacityStr) * 1.78;
                    break;
                case "EN":
                    this.ratedCapacityStr = "" + Integer.parseInt(ratedCapacityStr) * 1.08;
                    break;
                case "IEC":
                    this.ratedCapacityStr = "" + Integer.parseInt(ratedCapacityStr) * 1.58;
                    break;
                case "SAE":
                    this.ratedCapacityStr = "" + Integer.parseInt(ratedCapacityStr) * 1.0;
                    break;
                case "BCI":
                    this.ratedCapacityStr = "" + Integer.parseInt(ratedCapacityStr) * 1.0;
                    break;
                case "MCA":
                    this.ratedCapacityStr = "" + Integer.parseInt(ratedCapacityStr) * 0.77;
                    break;
                case "CA":
                    this.ratedCapacityStr = "" + Integer.parseInt(ratedCapacityStr) * 0.8;
                    break;
                case "Ah":
                    String value = changeAh(Integer.parseInt(ratedCapacityStr));
                    if (value == null || value.trim().isEmpty()) {
                        Toast.makeText(this, getString(R.string.ahfanwei), Toast.LENGTH_SHORT).show();
                        return false;
                    } else {
                        this.ratedCapacityStr = value;
                    }
                    break;
            }
        }
        return true;
    }

    /**
     * Ah转换成CCA值
     */
    private String changeAh(int ah) {
        if (ah < 90) {
            return "" + (ah * 8);
        } else if (ah >= 90 && ah < 100) {
            return "660";
        } else if (ah >= 100 && ah < 120) {
            return "700";
        } else if (ah >= 120 && ah < 135) {
            return "760";
        } else if (ah >= 135 && ah < 150) {
            return "820";
        } else if (ah >= 150 && ah < 165) {
            return "900";
        } else if (ah >= 165 && ah < 180) {
            return "950";
        } else if (ah >= 180 && ah < 195) {
            return "1000";
        } else if (ah >= 195 && ah < 200) {
            return "1050";
        } else if (ah >= 200 && ah < 220) {
            return "1100";
        }
        return "1100";
    }

    /**
     * Two modes keyed on the standard. A non-JIS or empty standard hides the arrow, closes the
     * popup, makes the field typeable and toggles the keyboard. JIS locks the field and opens or
     * closes the popup on each call. If the popup has not been built yet, only the flag and the
     * arrow icon change.
     */
    private void initPop() {
        if (standardName == null || standardName.isEmpty()
                || !standardName.trim().equals(getString(R.string.jis).trim())) {
            isJisItemOpen = false;
            mJisArrow.setImageResource(R.mipmap.arrowup);
            mJisArrow.setVisibility(View.GONE);
            if (jisPopupWindow != null) {
                if (jisPopupWindow.isShowing()) {
                    jisPopupWindow.dismiss();
                }
            }
            mRatedCapacityEditText.setClickable(true);
            mRatedCapacityEditText.setFocusableInTouchMode(true);
            mRatedCapacityEditText.requestFocus(); //获取焦点 光标出现
            // toggleSoftInput flips the keyboard's current state rather than always opening it, so
            // a keyboard already showing can be closed by this call.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            // Taking focus away and turning off touch focus keeps the keyboard from appearing, so
            // the field can only be filled from the JIS list.
            mRatedCapacityEditText.clearFocus();
            mRatedCapacityEditText.setFocusableInTouchMode(false);
            mRatedCapacityEditText.setClickable(false);
            if (isJisItemOpen) {
                isJisItemOpen = false;
                mJisArrow.setImageResource(R.mipmap.arrowup);
                mJisArrow.setVisibility(View.VISIBLE);
                if (jisPopupWindow != null) {
                    if (jisPopupWindow.isShowing()) {
                        jisPopupWindow.dismiss();
                    }
                }
            } else {
                isJisItemOpen = true;
                mJisArrow.setImageResource(R.mipmap.arrowdown);
                mJisArrow.setVisibility(View.VISIBLE);
                if (jisPopupWindow != null) {
                    if (!jisPopupWindow.isShowing()) {
                        // The popup's top edge is placed its own height above the field
                        // background, with x moved 12 px to the right; for example, with the
                        // background at y 1500 and a popup 720 px tall, it is shown at y 780.
                        jisPopupWindow.update();
                        jisPopupWindow.showAtLocation(mRatedCapacityBg, Gravity.NO_GRAVITY, locations[0] + 12, locations[1] - jisPopupWindow.getHeight());
                    }
                }
            }
        }
    }

    /**
     * Shows the green start panel when selectFull reports a full selection and removes it from the
     * layout otherwise.
     */
    public void setShowStartTestGreenLinear(boolean isShowStartTestGreenLinear) {
        if (isShowStartTestGreenLinear) {
            mStartTestGreenLinear.setVisibility(View.VISIBLE);
        } else {
            mStartTestGreenLinear.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);// unregister
        mBatteryStandardSelectAdapter.btnItemPosition = -1;
        mBatteryStandardSelectAdapter = null;
        unregisterReceiver(receiver);
    }
}
