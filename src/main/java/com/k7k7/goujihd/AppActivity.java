/*
 * Hosts the Cocos2d-x game and ties the helper modules to its lifecycle: each one is initialised
 * in onCreate and torn down in onDestroy. Resume, pause, activity results, new intents and
 * permission results are forwarded to those modules. A URI carried by the launch or new intent is
 * passed on as its path and query. Through the ProgressHandler callbacks it shows a horizontal
 * download progress dialog for the download helper. The m_bHideProgress flag is shared between the
 * caller's thread and the UI-thread runnables, and while it is set, progress updates are dropped.
 */
package com.k7k7.goujihd;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.WindowManager;

import com.k7k7.jniutil.PlatformFunction;
import com.k7k7.jniutil.SysUtil;
import com.k7k7.permission.AppPermissionUtil;
import com.k7k7.update.AppDownloadUtil;
import com.k7k7.update.AppUpdateUtil;
import com.k7k7.update.ProgressHandler;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity implements ActivityCompat.OnRequestPermissionsResultCallback,
        ProgressHandler {

    /**
     * Created near the end of onCreate; every ProgressHandler callback and onDestroy use it
     * without a null check.
     */
    private ProgressDialog m_pProgress = null;
    /**
     * Set by the background button, by progressBegin with hideProgress true and by progressFinish;
     * only progressBegin with hideProgress false clears it again.
     */
    private boolean m_bHideProgress = false;
    /**
     * Snapshot of the configuration at creation, used as the reference in onConfigurationChanged.
     */
    private Configuration mInitConfiguration = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mInitConfiguration = getResources().getConfiguration();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // init every module
        SysUtil.getInstance().init(this);
        PlatformFunction.init(this);
        AppPermissionUtil.init(this);
        AppUpdateUtil.init(this);
        AppDownloadUtil.init(this, this);
        // notify handle result if launch from ourself
        Uri uri = getIntent().getData();
        // Only present when the activity was started through a URI; the query part may be null and
        // is passed on as is.
        if (uri != null) {
            PlatformFunction.onSaveSchemesResult(uri.getPath(), uri.getQuery());
        }

        // progress for dialog
        m_pProgress = new ProgressDialog(this);
        // Back cannot dismiss the dialog, so the background button is the user's only way to close
        // it.
        m_pProgress.setCancelable(false);
        m_pProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Matches updateProgress, which treats exactly 100 as finished.
        m_pProgress.setMax(100);
        m_pProgress.setButton(ProgressDialog.BUTTON_POSITIVE, "后台下载", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // The flag is set before dismiss so that update runnables already queued return
                // early instead of showing the dialog again.
                m_bHideProgress = true;
                AppDownloadUtil.inBack();
                m_pProgress.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // destroy every module
        SysUtil.getInstance().destroy();
        PlatformFunction.destroy();
        AppUpdateUtil.destroy();
        AppDownloadUtil.destroy();
        // A download dialog still up would outlive the activity.
        m_pProgress.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();

        PlatformFunction.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        PlatformFunction.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        PlatformFunction.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        PlatformFunction.onNewIntent(intent);

        // notify handle result if launch from ourself when we are alive
        Uri uri = intent.getData();
        if (uri != null) {
            PlatformFunction.onSaveSchemesResult(uri.getPath(), uri.getQuery());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // 横竖屏切换
        if (newConfig.orientation == mInitConfiguration.orientation && newConfig.screenWidthDp == mInitConfiguration.screenWidthDp) {
            int screenHeightDp = newConfig.screenHeightDp;
            int initScreenHeightDp = mInitConfiguration.screenHeightDp;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Does not call super; AppPermissionUtil acts only on its own request codes 1000 and 1001.
        AppPermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    // 回调
    @Override
    public void updateProgress(final String sTitle,final int nProgress) {
        // Checked here to avoid posting at all, and again inside the runnable because the flag can
        // change before it runs.
        if (m_bHideProgress) {
            return;
        }
        runOnUiThread(new Runnable(){
            public void run(){
                // case user press cancel button when dialog is dismissing
                if (m_bHideProgress) {
                    return;
                }
                m_pProgress.setMessage(sTitle);
                // show is called on every update, so a dismissed dialog reappears with the next
                // update unless the flag is set; for example, 100 dismisses it and a later 40
                // shows it again.
                m_pProgress.show();
                m_pProgress.setProgress(nProgress);
                if (nProgress == 100){
                    m_pProgress.dismiss();
                }
            }
        });
    }

    @Override
    public void progressBegin(final String sTitle,boolean hideProgress) {
        // Written on the caller's thread before posting, so updateProgress calls made after this
        // see the new mode at once.
        m_bHideProgress = hideProgress;
        runOnUiThread(new Runnable(){
            public void run() {
                m_pProgress.setMessage(sTitle);
                // In hidden mode the dialog is only hidden, and the download helper is told which
                // mode is active in either branch.
                if (m_bHideProgress){
                    m_pProgress.hide();
                    AppDownloadUtil.hideProgress();
                } else{
                    m_pProgress.setProgress(0);
                    m_pProgress.show();
                    AppDownloadUtil.showProgress();
                }
            }
        });
    }

    @Override
    public void progressFinish() {
        // Setting the flag makes queued update runnables return without reopening the dialog.
        m_bHideProgress = true;
        m_pProgress.dismiss();
    }
}
