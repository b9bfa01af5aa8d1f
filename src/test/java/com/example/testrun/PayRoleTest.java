/*
 * Checks payment and role reporting on a logged-in MainActivity. recharge() wraps ReCharge so the
 * output it prints can be searched, and it turns a JSONException into a test failure. The
 * channel's pay result code is set before a call, and its logged buy line is checked afterwards.
 * ROLE goes in through OnEnterServer or OnCreateRole, and the backend's recorded login_role and
 * upgrade requests are read back. @Before clears XmwMatrix.roleInfo, which is singleton state, so
 * no earlier test's role leaks into a payment.
 */
package com.example.testrun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.calribex.control.XmwMatrix;
import com.calribex.model.PayInfo;
import com.flamingo.sdk.access.GPApiFactory;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

/** Payment, and the role report that payments then carry. */
public class PayRoleTest extends AppTest {
  /**
   * A complete order. anOrderMissingAKeyBuysNothing removes single keys from it.
   */
  static final String ORDER = "{\"serial\":\"S-1001\",\"notify_url\":\"http://game.local/notify\",\"amount\":\"6\","
      + "\"cost\":\"6\",\"app_order_id\":\"O-1\",\"app_user_id\":\"77\",\"app_subject\":\"60钻石\","
      + "\"app_description\":\"充值60钻石\",\"app_ext1\":\"e1\",\"app_ext2\":\"e2\"}";
  static final String ROLE = "{\"accountId\":10086,\"gold\":500,\"profession\":\"法师\",\"roleLv\":12,"
      + "\"roleName\":\"小明\",\"vipLevel\":3,\"zoneId\":5,\"zoneName\":\"五区\"}";

  @Before
  public void noRoleYet() {
    XmwMatrix.getInstance().roleInfo = null;
  }

  private static String recharge(MainActivity activity, String order) {
    return printed(() -> {
      try {
        activity.ReCharge(order);
      } catch (JSONException e) {
        throw new AssertionError(e);
      }
    });
  }

  @Test
  public void rechargeBuysThroughTheChannelAndTheUnpaidStandInAnswersFailure() {
    MainActivity activity = loggedIn();
    // With no pay result set, the channel's buy answers 4, which the app reports as failure code
    // 99.
    assertTrue(recharge(activity, ORDER).contains("code:99 data:支付失败"));
    assertTrue(logged("GPApi", "buy 60钻石 (充值60钻石) price=6.0 serial=S-1001 player=77/user77 server=1/1服 -> 4"));
    GPApiFactory.getGPApi().setPayResult(0);
    assertTrue(recharge(activity, ORDER).contains("code:0 data:支付成功"));
  }

  @Test
  public void successIsOnlyBoughtOrBoughtInTheBackground() {
    MainActivity activity = loggedIn();
    // Only results 0 and 7 map to success. Every other code tried, including negatives and 1000,
    // maps to 99.
    for (int code : new int[] {0, 7}) {
      GPApiFactory.getGPApi().setPayResult(code);
      assertTrue(recharge(activity, ORDER).contains("code:0 data:支付成功"));
    }
    for (int code : new int[] {-2, -1, 1, 2, 3, 4, 5, 6, 8, 9, 1000, 42}) {
      GPApiFactory.getGPApi().setPayResult(code);
      assertTrue("code " + code, recharge(activity, ORDER).contains("code:99 data:支付失败"));
    }
  }

  @Test
  public void anOrderMissingAKeyBuysNothing() throws JSONException {
    MainActivity activity = loggedIn();
    for (String key : new String[] {"serial", "cost", "app_ext2"}) {
      JSONObject order = new JSONObject(ORDER);
      order.remove(key);
      // Each of these keys is required: ReCharge throws before any buy line is logged.
      assertThrows(JSONException.class, () -> activity.ReCharge(order.toString()));
    }
    assertFalse(logged("GPApi", "buy "));
  }

  @Test
  public void paypandaBuysTheSameWay() {
    MainActivity activity = loggedIn();
    PayInfo pi = new PayInfo();
    pi.setPurchase_serial("S-2");
    pi.setAmount("30");
    pi.setApp_subject("月卡");
    pi.setApp_user_id("9");
    String out = printed(() -> XmwMatrix.getInstance().invokePaypanda(activity, activity.paycallback, pi));
    assertTrue(out.contains("code:99 data:支付失败"));
    // invokePaypanda also sets ixchargeXmb. The description was never set, so it appears as null
    // in the buy line.
    assertTrue(XmwMatrix.getInstance().ixchargeXmb);
    assertTrue(logged("GPApi", "buy 月卡 (null) price=30.0 serial=S-2 player=9/user9"));
  }

  @Test
  public void enterServerReportsTheRoleAndPaymentsThenCarryIt() {
    MainActivity activity = loggedIn();
    activity.OnEnterServer(ROLE);
    assertTrue(logged("GPApi", "uploadPlayerInfo player=10086/小明 level=12 server=5/五区 -> 0"));
    // The request uses lower-case names, such as accountid for accountId and rolevip for vipLevel.
    String report = request("POST /games/login_role");
    assertTrue(report, report.contains("accountid=10086") && report.contains("rolename=小明") && report.contains("gold=500")
        && report.contains("profession=法师") && report.contains("rolevip=3") && report.contains("account=gp_"));
    // The backend answers success only when client_id, account, accountid and serverid are all
    // present, non-empty and not "null".
    assertTrue(report.endsWith("{\"status\":\"success\"}"));
    recharge(activity, ORDER);
    // A payment made after entering the server carries the role's id, name and zone rather than
    // the order's user and a default server.
    assertTrue(logged("GPApi", "player=10086/小明 server=5/五区 -> 4"));
    activity.OnExitServer();
  }

  @Test
  public void roleUpgradePostsTheLevel() {
    MainActivity activity = loggedIn();
    activity.OnCreateRole(ROLE);
    activity._RoleUpgrade("13");
    String upgrade = request("POST /games/upgrade");
    assertTrue(upgrade, upgrade.contains("rolelv=13") && upgrade.endsWith("{\"status\":\"success\"}"));
    activity.OnExitServer();
  }
}
