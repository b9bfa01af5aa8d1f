/*
 * Robolectric tests for the app's start-up. Each test launches MainActivity against the backend
 * server prepared in AppTest, calls Init, and then waits on the request lines the server records,
 * on dialogs, on preferences, and on fields of the XmwTimeData and XmwConfigData singletons.
 * Before acting, helpers set each field they later check and note the dialog already showing, so a
 * wait passes only on a new change. The update helpers raise the server's version numbers to
 * trigger the prompt, and the announcement helper varies the URL and the simple flag.
 */
package com.example.testrun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import com.calribex.control.XmwMatrix;
import com.calribex.data.XmwConfigData;
import com.calribex.data.XmwTimeData;
import com.calribex.util.WKSPUtil;
import com.calribex.view.NoticeDialog;
import java.io.File;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Init, the update prompt and download, the announcement. */
public class InitTest extends AppTest {
  private XmwTimeData time;

  @org.junit.Before
  public void timeData() {
    time = XmwTimeData.getInstance();
  }

  @Test
  public void initReadsTheAppAndReachesTheBackendAndChannelSdk() {
    MainActivity activity = launch();
    // Cleared first, so the wait below can only pass once the config response has set it again.
    XmwConfigData.getInstance().isOld = false;
    activity.Init();
    // Each request call waits until a matching request line has been recorded, and fails after ten
    // seconds.
    request("POST /config");
    waitFor("config applied", () -> XmwConfigData.getInstance().isOld);
    assertEquals("YOUR_XMW_APPID", time.OAppId);
    assertEquals("YOUR_ADT_APPID", time.AdtAppId);
    assertEquals(1, time.versionCode);
    assertEquals("rsdk_jinli_4.0.6", time.agent_id);
    assertTrue(request("GET /versions/latest").contains("client_id=YOUR_XMW_APPID"));
    // The trailing brace tells this line apart from GET /versions/latest, which also contains GET
    // /versions.
    request("GET /versions {");
    request("POST /devices/active");
    request("GET /tftj");
    assertTrue(logged("GPApi", "initSdk"));
    assertTrue(logged("AppLog", "appId=YOUR_ADT_APPID channel=rsdk_jinli_4.0.6"));
    // assertSame requires the activity's own logoutcallback object to have been handed to
    // XmwMatrix.
    assertSame(activity.logoutcallback, XmwMatrix.getInstance().logoutCallback);
    assertNotNull(XmwMatrix.getInstance().changeUserCallback);
    // The flag reads as true when it is absent, so this waits for the app to store false.
    waitFor("tftj cleared", () -> !WKSPUtil.getBoolean(activity, "tftj", true));
    waitFor("sdk type", () -> (server.host() + "/download/update.apk").equals(time.exitUrl));
  }

  @Test
  public void attributionIsSentOnlyUntilOneSucceeds() {
    MainActivity activity = launch();
    // Storing false beforehand must stop Init from sending GET /tftj. The count is taken first, so
    // requests left over from earlier tests do not affect the comparison.
    WKSPUtil.putBoolean(activity, "tftj", false);
    long before = server.requests().stream().filter(r -> r.startsWith("GET /tftj")).count();
    activity.Init();
    request("POST /config");
    // Waiting for this later request gives any GET /tftj time to arrive before the counts are
    // compared.
    request("POST /devices/active");
    assertEquals(before, server.requests().stream().filter(r -> r.startsWith("GET /tftj")).count());
  }

  private AlertDialog updatePrompt(int force) {
    // 2 is above the versionCode of 1 that the first test asserts, so the prompt is expected.
    server.gameVersion = 2;
    server.force = force;
    server.description = "新版本说明";
    // Kept so the wait below can tell a new prompt from one left over from an earlier launch.
    AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
    launch().Init();
    waitFor("update prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != shown);
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("更新提示", shadowOf(dialog).getTitle().toString());
    assertEquals("新版本说明", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    return dialog;
  }

  @Test
  public void laterClosesANormalPromptAndEndsTheAppOnAForcedOne() {
    AlertDialog normal = updatePrompt(0);
    normal.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    // Idling the main looper lets the dismissal run before isShowing is checked.
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(normal.isShowing());

    // With force 1, the same button ends the app. AppTest's guard turns System.exit(0) into
    // ExitCalled, which assertThrows catches together with its status.
    AlertDialog forced = updatePrompt(1);
    assertEquals("下次再说", forced.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    ExitCalled exit = assertThrows(ExitCalled.class, () -> {
      forced.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
      shadowOf(Looper.getMainLooper()).idle();
    });
    assertEquals(0, exit.status);
  }

  @Test
  public void aNewerSdkVersionAlsoPromptsAnUpdate() {
    // Only the SDK version is raised; gameVersion stays at 1 from AppTest's setup, so this prompt
    // can only come from the SDK version.
    server.sdkVersion = time.SDKVersion + 1;
    launch().Init();
    waitFor("update prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
  }

  /** Upgrades now; the installer opens only when the download is signed as the installed app. */
  private Intent upgrade(boolean sameSigner) {
    // Marks external storage as mounted so the download has somewhere to write.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    // 5000 zero bytes; the wait below uses that length to tell that the file is complete.
    server.apk = new byte[5000];
    AlertDialog prompt = updatePrompt(0);
    File apk = new File(Environment.getExternalStorageDirectory() + "/download", "update.apk");
    Signature ours = new Signature(new byte[] {1, 2, 3});
    PackageInfo archive = new PackageInfo();
    archive.packageName = "com.priberel.ysccc";
    // The installed package is always given ours, while the downloaded archive gets ours or a
    // different signature depending on sameSigner.
    archive.signatures = new Signature[] {sameSigner ? ours : new Signature(new byte[] {9})};
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
        .getInternalMutablePackageInfo("com.priberel.ysccc").signatures = new Signature[] {ours};
    prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // ProgressDialog is a subclass of AlertDialog, so ShadowAlertDialog also reports the download
    // dialog.
    waitFor("download dialog", () -> ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
    Dialog download = ShadowAlertDialog.getLatestAlertDialog();
    waitFor("download", () -> apk.length() == 5000 && !download.isShowing());
    assertTrue(XmwMatrix.getInstance().progress >= 999);
    // Null when no activity was started, which is what the refused install in the next test
    // expects.
    return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
  }

  @Test
  public void upgradeNowDownloadsAndOpensTheInstallerForASignedPackage() {
    Intent installer = upgrade(true);
    assertEquals(Intent.ACTION_VIEW, installer.getAction());
    assertEquals("application/vnd.android.package-archive", installer.getType());
    assertTrue(installer.getData().toString().endsWith("/download/update.apk"));
  }

  @Test
  public void aDownloadSignedByAnotherKeyIsNotInstalled() {
    assertNull(upgrade(false));
  }

  /** Init with the given announcement; answers the dialog shown once the announcement has been asked for. */
  private Dialog announce(String url, boolean simple) {
    server.simple = simple ? 1 : 0;
    server.announcement = url;
    // Set to the opposite of the expected value, so the spin below can tell when the app has
    // stored the server's answer.
    time.isSimpleSDK = !simple;
    long before = server.requests().stream().filter(r -> r.contains("/clients/announcement")).count();
    Dialog shown = ShadowDialog.getLatestDialog();
    launch().Init();
    BooleanSupplier sdkTypeKnown = () -> time.isSimpleSDK == simple;
    long end = System.currentTimeMillis() + 10000;
    // Spins for up to ten seconds without idling the main looper, until the app has stored the SDK
    // type.
    while (!sdkTypeKnown.getAsBoolean() && System.currentTimeMillis() < end) {
      Thread.yield();
    }
    waitFor("announcement", () -> server.requests().stream().filter(r -> r.contains("/clients/announcement")).count() > before);
    // Allows half a second after the request for a dialog to appear. If none appears, the helper
    // returns null.
    long settle = System.currentTimeMillis() + 500;
    waitFor("announcement handled", () -> ShadowDialog.getLatestDialog() != shown || System.currentTimeMillis() > settle);
    return ShadowDialog.getLatestDialog() == shown ? null : ShadowDialog.getLatestDialog();
  }

  @Test
  public void aValidAnnouncementOpensInTheFullSdk() {
    Dialog notice = announce(server.host() + "/notice", false);
    assertTrue(notice instanceof NoticeDialog);
    assertTrue(notice.isShowing());
    // The WebView is the first child of the dialog's content frame, where setContentView placed
    // it.
    WebView web = (WebView) ((ViewGroup) notice.findViewById(android.R.id.content)).getChildAt(0);
    assertEquals(server.host() + "/notice", shadowOf(web).getLastLoadedUrl());
  }

  @Test
  public void noAnnouncementInTheSimpleSdkOrForAnEmptyNullOrInvalidUrl() {
    // Each case compares against the latest dialog just before its own launch, so a notice from an
    // earlier case cannot count again. The ftp URL fails Tools.matchesUrl's pattern.
    assertNull(announce(server.host() + "/notice", true));
    assertNull(announce("", false));
    assertNull(announce("null", false));
    assertNull(announce(null, false));
    assertNull(announce("ftp://127.0.0.1/notice", false));
  }
}
