/*
 * Plays one scripted session as a JUnit test, also runnable from main through JUnitCore. It starts
 * the backend server, builds MainActivity and makes a fixed series of calls: Init, Login, enter
 * server, role upgrade, recharge, switch account, Back and confirm. Each call passes through
 * step(), which prints the call, reports a RuntimeException as an [error] line and then runs
 * settle(). The role, level and order can be overridden by system properties of those names.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import backend.XmwBackendServer;
import com.example.testrun.MainActivity;
import com.unity3d.player.UnityPlayer;
import java.util.List;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: Android (Robolectric) launches the app against the backend stand-in, and this plays
 * the game's part for one session, printing all that reaches the game and the user. The app's own
 * exit ends the run with status 0.
 */
@RunWith(RobolectricTestRunner.class)
public class GameSession {
  private XmwBackendServer server;
  /**
   * Counts of items already printed from each source. settle() prints only the items past them, so
   * each appears once.
   */
  private int messages, channel, toasts, dialogs;

  public static void main(String[] args) {
    JUnitCore.main(GameSession.class.getName());
  }

  private static String input(String name, String plain) {
    String value = System.getProperty(name, "");
    // An empty property counts as unset, so -Drole= keeps the default.
    return value.isEmpty() ? plain : value;
  }

  /** Runs the main looper until the backend has been quiet for a moment, then prints what the app showed. */
  private void settle() throws InterruptedException {
    int seen;
    // Each round runs five idles 60 ms apart. Rounds repeat until a whole round adds no backend
    // request, so the work triggered by one call's replies also runs before anything is printed.
    do {
      seen = server.requests().size();
      for (int i = 0; i < 5; i++) {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(60);
      }
    } while (seen != server.requests().size());
    List<ShadowLog.LogItem> unity = ShadowLog.getLogsForTag(UnityPlayer.TAG);
    for (; messages < unity.size(); messages++) {
      System.out.println("[game] " + unity.get(messages).msg);
    }
    List<ShadowLog.LogItem> sdk = ShadowLog.getLogsForTag("GPApi");
    for (; channel < sdk.size(); channel++) {
      System.out.println("[channel] " + sdk.get(channel).msg);
    }
    // Only the newest toast is printed. If several appeared since the last settle, the earlier
    // ones are skipped.
    if (ShadowToast.shownToastCount() > toasts) {
      toasts = ShadowToast.shownToastCount();
      System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
    }
    List<Dialog> shown = ShadowDialog.getShownDialogs();
    for (; dialogs < shown.size(); dialogs++) {
      Dialog d = shown.get(dialogs);
      // An AlertDialog prints its title and message. Any other dialog prints only the shadow's
      // title, which may come out as null.
      String text = d instanceof AlertDialog
          ? shadowOf((AlertDialog) d).getTitle() + " " + shadowOf((AlertDialog) d).getMessage()
          : String.valueOf(shadowOf(d).getTitle());
      System.out.println("[dialog] " + d.getClass().getSimpleName() + ": " + text);
    }
  }

  private void step(String call, Runnable action) throws InterruptedException {
    System.out.println("> " + call);
    try {
      action.run();
    } catch (RuntimeException e) {
      // The cause is printed when there is one, such as the JSONException wrapped by the recharge
      // step, and the session carries on.
      System.out.println("[error] " + (e.getCause() != null ? e.getCause() : e));
    }
    settle();
  }

  @Test
  public void play() throws Exception {
    server = XmwBackendServer.start();
    String role = input("role", "{\"accountId\":10086,\"gold\":500,\"profession\":\"法师\",\"roleLv\":12,"
        + "\"roleName\":\"小明\",\"vipLevel\":3,\"zoneId\":5,\"zoneName\":\"五区\"}");
    String level = input("level", "13");
    String order = input("order", "{\"serial\":\"S-1001\",\"notify_url\":\"http://game.local/notify\","
        + "\"amount\":\"6\",\"cost\":\"6\",\"app_order_id\":\"O-1\",\"app_user_id\":\"77\",\"app_subject\":\"60钻石\","
        + "\"app_description\":\"充值60钻石\",\"app_ext1\":\"e1\",\"app_ext2\":\"e2\"}");
    System.out.println("backend stand-in at " + server.host());
    MainActivity app = Robolectric.buildActivity(MainActivity.class).setup().get();
    step("Init()", app::Init);
    step("Login()", app::Login);
    step("OnEnterServer(" + role + ")", () -> app.OnEnterServer(role));
    step("_RoleUpgrade(" + level + ")", () -> app._RoleUpgrade(level));
    step("ReCharge(" + order + ")", () -> {
      try {
        app.ReCharge(order);
      } catch (org.json.JSONException e) {
        // Wrapping the JSONException in an unchecked exception lets step() report a bad order and
        // go on.
        throw new IllegalArgumentException(e);
      }
    });
    step("SwitchAccount()", app::SwitchAccount);
    step("Back", app::onBackPressed);
    step("confirm exit", () -> ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick());
    // Reached only if confirming exit did not end the run.
    System.out.println("the app did not exit");
  }
}
