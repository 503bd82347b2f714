package com.eldatia.kuaijiltg.app.units.portal;

import static com.eldatia.kuaijiltg.app.Screens.tapAndWait;
import static com.eldatia.kuaijiltg.app.Screens.text;
import static com.eldatia.kuaijiltg.app.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import cn.net.liantigou.pdu.Pdu;

import com.eldatia.kuaijiltg.app.Looping;
import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.Screens;
import com.eldatia.kuaijiltg.app.StandIn;
import com.eldatia.kuaijiltg.app.container.MainPage;
import com.eldatia.kuaijiltg.app.units.binding.page.BindingActivity;
import com.eldatia.kuaijiltg.app.units.portal.page.LoginActivity;
import com.eldatia.kuaijiltg.app.units.portal.page.RegisterActivity;
import com.eldatia.kuaijiltg.app.units.portal.page.ResetPasswordActivity;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PortalTest {

  @Rule
  public final StandIn standIn = new StandIn();

  private LoginActivity login;

  @Before
  public void startAtLogin() {
    login = (LoginActivity) Screens.throughGuide();
    // The welcome text tells the login page apart from the register and reset pages, which share
    // the same view id.
    assertEquals("欢迎来到快记练题狗\n手机号登录", text(login, R.id.tv_login_welcome));
  }

  /**
   * The demo user signs in; an empty field keeps the button off, a wrong password is refused on the page.
   */
  @Test
  public void logInWithDemoUser() {
    type(login, R.id.et_phone, "13800000000");
    // With only the phone filled in, the login button stays disabled.
    assertFalse(login.findViewById(R.id.btn_login).isEnabled());

    type(login, R.id.et_password, "wrong-pass");
    // A wrong password shows a toast and leaves the page open.
    tapAndWait(login, R.id.btn_login, () -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
    assertFalse(login.isFinishing());
    assertEquals("", Pdu.dp.get("p.user.profile.id"));

    logIn("13800000000", "demo1234");
    assertEquals("练题小白", Pdu.dp.get("p.user.profile.nickname"));
  }

  /**
   * A new mobile registers with the code the server sent (once the agreement is ticked), the new-user gift's coupon in
   * its account, then logs in.
   */
  @Test
  public void registerThenLogIn() {
    login.findViewById(R.id.btn_register).performClick();
    RegisterActivity register = Screens.next(login);
    assertEquals("注册新账号", text(register, R.id.tv_login_welcome));
    Screens.fillWithSentCode(register, standIn.server, "13900000001", "secret88");

    // Without the agreement ticked, the tap only shows the toast.
    register.findViewById(R.id.btn_register).performClick();
    assertEquals("请先仔细阅读并同意《用户服务协议》", ShadowToast.getTextOfLatestToast());
    register.findViewById(R.id.checkBox).performClick();
    tapAndWait(register, R.id.btn_register, () -> "13900000001".equals(Pdu.dp.get("p.user.profile.mobile")));
    // The new-user gift puts coupon cp1 first in the account's coupons.
    assertEquals("cp1", Pdu.dp.getJsonArray("p.user.coupon").getJSONObject(0).getString("c_no"));

    // Empties p.user, so the nickname checked next comes only from this login.
    Pdu.dp.set("p.user", "{}");
    logIn("13900000001", "secret88");
    assertEquals("用户0001", Pdu.dp.get("p.user.profile.nickname"));
  }

  /**
   * A password reset with the code the server sent: the old password is refused, the new one signs in.
   */
  @Test
  public void resetPasswordThenLogIn() {
    login.findViewById(R.id.btn_reset_password).performClick();
    ResetPasswordActivity reset = Screens.next(login);
    assertEquals("找回密码", text(reset, R.id.tv_login_welcome));
    Screens.fillWithSentCode(reset, standIn.server, "13800000000", "fresh123");
    // The reset page closes once the new password is accepted.
    tapAndWait(reset, R.id.btn_register, reset::isFinishing);

    type(login, R.id.et_phone, "13800000000");
    type(login, R.id.et_password, "demo1234");
    // The old password must now be refused.
    tapAndWait(login, R.id.btn_login, () -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
    logIn("13800000000", "fresh123");
  }

  /**
   * A new WeChat identity binds a mobile on the binding page; the next WeChat sign-in goes straight in.
   */
  @Test
  public void weixinIdentityBindsMobile() {
    // WeChat sign-in starts the binding page only after the server answers, so wait for a started
    // page.
    tapAndWait(login, R.id.btn_login_wechat, () -> shadowOf(login).peekNextStartedActivity() != null);
    BindingActivity binding = Screens.next(login);
    assertEquals("绑定", text(binding, R.id.btn_register));
    Screens.fillWithSentCode(binding, standIn.server, "13900000002", "wechat66");
    binding.findViewById(R.id.checkBox).performClick();
    tapAndWait(binding, R.id.btn_register, binding::isFinishing);
    assertTrue(Pdu.dp.get("p.user.profile.nickname").startsWith("微信用户"));

    Pdu.dp.set("p.user", "{}");
    // Once the identity is bound, sign-in goes straight to MainPage with no binding page.
    tapAndWait(login, R.id.btn_login_wechat, () -> "13900000002".equals(Pdu.dp.get("p.user.profile.mobile")));
    assertEquals(MainPage.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
  }

  /**
   * The top bar's right text runs its command: a postApi call that the page makes itself.
   */
  @Test
  public void topBarSkipCallsItsArea() {
    CommonTitleBar titleBar = login.findViewById(R.id.titleBar);
    assertEquals("随便看看", titleBar.getRightTextView().getText().toString());
    titleBar.getRightTextView().performClick();
    // This checks only that the right text triggers the portal/visitor call.
    Looping.until(() -> standIn.server.calls().contains("portal/visitor"));
  }

  private void logIn(String mobile, String password) {
    type(login, R.id.et_phone, mobile);
    type(login, R.id.et_password, password);
    tapAndWait(login, R.id.btn_login, () -> mobile.equals(Pdu.dp.get("p.user.profile.mobile")));
  }

}
