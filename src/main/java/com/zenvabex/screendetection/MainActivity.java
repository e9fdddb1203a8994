/*
 * Shows the main menu of five focusable buttons. Three open the color, clarity and contrast test
 * screens; the other two open an installed companion app or offer a download dialog for it.
 * onCreate first starts an upgrade check whose callback may show an upgrade dialog. It then sets
 * the screen size in ResolutionConvertUtils before inflating and scaling the layout. All buttons
 * share onClick for launching and onFocusChange for a grow-on-focus effect.
 */
package com.zenvabex.screendetection;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvabex.dialog.DialogFactory;
import com.zenvabex.dialog.UpgradeDialogFactory;
import com.zenvabex.upgrade.UpgradeHelper;
import com.zenvabex.upgrade.UpgradeInfo;
import com.zenvabex.utils.AnimationUtils;
import com.zenvabex.utils.ResolutionConvertUtils;
import com.zenvabex.utils.Utils;
import com.umeng.analytics.MobclickAgent;

public class MainActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

    private LinearLayout mLayoutMain;
    private TextView mTextColor;
    private TextView mTextClarity;
    private TextView mTextContrast;
    private TextView mTextDown1;
    private TextView mTextDown2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The upgrade dialog appears only when Utils.equalsApkPackage returns true for this app's
        // package and the callback's version_name.
        UpgradeHelper helper = new UpgradeHelper();
        helper.startUpdate(new UpgradeHelper.OnRequestListener() {
            @Override
            public void onFinish(UpgradeInfo info) {
                if (Utils.equalsApkPackage(MainActivity.this, "com.zenvabex.screendetection", info.version_name)) {
                    UpgradeDialogFactory dialog = new UpgradeDialogFactory(MainActivity.this);
                    dialog.setData(info);
                    dialog.show();
                }
            }
        });
        
        // Passes the larger side first, so initScreenSize gets the same pair in either
        // orientation; a 1080 by 1920 reading still passes 1920, 1080. This runs before
        // compatViews scales the layout below.
        int mScreenWidth = this.getResources().getDisplayMetrics().widthPixels;
        int mScreenHeight = ResolutionConvertUtils.getWindowRealHeight(this);
        if (mScreenWidth > mScreenHeight) {
            ResolutionConvertUtils.initScreenSize(mScreenWidth, mScreenHeight);
        } else {
            ResolutionConvertUtils.initScreenSize(mScreenHeight, mScreenWidth);
        }
        setContentView(R.layout.eye_main);
        mLayoutMain = (LinearLayout) findViewById(R.id.layout_main);
        mTextColor = (TextView) findViewById(R.id.text_color);
        // Each button gets the shared background selector and uses this activity as its click and
        // focus listener; compatViews then scales the whole menu once.
        ResolutionConvertUtils.changeCommonButtonBgSelector(this, mTextColor);
        mTextColor.setOnClickListener(this);
        mTextColor.setOnFocusChangeListener(this);
        mTextClarity = (TextView) findViewById(R.id.text_clarity);
        ResolutionConvertUtils.changeCommonButtonBgSelector(this, mTextClarity);
        mTextClarity.setOnClickListener(this);
        mTextClarity.setOnFocusChangeListener(this);
        mTextContrast = (TextView) findViewById(R.id.text_contrast);
        ResolutionConvertUtils.changeCommonButtonBgSelector(this, mTextContrast);
        mTextContrast.setOnClickListener(this);
        mTextContrast.setOnFocusChangeListener(this);
        mTextDown1 = (TextView) findViewById(R.id.text_down1);
        ResolutionConvertUtils.changeCommonButtonBgSelector(this, mTextDown1);
        mTextDown1.setOnClickListener(this);
        mTextDown1.setOnFocusChangeListener(this);
        mTextDown2 = (TextView) findViewById(R.id.text_down2);
        ResolutionConvertUtils.changeCommonButtonBgSelector(this, mTextDown2);
        mTextDown2.setOnClickListener(this);
        mTextDown2.setOnFocusChangeListener(this);
        ResolutionConvertUtils.compatViews(mLayoutMain);
    }

    @Override
    public void onClick(View v) {
        // One intent serves every case with FLAG_ACTIVITY_NEW_TASK added; only the three test
        // cases set a target class on it.
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        switch (v.getId()) {
            case R.id.text_color:
                intent.setClass(this, ColorTestActivity.class);
                break;
            case R.id.text_clarity:
                intent.setClass(this, ClarityDetectionActivity.class);
                break;
            case R.id.text_contrast:
                intent.setClass(this, ContrastTestActivity.class);
                break;
            case R.id.text_down1:
                // Records an analytics event. If the package is installed, the app is opened;
                // otherwise a download dialog is shown with its name, tagline and icon.
                MobclickAgent.onEvent(this, "tvsafe");
                if (!Utils.checkApkExist(this, "com.qihoo.tvsafe")) {
                    DialogFactory mDialog = new DialogFactory(this);
                    mDialog.setDownloadUrl("http://apps.example/api/dayanweishi", "tvsafe");
                    mDialog.mTextDes1.setText("电视卫士");
                    mDialog.mTextDes2.setText("最专业可靠的电视安全软件");
                    mDialog.mImageIcon.setImageResource(R.drawable.tvsafe_icon);
                    mDialog.show();
                } else {
                    Utils.openAppByPackageName(this, "com.qihoo.tvsafe");
                }
                break;
            case R.id.text_down2:
                // Same flow as the first download button, with the second package and its own
                // event, link and texts.
                MobclickAgent.onEvent(this, "tvstore");
                if (!Utils.checkApkExist(this, "com.qihoo.tvstore")) {
                    DialogFactory mDialog = new DialogFactory(this);
                    mDialog.setDownloadUrl("http://apps.example/api/dayanzhushou", "tvstore");
                    mDialog.mTextDes1.setText("电视助手");
                    mDialog.mTextDes2.setText("各种好玩应用尽在其中");
                    mDialog.mImageIcon.setImageResource(R.drawable.tvstore_icon);
                    mDialog.show();
                } else {
                    Utils.openAppByPackageName(this, "com.qihoo.tvstore");
                }
                break;
        }
        // Every click reaches startActivity, and any exception it throws is caught and dropped, so
        // a failed launch leaves the menu in place.
        try {
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // A focused button scales to 1.1 over 300 ms and returns to 1 when focus leaves.
        if (hasFocus) {
            AnimationUtils.scaleAnimation(v, 1.1f, 300);
        } else {
            AnimationUtils.scaleAnimation(v, 1f, 300);
        }
    }

}
