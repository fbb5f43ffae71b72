/*
 * Shows the splash image and a four-page guide, then routes the user. After message 1 is handled
 * by SplashHandler (sent at once for a "relogin" action, otherwise after 2 s), or when btn_start
 * is tapped, routeToNextPage picks a screen. A stored user id opens MainActivity or
 * AccountSettingActivity. With no user id, the login and register buttons appear. Their activities
 * return through onActivityResult with request codes 101 and 102. onCreate also stores static
 * screen metrics for other classes.
 */
package com.veldalin.weixiao5412.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldalin.weixiao5412.AppConfig;
import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.controller.data.AccountController;
import com.veldalin.weixiao5412.controller.data.FeatureConfig;
import com.veldalin.weixiao5412.controller.data.SplashImageManager;
import com.veldalin.weixiao5412.controller.data.StartupManager;
import com.veldalin.weixiao5412.controller.service.NetWorkService;
import com.veldalin.weixiao5412.controller.util.AppInfo;
import com.veldalin.weixiao5412.controller.util.FileNameUtil;
import com.veldalin.weixiao5412.model.account.AccountManager;
import com.veldalin.weixiao5412.view.customview.ScrollLayout;

public class SplashScreenActivity extends BaseActivity implements View.OnClickListener{
    private ImageView splashImage;
    private RelativeLayout buttonLayout;
    /**
     * Passed to the ScrollLayout. The page indicator has the same four dots.
     */
    private int pageCount = 4;
    /**
     * Static metrics are 0 until the first onCreate fills them in. After that they are readable
     * from any class.
     */
    public static int screenWidth = 0;
    public static int contentWidthDp = 0;
    public static float screenXdpi = 0;
    FrameLayout scrollLayout;
    ImageView[] faceButtons;
    /**
     * Set to true in onDestroy and reset to false in onCreate, so other code holding the activity
     * can tell whether it is gone.
     */
    boolean destroyed = false;
    private Handler handler = new SplashHandler(this);

    /**
     * A user id of 0 means not logged in. A logged-in user goes to MainActivity if the profile is
     * complete, otherwise to AccountSettingActivity; both paths finish this screen. A logged-out
     * user gets the login/register buttons, and the stored avatar file is deleted. The guide
     * scroll layout is hidden on every path.
     */
    final void routeToNextPage() {
        boolean loggedIn = AccountManager.getInstance().getUserId() != 0;
        if (loggedIn) {
            if (AccountController.isProfileComplete()) {
                startMainActivity();
            } else {
                startAccountSettingActivity();
            }
        } else {
            buttonLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.btn_login).setOnClickListener(this);
            findViewById(R.id.btn_register).setOnClickListener(this);
            FileNameUtil.deleteFile(SetAvatarActivity.getAvatarPath());
        }
        scrollLayout.setVisibility(View.GONE);
    }

    /**
     * The four dot views are looked up once and cached in faceButtons. Only the dot at the page
     * index gets the pressed background. For example, page 2 highlights dot 2 and resets 0, 1 and
     * 3. A page outside 0..3 leaves all dots normal.
     */
    static void updatePageIndicator(SplashScreenActivity activity, int page) {
        if (activity.faceButtons == null) {
            activity.faceButtons = new ImageView[4];
            activity.faceButtons[0] = (ImageView) activity.findViewById(R.id.face_iamge_button0);
            activity.faceButtons[1] = (ImageView) activity.findViewById(R.id.face_iamge_button1);
            activity.faceButtons[2] = (ImageView) activity.findViewById(R.id.face_iamge_button2);
            activity.faceButtons[3] = (ImageView) activity.findViewById(R.id.face_iamge_button3);
        }
        for (int i = 0; i < activity.faceButtons.length; i++) {
            if (i == page) {
                activity.faceButtons[i].setBackgroundResource(R.drawable.icon_pagenumber_press);
            } else {
                activity.faceButtons[i].setBackgroundResource(R.drawable.icon_pagenumber_nor);
            }
        }
    }

    private void startMainActivity() {
        Intent intent = new Intent(SplashScreenActivity.this,
                MainActivity.class);
        startActivity(intent);
        finish();
    }

    private void startAccountSettingActivity() {
        Intent intent = new Intent(SplashScreenActivity.this,
                AccountSettingActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        // Only RESULT_OK triggers routing. A cancelled login or registration leaves the splash
        // open with its buttons.
        if (resultCode == Activity.RESULT_OK) {
            // After login (101), the profile check decides between the main screen and account
            // setup. After registration (102), the user always goes to account setup. Any other
            // request code that returns OK still finishes this screen.
            if (requestCode == 101) {
                if (AccountController.isProfileComplete()) {
                    startMainActivity();
                } else {
                    startAccountSettingActivity();
                }
            } else if (requestCode == 102) {
                startAccountSettingActivity();
            }
            finish();
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_start:
                // The guide is marked as shown before routing, so the flag is stored whichever
                // screen follows.
                AccountManager.getInstance().setGuideShown();
                routeToNextPage();
                break;
            case R.id.btn_login:
                Intent intent = new Intent(this, LoginActivity.class);
                startActivityForResult(intent, 101);
                break;
            case R.id.btn_register:
                intent = new Intent(this, PhoneActivity.class);
                startActivityForResult(intent, 102);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Startup initialisation runs before the layout is set.
        StartupManager.getInstance().init();
        setContentView(R.layout.activity_splash);

        Bitmap bitmap = SplashImageManager.getInstance().getSplashBitmap();
        splashImage = (ImageView) findViewById(R.id.splash_root);
        // A bitmap from SplashImageManager takes priority. When it returns null, the resource from
        // AppConfig.splashResId is used.
        if (bitmap != null) {
            splashImage.setImageBitmap(bitmap);
        } else {
            splashImage.setImageResource(AppConfig.splashResId);
        }
        destroyed = false;
        buttonLayout = (RelativeLayout) findViewById(R.id.rl_btn);
        scrollLayout = (FrameLayout) findViewById(R.id.scrool_layout);
        findViewById(R.id.btn_start).setOnClickListener(this);

        ((TextView) findViewById(R.id.tv_school_name)).setText(AppConfig.schoolName);
        ((TextView) findViewById(R.id.tv_title)).setText(" " + AppInfo.getAppTitle());

        // A "relogin" launch skips the 2000 ms splash delay by sending message 1 at once.
        if ("relogin".equals(getIntent().getAction())) {
            handler.sendEmptyMessage(1);
        } else {
            handler.sendEmptyMessageDelayed(1, 2000);
        }

        AccountManager.loadAvatar((ImageView) findViewById(R.id.iv_avatar));

        ScrollLayout scrollView = (ScrollLayout) findViewById(R.id.scr_education);
        scrollView.setPageCount(pageCount);
        scrollView.setPageListener(new SplashPageListener(this));
        int relogin = AccountManager.getInstance().getReloginState();
        int show = AccountManager.getInstance().getShowState();
        // The account is fetched from the service only when the relogin state is 1 and the show
        // state is 0.
        if (relogin == 1 && show == 0) {
            Intent intent = new Intent(this, NetWorkService.class);
            intent.setAction("Action_Get_Account");
            startService(intent);
        }

        // 获取窗口尺寸
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenXdpi = metrics.xdpi;
        // Removes 30 dp from the screen width and converts the rest to dp. Example: width 1080 px
        // at density 2.0 gives a 60 px padding, 1020 px remaining and a contentWidthDp of 510.
        float drawablePadding = 30.0F * metrics.density;
        float drawableWidth = screenWidth - drawablePadding;
        contentWidthDp = (int) (drawableWidth / metrics.density);
        FeatureConfig.getInstance().init();
    }

    @Override
    protected void onDestroy() {
        // Flag set before super.onDestroy.
        destroyed = true;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
