/*
 * Provides the common base for the app's screens: it logs each lifecycle step through
 * TrackingUtils, owns one reusable loading dialog, and turns API errors into a maintenance screen
 * or a message dialog. On every resume except on Activity001Splash it asks AppRepository for the
 * server's version status. The result can send the user to the maintenance, forced upgrade or
 * optional upgrade screen, or back to the splash once maintenance is over. Each redirect checks
 * the current screen type first, so a screen never relaunches itself.
 */
package jp.gr.shimamura.shimacolle.screen;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import jp.gr.shimamura.shimacolle.ApiError;
import jp.gr.shimamura.shimacolle.AppConfig;
import jp.gr.shimamura.shimacolle.listener.DataListener;
import jp.gr.shimamura.shimacolle.model.ModelAppVersion;
import jp.gr.shimamura.shimacolle.api.AppRepository;
import jp.gr.shimamura.shimacolle.api.response.VersionResult;
import jp.gr.shimamura.shimacolle.screen.view.customviews.LoadingDialog;
import jp.gr.shimamura.shimacolle.util.CommonUtils;
import jp.gr.shimamura.shimacolle.util.PrefsUtils;
import jp.gr.shimamura.shimacolle.util.TrackingUtils;
import jp.shimacolle.R;

public class BaseActivity extends AppCompatActivity {
    /**
     * Set in the constructor from the runtime class, so it holds the subclass's simple name, not
     * "BaseActivity".
     */
    protected String className;
    private LoadingDialog loadingDialog;

    public BaseActivity() {
        className = getClass().getSimpleName();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Each resume re-runs the check, so coming back from the background can still redirect to
        // maintenance or an upgrade screen.
        if (!(this instanceof Activity001Splash)) {
            checkAppVersion();
        }
        TrackingUtils.trackEvent(getClass().getSimpleName() ,"onResume");
    }
    @Override
    protected void onStart() {
        super.onStart();
        TrackingUtils.trackEvent(getClass().getSimpleName() ,"onStart");
    }
    @Override
    protected void onStop() {
        // The stop, pause and destroy events are logged before calling super, while the create,
        // start and resume events are logged after it.
        TrackingUtils.trackEvent(getClass().getSimpleName() ,"onStop");
        super.onStop();
    }
    @Override
    protected void onDestroy() {
        TrackingUtils.trackEvent(getClass().getSimpleName() ,"onDestroy");
        // 閉じる画面の読み込み中表示を残さない
        if (loadingDialog != null) loadingDialog.dismiss();
        super.onDestroy();
    }
    @Override
    protected void onPause() {
        TrackingUtils.trackEvent(getClass().getSimpleName() ,"onPause");
        super.onPause();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TrackingUtils.trackEvent(getClass().getSimpleName() ,"onCreate");
    }

    /**
     * Creates the dialog once on first use and reuses it, so repeated calls show the same dialog
     * rather than stacking new ones.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }
    public void hideLoading() {
        // Skipped while the activity is finishing; onDestroy dismisses the dialog in that case.
        if (loadingDialog != null && !isFinishing()) {
            loadingDialog.dismiss();
        }
    }

    public void handleError(ApiError error) {
        Intent intent;
        // Unlike startMaintenanceActivity, this path leaves the current screen open underneath the
        // maintenance screen.
        switch (error) {
            case SERVER_MAINTAIN:
                intent = new Intent(this, MaintenanceActivity.class);
                startActivity(intent);
                break;
            default:
                showMessageDialog(error.getMessage());
                break;
        }
    }

    public void showMessageDialog(String message) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setMessage(message);
        dialogBuilder.setPositiveButton(R.string.ok, (dialog, id) -> {
            if (this != null || !isFinishing()) {
                dialog.dismiss();
            }
        });
        // Avoids attaching a dialog to a window that is already going away.
        if (this != null && !isFinishing()) {
            dialogBuilder.show();
        }
    }
    private void startUpgradeActivity(String updateUrl) {
        Intent intent = new Intent(BaseActivity.this, UpgradeActivity.class);
        intent.putExtra("ARG_UPDATE_URL", updateUrl);
        startActivity(intent);
        finish();
    }

    private void startOptionalUpgradeActivity(String version, String updateUrl) {
        Intent intent = new Intent(BaseActivity.this, OptionalUpgradeActivity.class);
        intent.putExtra("ARG_UPDATE_URL", updateUrl);
        intent.putExtra(AppConfig.OPTIONAL_UPDATE_VERSION_KEY, version);
        startActivity(intent);
        finish();
    }

    private void startMaintenanceActivity() {
        Intent intent = new Intent(BaseActivity.this, MaintenanceActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * The checks run in a fixed order: maintenance first, then the return from maintenance, then a
     * forced upgrade, then an optional upgrade. An earlier match returns or skips the later ones.
     */
    protected void checkAppVersion() {
        AppRepository repository = new AppRepository();
        repository.checkAppVersion(new DataListener<VersionResult>() {
                @Override
                public void accept(VersionResult data) {
                    // A null result is ignored, so the user stays on the current screen.
                    if (data == null) {
                        return;
                    }
                    ModelAppVersion appVersion = data.getAppVersion();
                    if (data.isMaintenance()) {
                        if (!(BaseActivity.this instanceof MaintenanceActivity)) {
                            startMaintenanceActivity();
                        }
                        return;
                    }
                    if (BaseActivity.this instanceof MaintenanceActivity) {
                        // メンテナンスが終わったのでスプラッシュから起動し直す
                        startActivity(new Intent(BaseActivity.this, Activity001Splash.class)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        finish();
                        return;
                    }

                    // A forced upgrade applies only when the server sends a non-empty oldest
                    // version that CommonUtils.isVersionUnsupported rejects. It takes priority
                    // over the optional upgrade.
                    if (appVersion != null && appVersion.getOldest() != null && !appVersion.getOldest().isEmpty()
                            && CommonUtils.isVersionUnsupported(appVersion.getOldest())) {
                        if (!(BaseActivity.this instanceof UpgradeActivity)) {
                            startUpgradeActivity(appVersion.getUrl());
                        }
                    } else if (appVersion != null && appVersion.getLatest() != null && CommonUtils.isVersionOutdated(appVersion.getLatest())) {
                        // Holds the version last stored under OPTIONAL_UPDATE_VERSION_KEY, the
                        // same key used as the extra passed to OptionalUpgradeActivity.
                        String optionalVersionWhenUserForgotToUpdate = PrefsUtils.getString(AppConfig.OPTIONAL_UPDATE_VERSION_KEY);
                        if (optionalVersionWhenUserForgotToUpdate !=null && !optionalVersionWhenUserForgotToUpdate.isEmpty()) {
                            // If a version is already stored, the prompt is shown again only when
                            // CommonUtils.isVersionLower(stored, latest) holds. With nothing
                            // stored, the prompt is shown straight away.
                            if (CommonUtils.isVersionLower(optionalVersionWhenUserForgotToUpdate, appVersion.getLatest())) {
                                if (!(BaseActivity.this instanceof OptionalUpgradeActivity)) {
                                    startOptionalUpgradeActivity(appVersion.getLatest(), appVersion.getUrl());
                                }
                            }
                        } else if (!(BaseActivity.this instanceof OptionalUpgradeActivity)) {
                            startOptionalUpgradeActivity(appVersion.getLatest(), appVersion.getUrl());
                        }
                    }
                }
            @Override
            public void acceptError(ApiError goods) {
                handleError(goods);
            }
        });
    }
}
