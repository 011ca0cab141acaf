/*
 * Drives the app-update path from HomeActivity: the update dialog and its two buttons, the
 * install-permission check, and DownloadService. Because Robolectric only records started
 * services, runStartedService() builds and runs the service by hand. The progress DialogFragment's
 * label is read through progressText(). phone() must come before home() wherever the download
 * should work, since it sets up storage and the install permission. The storage folder is shared
 * by all tests in the class.
 */
package com.dorvelio.countryside;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;
import android.widget.TextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.dorvelio.countryside.network.UpdateBean;
import com.dorvelio.countryside.service.DownloadService;
import com.dorvelio.countryside.ui.activity.HomeActivity;
import com.dorvelio.owner.service.download.DialogUpdateProgress;
import com.dorvelio.owner.service.download.DownloadBean;
import com.google.gson.Gson;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 4: the update check at HomeActivity's start, the update dialog, and the APK download into the installer. */
public class UpdateTest extends AppTest {

    private static HomeActivity home() {
        // After setup() the activity has resumed, and the tests then wait for the update check to
        // show its dialog.
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** The update dialog, once v1/appupdate has answered. */
    private static Dialog updateDialog() {
        // Returns the newest dialog, so it is called right after home() and before any other
        // dialog can appear.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static TextView progressText(HomeActivity home) {
        // The platform FragmentManager is used, not the support one; until the fragment is added
        // this gives null, and getDialog() then throws NullPointerException.
        DialogFragment progress = (DialogFragment) home.getFragmentManager().findFragmentByTag("updatemessageprogress");
        return progress.getDialog().findViewById(R.id.tv_progress_update);
    }

    /**
     * Static so that every test in the JVM reuses one folder, created on first use by phone().
     */
    private static Path storage;

    /**
     * Shared storage as on a phone: Download is a folder of it (Robolectric keeps the two apart); one for all tests, as
     * FileProvider keeps the root it first finds. And the install permission.
     */
    private static void phone() throws Exception {
        if (storage == null) storage = Files.createTempDirectory("storage");
        ShadowEnvironment.setExternalStorageDirectory(storage);
        // Pointing both at one folder puts the Download directory inside the storage root that
        // FileProvider serves.
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
        // Without this, the yes button sends the user to the settings screen instead, as
        // withoutInstallPermissionOpensSettings shows.
        shadowOf(app().getPackageManager()).setCanRequestPackageInstalls(true);
    }

    /** Runs the DownloadService that the app started, as Android would. */
    private static void runStartedService() {
        Intent started = shadowOf((Application) app()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), started.getComponent().getClassName());
        // Flags 0 and start id 1 run onStartCommand once, as a first start would.
        Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);
    }

    @Test
    public void updateDownloadsApkAndOpensInstaller() throws Exception {
        phone();
        HomeActivity home = home();
        Dialog dialog = updateDialog();
        assertEquals("更新版本号：1.3.0", text(dialog, R.id.tv_messageVison));
        assertEquals("1. 新增村庄标签筛选\n2. 优化首页加载速度", text(dialog, R.id.tv_dialog_update_message));

        dialog.findViewById(R.id.btn_dialog_update_yes).performClick();
        // With install permission granted, the yes tap closes the dialog at once.
        assertFalse(dialog.isShowing());
        // This is the intent Robolectric records for a runtime permission request, here one that
        // includes WRITE_EXTERNAL_STORAGE.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted().getAction());
        assertTrue(Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        runStartedService();
        waitFor(() -> progressText(home).getText().toString().equals("下载成功,请安装程序"));

        Intent[] started = new Intent[1];
        // The installer may be started after the label changes, so the test polls for it.
        waitFor(() -> (started[0] = nextStarted()) != null);
        Intent install = started[0];
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is shared through a content URI from the app's FileProvider authority rather
        // than as a file path.
        assertEquals("com.dorvelio.countryside.my.provider", install.getData().getAuthority());
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "com.dorvelio.countryside.apk");
        // Byte-for-byte equality with stubs/files/app.apk shows the whole download reached public
        // Downloads under the package name.
        assertArrayEquals(Files.readAllBytes(new File("stubs/files/app.apk").toPath()), Files.readAllBytes(apk.toPath()));

        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(nm.getNotificationChannel("update"));
        // Notification id 1 holds the final state, on the update channel checked above.
        Notification done = shadowOf(nm).getNotification(1);
        assertEquals("update", done.getChannelId());
        assertEquals("下载成功", shadowOf(done).getContentText());
    }

    @Test
    public void failedDownloadOffersRetry() throws Exception {
        phone();
        HomeActivity home = home();
        updateDialog().findViewById(R.id.btn_dialog_update_yes).performClick();
        // Drains the permission request so that the later nextStarted() check sees only the
        // installer.
        nextStarted(); // the permission request
        // apkUrl is a static field, so it keeps its value across tests; the original is saved here
        // and restored before the retry.
        String apkUrl = DownloadService.apkUrl;
        DownloadService.apkUrl = apkUrl.replace("app.apk", "missing.apk");
        runStartedService();
        TextView label = progressText(home);
        waitFor(() -> label.getText().toString().equals("下载失败,请点击重试"));

        // a tap on the label starts the download again; this time the APK is there
        DownloadService.apkUrl = apkUrl;
        label.performClick();
        runStartedService();
        // Success needs both the label text and the installer intent, which can arrive in either
        // order.
        waitFor(() -> label.getText().toString().equals("下载成功,请安装程序") && nextStarted() != null);

        // while downloading, the label shows bytes done / total
        DownloadBean bean = new DownloadBean();
        bean.setProgress(50);
        bean.setCurrentFileSize(1536);
        // 1536 bytes show as 1.50KB and 3 × 1024 × 1024 bytes as 3.00MB, so the label uses
        // 1024-based units with two decimals.
        bean.setTotalFileSize(3 * 1024 * 1024);
        // The progress dialog listens for this local broadcast action, and the DownloadBean extra
        // carries the sizes it displays.
        LocalBroadcastManager.getInstance(app()).sendBroadcast(new Intent(DialogUpdateProgress.Companion.getMESSAGE_PROGRESS()).putExtra("download", bean));
        waitFor(() -> true);
        assertEquals("1.50KB/3.00MB", label.getText().toString());
    }

    @Test
    public void withoutInstallPermissionOpensSettings() {
        // phone() is not called, so install permission is never granted in this test.
        HomeActivity home = home();
        Dialog dialog = updateDialog();
        dialog.findViewById(R.id.btn_dialog_update_yes).performClick();
        // The dialog stays open while the user is sent to the unknown-sources settings for this
        // package.
        assertTrue(dialog.isShowing());
        ShadowActivity.IntentForResult settings = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.intent.getAction());
        assertEquals("package:com.dorvelio.countryside", settings.intent.getDataString());
        // No service has started, so no download runs without the permission.
        assertNull(shadowOf((Application) app()).getNextStartedService());
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_prompt);
        assertEquals("立即更新需要手动打开权限！", toast.getText().toString());
    }

    @Test
    public void cancelClosesUnlessMustUpdate() {
        HomeActivity home = home();
        Dialog optional = updateDialog();
        optional.findViewById(R.id.btn_dialog_update_cancel).performClick();
        assertFalse(optional.isShowing());

        // The activity's callback is called directly with a hand-built answer where mustUpdate is
        // 1. Gson accepts the unquoted keys and single quotes in this string.
        home.getappUpdateMessageSuccess(new Gson().fromJson("{code:0,msg:'',data:{updateinfo:{updateStatus:1,lastVersion:'2.0.0',"
                + "mustUpdate:1,appUrl:'',updateInfo:''}}}", UpdateBean.class));
        Dialog must = ShadowDialog.getLatestDialog();
        assertNotSame(optional, must);
        must.findViewById(R.id.btn_dialog_update_cancel).performClick();
        // With mustUpdate set, cancel leaves the dialog showing.
        assertTrue(must.isShowing());
    }

    @Test
    public void noUpdateWhenVersionIsCurrent() {
        // Makes the installed version equal the 1.3.0 that the update answer offers.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionName = "1.3.0";
        home();
        long end = System.currentTimeMillis() + 1000;
        // Nothing happens when no dialog is due, so the test just waits one second before checking
        // that none appeared.
        waitFor(() -> System.currentTimeMillis() > end);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
