/*
 * Checks each remaining MainActivity and XmwMatrix call in its own test. Restart and install are
 * read through Robolectric's alarm, activity and process shadows. The config queries are compared
 * with a fresh GameConfig, and reflective calls go through LoadMethodEx. The two entry activities
 * are built from hand-made intents, and the logo dialog is timed on the main looper's clock. A set
 * of XmwMatrix helpers is checked against the shared XmwTimeData singleton.
 */
package com.example.testrun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.ViewGroup;
import android.widget.ImageView;
import com.calribex.control.XmwMatrix;
import com.calribex.data.XmwTimeData;
import com.priberel.ysccc.wxapi.WXEntryActivity;
import com.priberel.ysccc.yxapi.YXEntryActivity;
import com.zero.base.BaseConfig;
import com.zero.base.LoadMethodEx;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** Restart, install, the game's queries, LoadMethodEx, the WeChat and Yixin callbacks, the logo screen and the remaining SDK calls. */
public class OtherCallsTest extends AppTest {
  @Test
  public void restartSetsTheRelaunchAlarmThenEndsTheProcess() {
    MainActivity activity = launch();
    long now = System.currentTimeMillis();
    // restart ends by throwing ExitCalled, so the alarm is read afterwards from the AlarmManager
    // shadow.
    assertThrows(ExitCalled.class, activity::restart);
    ShadowAlarmManager.ScheduledAlarm alarm =
        shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
    assertEquals(AlarmManager.RTC, alarm.getType());
    // The trigger must be one second after the call. now is taken before restart and the clock is
    // read again after it, so with now = 1000 ms and a check at 1005 ms the trigger must lie
    // within 2000..2005.
    assertTrue(alarm.getTriggerAtMs() >= now + 1000 && alarm.getTriggerAtMs() <= System.currentTimeMillis() + 1000);
    // The alarm's PendingIntent must relaunch MainActivity.
    assertEquals(MainActivity.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
  }

  @Test
  public void installOpensTheInstallerAndFailsWhenNothingTakesIt() {
    MainActivity activity = launch();
    assertTrue(activity.Install("file:///sdcard/download/update.apk"));
    Intent installer = shadowOf(activity).getNextStartedActivity();
    assertEquals("application/vnd.android.package-archive", installer.getType());
    assertEquals("file:///sdcard/download/update.apk", installer.getDataString());
    // Install is expected to kill its own process right after starting the installer.
    assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    // checkActivities(true) makes startActivity throw for an intent that no activity resolves. The
    // same Install call on a fresh activity must then return false.
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    assertFalse(launch().Install("file:///sdcard/download/update.apk"));
  }

  @Test
  public void theGamesQueriesAnswerFromGameConfig() {
    MainActivity activity = launch();
    // The expected values come from a new GameConfig, so the test follows whatever that class is
    // configured with.
    BaseConfig config = new GameConfig();
    assertEquals(config.getChannel(), activity.GetSdkChannel());
    assertTrue(activity._UseSdk());
    assertEquals(config.getAccountServer(), activity.getAccountServer());
    assertEquals(config.getBackGroundServer(), activity.getBackGroundServer());
    assertEquals(config.getUpdateServer(), activity.getUpdateServer());
    assertEquals(config.getUserActionServer(), activity.getUserActionServer());
    assertEquals(config.getLogoName(), activity.GetGameLogoName());
    // The four names are joined and the result must be empty, which needs every one to be an empty
    // string. A null would appear as "null".
    assertEquals("", activity.get_logo_bgname() + activity.get_splashname() + activity.get_loading_background()
        + activity.get_loading_texture());
    // This query answers the string "false", not a boolean.
    assertEquals("false", activity.IsAllowOpenBoxByDiamond());
    assertFalse(activity._showContactWay());
  }

  @Test
  public void loadMethodExCallsByClassNameOrOnATarget() {
    // A static call is made by class name with a null target, and the arguments go in as an Object
    // array. matchesUrl is expected true for a URL with a scheme and false for a bare host.
    assertEquals(Boolean.TRUE, LoadMethodEx.Load("com.calribex.util.Tools", "matchesUrl", new Object[] {"https://a.example/n"}, null));
    assertEquals(Boolean.FALSE, LoadMethodEx.Load("com.calribex.util.Tools", "matchesUrl", new Object[] {"a.example"}, null));
    // An unknown class gives null rather than an exception.
    assertNull(LoadMethodEx.Load("com.calribex.util.NoSuchTools", "matchesUrl", new Object[] {"a.example"}, null));
    // Integer.toBinaryString(5) is "101", which shows that a boxed Integer argument reaches a
    // primitive int parameter.
    assertEquals("101", LoadMethodEx.Load("java.lang.Integer", "toBinaryString", new Object[] {5}, null));
    MainActivity activity = launch();
    // With a null class name, the method is looked up on the target object instead.
    assertEquals("android_guopan", LoadMethodEx.Load(null, "GetSdkChannel", new Object[0], activity));
    assertNull(LoadMethodEx.Load(null, "noSuchMethod", new Object[0], activity));
    // A missing method gives null and is logged under the LoadMethodEx ERROR tag together with the
    // method's name.
    assertTrue(logged("LoadMethodEx ERROR", "noSuchMethod"));
  }

  /**
   * Every intent carries the ext info room=7, so a toast with that text shows that the appextend
   * branch ran.
   */
  private static Intent fromWeChat(int command, String type) {
    return new Intent().putExtra("_wxapi_command_type", command).putExtra("_wxobject_type", type)
        .putExtra("_wxappextendobject_extInfo", "room=7");
  }

  @Test
  public void weChatAppExtendMessagesToastAndAGetMessageRequestOpensTheApp() {
    // Command 4 with a text object must show no toast. Only the appextend type does.
    Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(4, "text")).setup();
    assertEquals(0, ShadowToast.shownToastCount());
    Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(4, "appextend")).setup();
    assertEquals("room=7", ShadowToast.getTextOfLatestToast());
    // Command 3 with the same object is expected to start MainActivity and finish the entry
    // activity.
    WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(3, "appextend")).setup().get();
    assertEquals(MainActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
    assertTrue(entry.isFinishing());
  }

  @Test
  public void yixinMessagesAreAcceptedAndDropped() {
    // The entry activity must finish without starting any other activity.
    YXEntryActivity entry = Robolectric.buildActivity(YXEntryActivity.class,
        new Intent().putExtra("_yxmessage_description", "hi")).setup().get();
    assertTrue(entry.isFinishing());
    assertNull(shadowOf(entry).getNextStartedActivity());
  }

  @Test
  public void theLogoScreenShowsItsArtThenClosesItself() {
    MainActivity activity = launch();
    XmwMatrix.getInstance().invokelogo(activity);
    Dialog logo = ShadowDialog.getLatestDialog();
    assertTrue(logo.isShowing());
    ImageView art = (ImageView) ((ViewGroup) logo.findViewById(android.R.id.content)).getChildAt(0);
    assertNotNull(art.getDrawable());
    // Moving the main looper's clock forward 2 s runs the delayed close. The art was read as the
    // first child of the content view.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    assertFalse(logo.isShowing());
  }

  @Test
  public void theRemainingSdkCallsWorkAsWritten() throws Exception {
    MainActivity activity = launch();
    XmwMatrix xmw = XmwMatrix.getInstance();
    // Setting the package also fills its backup field.
    xmw.xmw_setpackage("com.priberel.pay");
    assertEquals("com.priberel.pay", XmwTimeData.getInstance().PackageName);
    assertEquals("com.priberel.pay", XmwTimeData.getInstance().PackageName_bak);
    XmwTimeData.getInstance().access_token = "t";
    XmwTimeData.getInstance().isLoginShow = true;
    // closeXmw must clear the token and the login-shown flag in the shared XmwTimeData.
    xmw.closeXmw(activity);
    assertEquals("", XmwTimeData.getInstance().access_token);
    assertFalse(XmwTimeData.getInstance().isLoginShow);

    ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
    task.topActivity = new ComponentName(activity, MainActivity.class);
    // The shadow is given a single running task whose top activity is MainActivity, and
    // getActivityName must report that class.
    shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    assertEquals(MainActivity.class.getName(), xmw.getActivityName(activity));

    // A temporary zip holds an entry named META-INF/channel#…#2. For prefix channel,
    // getChannelFromApk must return the part of that name after channel#. A prefix no entry has
    // must give a fixed default.
    File apk = File.createTempFile("app", ".apk");
    try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
      zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
      zip.putNextEntry(new ZipEntry("META-INF/channel#android_guopan#2"));
    }
    // sourceDir points at the temporary zip, so the lookup reads it as the app's package file.
    activity.getApplicationInfo().sourceDir = apk.getPath();
    assertEquals("android_guopan#2", xmw.getChannelFromApk(activity, "channel"));
    assertEquals("rsdk_jinli_4.0.6", xmw.getChannelFromApk(activity, "market"));

    // The last path segment is returned. With a trailing slash, the segment before the slash, d,
    // is returned instead.
    assertEquals("a.apk", xmw.getApkName("http://dl.example/d/a.apk"));
    assertEquals("d", xmw.getApkName("http://dl.example/d/"));

    // showProgress takes no context argument, so the activity is placed in mcontext first. The
    // dialog must not be cancelable and must be hidden by disprogress2.
    xmw.mcontext = activity;
    xmw.showProgress();
    assertTrue(xmw.progressDialog2.isShowing());
    assertFalse(shadowOf(xmw.progressDialog2).isCancelable());
    xmw.disprogress2();
    assertFalse(xmw.progressDialog2.isShowing());
  }
}
