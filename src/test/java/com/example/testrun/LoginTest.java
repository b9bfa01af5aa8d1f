/*
 * Drives MainActivity's login, server check, account switch, logout and exit under Robolectric,
 * then checks what reached unityMessages(), the toasts and the requests the backend recorded. Each
 * test starts from launch() or loggedIn() and acts through MainActivity, the XmwMatrix singleton
 * or GPApiFactory.getGPApi(). An authorize exchange is searched for its authorization_code, which
 * must come back in the last sdkloginCallBack message. The assertSwitched helper checks both
 * switch paths the same way. The exitDialog helper opens a dialog and drains the main looper
 * before any button is pressed.
 */
package com.example.testrun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import com.calribex.control.XmwMatrix;
import com.calribex.data.XmwConfigData;
import com.calribex.data.XmwTimeData;
import com.flamingo.sdk.access.GPApiFactory;
import java.util.List;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Login, the server check, switch account and logout, exit. */
public class LoginTest extends AppTest {
  /**
   * Returns the newest message. It throws IndexOutOfBoundsException on an empty list, so call it
   * only after a message is expected.
   */
  private static String last(List<String> messages) {
    return messages.get(messages.size() - 1);
  }

  @Test
  public void loginSendsTheIssuedCodeWithTheChannelToTheGame() {
    loggedIn();
    String uin = GPApiFactory.getGPApi().getLoginUin();
    String reply = request("POST /oauth2/authorize");
    assertTrue(reply.contains("rsdk=guopan_4.0.0.1"));
    assertTrue(reply.contains("\"uid\":\"" + uin + "\""));
    // The whole reply is replaced by capture group 1, the hex code. For example,
    // ...\"authorization_code\":\"ab12\"... becomes ab12. With no code in the reply the string
    // comes back unchanged and the next assert fails.
    String code = reply.replaceAll(".*\"authorization_code\":\"([0-9a-f]+)\".*", "$1");
    assertEquals("SDKManager.sdkloginCallBack(" + code + "|android_guopan)", last(unityMessages()));
    // The stored account must be gp_ followed by the channel uin, the same form the backend puts
    // in its authorize answer.
    assertEquals("gp_" + uin, XmwConfigData.getInstance().account);
  }

  @Test
  public void aFailedSignInToastsAndTellsTheGameNothing() {
    MainActivity activity = launch();
    // Login() runs without loggedIn(), so the sign-in is expected to fail. idle() drains the main
    // looper so the toast posted there exists before it is read.
    activity.Login();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
    assertTrue(unityMessages().isEmpty());
  }

  @Test
  public void aReplyWithoutACodeTellsTheGameNothing() {
    MainActivity activity = launch();
    // Calls the login callback directly. Both a JSON error reply and a non-JSON string must be
    // absorbed without sending any message.
    activity.logincallback.onFinished(0, "{\"error\":\"invalid_grant\"}");
    activity.logincallback.onFinished(0, "not json");
    assertTrue(unityMessages().isEmpty());
  }

  @Test
  public void theServerCheckShowsTheSpinnerAndPassesTheCodeToTheLoginCallback() throws InterruptedException {
    MainActivity activity = loggedIn();
    int before = unityMessages().size();
    // The test runs after loggedIn(), so the count kept in before separates the second
    // sdkloginCallBack from the first.
    XmwMatrix.getInstance().checkByXMWServer(activity, "{\"uid\":\"42\",\"token\":\"t\"}", "YOUR_GP_APP_ID", "guopan_4.0.0.1");
    XmwMatrix xmw = XmwMatrix.getInstance();
    // The cap of 50 tasks makes a spinner that never shows fail at the next assert instead of
    // looping forever.
    for (int i = 0; i < 50 && (xmw.progressDialog == null || !xmw.progressDialog.isShowing()); i++) {
      shadowOf(Looper.getMainLooper()).runOneTask(); // up to the spinner, not the answer queued after it
    }
    Dialog spinner = xmw.progressDialog;
    assertTrue(spinner.isShowing());
    // Polls for up to about 5 s (500 × 10 ms) until the rsdk call is recorded. It then waits 300
    // ms more, so an answer delivered off the main thread would have had time to land.
    for (int i = 0; i < 500 && server.requests().stream().noneMatch(r -> r.contains("POST /rsdk/authorize")); i++) {
      Thread.sleep(10);
    }
    Thread.sleep(300);
    // No new message yet shows that the answer waits for the main looper, which this test has not
    // run since the spinner appeared.
    assertEquals("answers on the main thread", before, unityMessages().size());
    waitFor("server check", () -> unityMessages().size() > before);
    String reply = request("POST /rsdk/authorize");
    String code = reply.replaceAll(".*\"authorization_code\":\"([0-9a-f]+)\".*", "$1");
    assertEquals("SDKManager.sdkloginCallBack(" + code + "|android_guopan)", last(unityMessages()));
    assertFalse(spinner.isShowing());
  }

  @Test
  public void aServerCheckErrorOrFailedConnectionLogsAndTellsTheGameNothing() {
    MainActivity activity = loggedIn();
    int before = unityMessages().size();
    // An empty data object has neither uid nor token, so the backend answers invalid_grant with
    // this description. The app is expected to log it under XmwLog.
    XmwMatrix.getInstance().checkByXMWServer(activity, "{}", "YOUR_GP_APP_ID", "guopan_4.0.0.1");
    waitFor("error logged", () -> logged("XmwLog", "uid and token are required"));
    XmwTimeData time = XmwTimeData.getInstance();
    String ohost = time.ohost;
    // Port 1 on loopback normally refuses connections, which forces the connection-failure path
    // logged as code:1002. The finally block restores ohost because XmwTimeData is a singleton
    // shared with later tests.
    time.ohost = "http://127.0.0.1:1";
    try {
      XmwMatrix.getInstance().checkByXMWServer(activity, "{\"uid\":\"42\",\"token\":\"t\"}", "YOUR_GP_APP_ID", "guopan_4.0.0.1");
      waitFor("failed connection", () -> logged("XmwLog", "code:1002"));
    } finally {
      time.ohost = ohost;
    }
    // Neither failure may leave the spinner showing or send anything to the game.
    assertFalse(XmwMatrix.getInstance().progressDialog.isShowing());
    assertEquals(before, unityMessages().size());
  }

  /**
   * Checks, from index from onward, the two messages a switch must send and their order. It also
   * checks the cleared state: the xmw preference isqiehuan set to "1", an empty access token and
   * no channel login token.
   */
  private void assertSwitched(MainActivity activity, String accountId, int from) {
    List<String> after = unityMessages().subList(from, unityMessages().size());
    assertEquals("SDKManager.GameSwitchAccount(" + accountId + ")", after.get(0));
    assertEquals("SDKManager.sdkLogin()", after.get(1));
    assertEquals("1", activity.getSharedPreferences("xmw", Context.MODE_PRIVATE).getString("isqiehuan", ""));
    assertEquals("", XmwTimeData.getInstance().access_token);
    assertNull(GPApiFactory.getGPApi().getLoginToken());
  }

  @Test
  public void switchAccountTellsTheGameAndAsksForANewLogin() {
    MainActivity activity = loggedIn();
    // The greedy first .* keeps only the text inside the last pair of parentheses. For example, a
    // last message ending in (ab12|x) gives ab12|x.
    String accountId = last(unityMessages()).replaceAll(".*\\((.*)\\)", "$1");
    // A non-empty token makes the later check that it is empty prove that the switch cleared it.
    XmwTimeData.getInstance().access_token = "token";
    int from = unityMessages().size();
    // printed() returns what was output while SwitchAccount ran, and that output must include the
    // logout data line.
    assertTrue(printed(activity::SwitchAccount).contains("data:登出"));
    assertSwitched(activity, accountId, from);
  }

  @Test
  public void theChannelsSwitchAndLogoutEventsSwitchAccountToo() {
    MainActivity activity = loggedIn();
    String accountId = last(unityMessages()).replaceAll(".*\\((.*)\\)", "$1");
    int from = unityMessages().size();
    // The channel's own switch event must produce exactly what SwitchAccount produces.
    GPApiFactory.getGPApi().userSwitchesAccount();
    assertSwitched(activity, accountId, from);

    activity.Login();
    // from + 2 skips the two switch messages, so this waits for the new login message that gives
    // the logout event a fresh id.
    waitFor("login again", () -> unityMessages().size() > from + 2);
    String again = last(unityMessages()).replaceAll(".*\\((.*)\\)", "$1");
    int next = unityMessages().size();
    GPApiFactory.getGPApi().userLogsOut();
    assertSwitched(activity, again, next);
  }

  @Test
  public void sdkLogoutReportsTheIdAndClearsIt() {
    MainActivity activity = loggedIn();
    String accountId = last(unityMessages()).replaceAll(".*\\((.*)\\)", "$1");
    activity._sdkLogout();
    assertEquals("SDKManager.loginOutCallBack(" + accountId + ")", last(unityMessages()));
    // After the first logout cleared the id, a second logout reports an empty one.
    activity._sdkLogout();
    assertEquals("SDKManager.loginOutCallBack()", last(unityMessages()));
  }

  /**
   * Runs the opener, idles the main looper so the dialog is built and shown, and returns
   * Robolectric's latest AlertDialog.
   */
  private AlertDialog exitDialog(Runnable open) {
    open.run();
    shadowOf(Looper.getMainLooper()).idle();
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(dialog.isShowing());
    return dialog;
  }

  @Test
  public void backOpensTheExitDialogAndConfirmEndsTheApp() {
    MainActivity activity = launch();
    activity.Init();
    AlertDialog dialog = exitDialog(activity::onBackPressed);
    // Confirm is expected to end the app, which surfaces here as an ExitCalled exception carrying
    // status 0.
    ExitCalled exit = assertThrows(ExitCalled.class, () -> {
      dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
      shadowOf(Looper.getMainLooper()).idle();
    });
    assertEquals(0, exit.status);
  }

  @Test
  public void cancelOnExitLeavesTheAppRunningAndExitAndChangeMarksTheSwitch() {
    MainActivity activity = launch();
    activity.Init();
    AlertDialog dialog = exitDialog(activity::sdkExit);
    // A dialog opened through sdkExit must leave the switch flag false. Only exitAndChangeXMW sets
    // it.
    assertFalse(XmwMatrix.getInstance().isUI_qiehuan);
    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(dialog.isShowing());
    // Cancel only dismisses the dialog. The activity must not be finishing.
    assertFalse(activity.isFinishing());

    exitDialog(() -> XmwMatrix.getInstance().exitAndChangeXMW(activity, activity.exitcallback));
    assertTrue(XmwMatrix.getInstance().isUI_qiehuan);
  }
}
