package com.example.testrun;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Log;
import backend.XmwBackendServer;
import com.flamingo.sdk.access.GPApiFactory;
import com.unity3d.player.UnityPlayer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Starts the backend stand-in, launches the app as Android does, and keeps the app's own exit from ending the run. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
  /** Thrown instead of ending the JVM when the app calls System.exit during a test. */
  public static class ExitCalled extends SecurityException {
    public final int status;

    ExitCalled(int status) {
      super("System.exit(" + status + ")");
      this.status = status;
    }
  }

  /**
   * Allows every permission and only intercepts exit while armed, so other checks behave as
   * without a security manager.
   */
  private static final class ExitGuard extends SecurityManager {
    volatile boolean armed = true;

    @Override
    public void checkPermission(Permission perm) {}

    @Override
    public void checkPermission(Permission perm, Object context) {}

    @Override
    public void checkExit(int status) {
      if (armed) {
        throw new ExitCalled(status);
      }
    }
  }

  private static ExitGuard guard;
  protected XmwBackendServer server;

  @Before
  public void startBackend() throws IOException {
    server = XmwBackendServer.start();
    // Installed once and reused. It is replaced only if another security manager has been set
    // since.
    if (guard == null || System.getSecurityManager() != guard) {
      guard = new ExitGuard();
      System.setSecurityManager(guard);
    }
    // Re-armed here because settle disarms it after each test.
    guard.armed = true;
    // Every backend answer is reset so one test's values do not carry into the next.
    server.gameVersion = 1;
    server.sdkVersion = 1;
    server.force = 0;
    server.simple = 0;
    server.announcement = server.host() + "/notice";
    GPApiFactory.getGPApi().setPayResult(4);
  }

  /** Lets the requests that this test set off finish here rather than in the next test. */
  @After
  public void settle() throws InterruptedException {
    // Stops once the request count holds steady across a 100 ms pause, or after 3 s.
    long end = System.currentTimeMillis() + 3000;
    int seen;
    do {
      seen = server.requests().size();
      Thread.sleep(100);
      shadowOf(Looper.getMainLooper()).idle();
    } while (seen != server.requests().size() && System.currentTimeMillis() < end);
    // Disarmed between tests so an exit outside a test ends the JVM as usual.
    guard.armed = false;
  }

  protected MainActivity launch() {
    // setup() drives the activity through create, start and resume as the system would.
    return Robolectric.buildActivity(MainActivity.class).setup().get();
  }

  /** Launches, runs Init() and Login() as the game does, and waits for the game's login message. */
  protected MainActivity loggedIn() {
    MainActivity activity = launch();
    activity.Init();
    activity.Login();
    waitFor("login", () -> unityMessages().stream().anyMatch(m -> m.contains(".sdkloginCallBack(")));
    return activity;
  }

  /** What the app prints to standard output while the action runs, the main looper idled after it. */
  protected static String printed(Runnable action) {
    PrintStream old = System.out;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // Autoflush, so printed lines are in the buffer when it is read.
    System.setOut(new PrintStream(out, true));
    try {
      action.run();
      shadowOf(Looper.getMainLooper()).idle();
    } finally {
      // Restored even when the action throws.
      System.setOut(old);
    }
    return out.toString();
  }

  /** Runs the main looper until the condition holds; fails after ten seconds. */
  protected static void waitFor(String what, BooleanSupplier condition) {
    long end = System.currentTimeMillis() + 10000;
    while (true) {
      // Idling first lets main-thread callbacks posted by worker threads run before each check.
      shadowOf(Looper.getMainLooper()).idle();
      if (condition.getAsBoolean()) {
        return;
      }
      // Polls every 10 ms and fails once 10 s have passed.
      assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
      try {
        Thread.sleep(10);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
  }

  /** Waits until the backend stand-in has answered a request whose line contains the text. */
  protected String request(String text) {
    waitFor(text, () -> server.requests().stream().anyMatch(r -> r.contains(text)));
    // Returns the latest matching line. The wait above guarantees a match, so get() succeeds.
    return server.requests().stream().filter(r -> r.contains(text)).reduce((a, b) -> b).get();
  }

  protected static List<String> unityMessages() {
    List<String> out = new ArrayList<>();
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
      out.add(item.msg);
    }
    return out;
  }

  protected static boolean logged(String tag, String text) {
    // Only INFO and above count; DEBUG and VERBOSE entries are ignored.
    return ShadowLog.getLogsForTag(tag).stream().anyMatch(i -> i.type >= Log.INFO && i.msg.contains(text));
  }
}
