package com.eldatia.kuaijiltg.app.units.settings;

import static com.eldatia.kuaijiltg.app.Screens.tapAndWait;
import static com.eldatia.kuaijiltg.app.Screens.text;
import static com.eldatia.kuaijiltg.app.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSONObject;
import com.eldatia.kuaijiltg.app.Looping;
import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.Screens;
import com.eldatia.kuaijiltg.app.StandIn;
import com.eldatia.kuaijiltg.app.container.MainPage;
import com.eldatia.kuaijiltg.app.units.portal.page.LoginActivity;
import com.eldatia.kuaijiltg.app.units.settings.page.FeedbackActivity;
import com.eldatia.kuaijiltg.app.units.settings.page.SettingActivity;
import com.eldatia.kuaijiltg.app.units.settings.page.UpdateMobileActivity;
import com.eldatia.kuaijiltg.app.units.settings.page.UpdatePasswordActivity;
import com.eldatia.kuaijiltg.app.units.settings.page.UserInfoActivity;
import com.eldatia.kuaijiltg.app.units.webview.page.WebActivity;
import com.wildma.pictureselector.PictureSelectActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

  @Rule
  public final StandIn standIn = new StandIn();

  private MainPage main;

  @Before
  public void signIn() {
    // Every test starts from a signed-in main page, and the helpers below open their pages from
    // it.
    main = Screens.signedIn();
  }

  /**
   * The user centre's entry opens the menu; each entry does what its type says.
   */
  @Test
  public void menuEntriesRunTheirCommands() {
    SettingActivity settings = settings();
    assertEquals("设置", Screens.title(settings));
    assertEquals("Version 3.0.0", text(settings, R.id.tv_app_version));
    ViewGroup menu = settings.findViewById(R.id.recyclerView);

    Screens.tap(menu, "复制客户端编号");
    ClipboardManager clipboard = settings.getSystemService(ClipboardManager.class);
    // The clipboard must hold exactly the code Pdu reports, with no label around it.
    assertEquals(Pdu.getClientCode(settings), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    Screens.tap(menu, "检查更新");
    // With no upgrade on offer, the check ends in a toast and starts no page.
    assertEquals("暂无升级信息", ShadowToast.getTextOfLatestToast());
    Screens.tap(menu, "修改密码");
    assertEquals(UpdatePasswordActivity.class.getName(), nextPage(settings));
    Screens.tap(menu, "意见反馈");
    assertEquals(FeedbackActivity.class.getName(), nextPage(settings));
    Screens.tap(menu, "隐私政策");
    WebActivity privacy = Screens.next(settings);
    // The privacy page receives its target as the "url" key of its JSON param, built on the
    // server's base url.
    assertEquals(standIn.server.url() + "privacy.html", JSONObject.parseObject(privacy.baseUnit.param).getString("url"));
  }

  /**
   * Signing out, once confirmed, ends the sign-in on the server and opens the login page.
   */
  @Test
  public void signOutOpensLogin() {
    SettingActivity settings = settings();
    settings.findViewById(R.id.btn_sign_out).performClick();
    ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_submit).performClick();
    // The login page starts only after the sign-out request returns, so reading the next started
    // activity at once would find none.
    Looping.until(() -> shadowOf(settings).peekNextStartedActivity() != null);
    assertEquals(LoginActivity.class.getName(), nextPage(settings));
    // After sign-out the stored profile id is empty.
    assertEquals("", Pdu.dp.get("p.user.profile.id"));
  }

  /**
   * The profile opens from the user centre's header; an empty nickname is refused, a new one shows on return.
   */
  @Test
  public void editNickname() {
    ActivityController<UserInfoActivity> profile = profile();
    assertEquals("练题小白", text(profile.get(), R.id.tv_nickname));
    profile.get().findViewById(R.id.tv_nickname).performClick();
    Activity edit = Screens.next(profile.get());
    assertEquals("练题小白", text(edit, R.id.et_nickname));

    // A single space is refused as an empty nickname.
    type(edit, R.id.et_nickname, " ");
    edit.findViewById(R.id.btn_submit).performClick();
    assertEquals("请填写您的昵称", ShadowToast.getTextOfLatestToast());
    type(edit, R.id.et_nickname, "学霸");
    // The edit page finishes only once the new nickname is accepted.
    tapAndWait(edit, R.id.btn_submit, edit::isFinishing);
    // Pausing and resuming makes the profile reload. The new nickname appears only after that
    // reload, so the test waits for it.
    profile.pause().resume();
    Looping.until(() -> "学霸".equals(text(profile.get(), R.id.tv_nickname)));
  }

  /**
   * A new mobile takes the code that the server sent to it; a wrong code is refused.
   */
  @Test
  public void changeMobileWithCode() {
    ActivityController<UserInfoActivity> profile = profile();
    profile.get().findViewById(R.id.tv_mobile_number).performClick();
    UpdateMobileActivity page = Screens.next(profile.get());
    type(page, R.id.et_phone, "13900000003");
    // The button turns into a countdown holding "秒" once the code request is answered. Only then
    // has the server recorded a code for this number.
    tapAndWait(page, R.id.btn_security_code, () -> text(page, R.id.btn_security_code).contains("秒"));
    String code = standIn.server.sentCode("13900000003");

    // Any code other than the real one will do: "000000", or "111111" when the real code is
    // "000000".
    type(page, R.id.et_security_code, code.equals("000000") ? "111111" : "000000");
    tapAndWait(page, R.id.btn_submit, () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
    type(page, R.id.et_security_code, code);
    tapAndWait(page, R.id.btn_submit, page::isFinishing);
    profile.pause().resume();
    Looping.until(() -> "13900000003".equals(text(profile.get(), R.id.tv_mobile_number)));
  }

  /**
   * The new password must be typed twice alike and needs the old one; then it signs in.
   */
  @Test
  public void changePassword() {
    SettingActivity settings = settings();
    Screens.tap(settings.findViewById(R.id.recyclerView), "修改密码");
    Activity page = Screens.next(settings);
    type(page, R.id.et_old_password, "demo1234");
    type(page, R.id.et_password, "fresh123");
    // Mismatched new passwords are refused on the page, before the old password is ever sent.
    type(page, R.id.et_re_password, "fresh124");
    page.findViewById(R.id.btn_submit).performClick();
    assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
    // The new pair now matches, so the refusal comes from the wrong old password.
    type(page, R.id.et_old_password, "wrong-old");
    type(page, R.id.et_re_password, "fresh123");
    tapAndWait(page, R.id.btn_submit, () -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
    type(page, R.id.et_old_password, "demo1234");
    tapAndWait(page, R.id.btn_submit, page::isFinishing);

    // After the change, the old password must fail and the new one must sign in. The stored mobile
    // shows that sign-in succeeded.
    Activity login = portal(settings);
    Screens.logIn(login, "13800000000", "demo1234");
    Looping.until(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
    Screens.logIn(login, "13800000000", "fresh123");
    Looping.until(() -> "13800000000".equals(Pdu.dp.get("p.user.profile.mobile")));
  }

  /**
   * A picked image is cropped, stored and becomes the avatar; the picker's cache is cleared.
   */
  @Test
  public void changeAvatar() throws IOException {
    ActivityController<UserInfoActivity> profile = profile();
    profile.get().findViewById(R.id.iv_avatar).performClick();
    // The avatar tap starts the picker for a result. Building the picker from that intent lets its
    // result be routed back to the profile.
    ShadowActivity.IntentForResult select = shadowOf(profile.get()).getNextStartedActivityForResult();
    PictureSelectActivity selector = Robolectric.buildActivity(PictureSelectActivity.class, select.intent).setup().get();
    ShadowActivity.IntentForResult pick = shadowOf(selector).getNextStartedActivityForResult();
    assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

    // A 400×300 PNG in the picker's cache is the image the gallery pick returns.
    File photo = new File(selector.getCacheDir(), "photo.png");
    try (FileOutputStream out = new FileOutputStream(photo)) {
      Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    // Receiving the file URI makes the picker crop the image and finish. Its result intent is then
    // handed to the profile.
    shadowOf(selector).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    assertTrue(selector.isFinishing());
    shadowOf(profile.get()).receiveResult(select.intent, Activity.RESULT_OK, shadowOf(selector).getResultIntent());
    // The icon turns into a file: URI once the cropped image is stored.
    Looping.until(() -> Pdu.dp.get("p.user.profile.icon").startsWith("file:"));

    assertTrue(new File(Uri.parse(Pdu.dp.get("p.user.profile.icon")).getPath()).isFile());
    // The picker's "pictureselector" cache folder must be empty afterwards.
    assertEquals(0, new File(selector.getCacheDir(), "pictureselector").list().length);
  }

  /**
   * Feedback needs a text and goes with the chosen type; the contact buttons open a QQ chat and the dialer.
   */
  @Test
  public void sendFeedback() {
    SettingActivity settings = settings();
    Screens.tap(settings.findViewById(R.id.recyclerView), "意见反馈");
    FeedbackActivity page = Screens.next(settings);
    page.findViewById(R.id.btn_cs_online).performClick();
    // Each contact button only starts an activity, so the test checks the data URI it carries.
    assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800018086&version=1",
        shadowOf(page).getNextStartedActivity().getDataString());
    page.findViewById(R.id.btn_cs_phone).performClick();
    assertEquals("tel:400-800-8086", shadowOf(page).getNextStartedActivity().getDataString());

    // Submitting with no text is refused before anything is sent.
    page.findViewById(R.id.btn_submit).performClick();
    assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
    // The label "题目纠错" is sent as type "question".
    Screens.tap(page.findViewById(R.id.labels), "题目纠错");
    type(page, R.id.et_content, "第3题答案有误");
    // The counter shows the typed length over the limit: 7 characters give "7/500".
    assertEquals("7/500", text(page, R.id.tv_content_max));
    tapAndWait(page, R.id.btn_submit, page::isFinishing);
    JSONObject sent = standIn.server.feedbacks().get(0);
    assertEquals("question", sent.getString("type"));
    assertEquals("第3题答案有误", sent.getString("content"));
  }

  /**
   * Deleting the account is offered only when the user centre's data has its text; once confirmed, the user can no
   * longer sign in.
   */
  @Test
  public void deleteAccount() {
    // The title is blanked to see the entry hidden, then restored. Each profile() call builds a
    // fresh page that reads the current value.
    String title = Pdu.dp.get("u.user_center.useroff.title");
    Pdu.dp.set("u.user_center.useroff.title", "");
    assertEquals(View.GONE, profile().get().findViewById(R.id.linear_remove_account).getVisibility());
    Pdu.dp.set("u.user_center.useroff.title", title);

    UserInfoActivity profile = profile().get();
    profile.findViewById(R.id.linear_remove_account).performClick();
    ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_submit).performClick();
    Looping.until(() -> "账号已注销".equals(ShadowToast.getTextOfLatestToast()));

    // After deletion, the account's old credentials no longer sign in.
    Activity login = portal(profile);
    Screens.logIn(login, "13800000000", "demo1234");
    Looping.until(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
  }

  private SettingActivity settings() {
    return Screens.userCenterEntry(main, "设置");
  }

  private ActivityController<UserInfoActivity> profile() {
    // The header tap only records an intent. The page is built from it here so the test holds a
    // controller for pause and resume.
    main.findViewById(R.id.linear_profile).performClick();
    return Robolectric.buildActivity(UserInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup();
  }

  private static Activity portal(Activity from) {
    Pdu.cmd.run(from, "openUnit://portal");
    return Screens.next(from);
  }

  private static String nextPage(Activity from) {
    // Robolectric's getNextStartedActivity removes the intent it returns, so each call reads the
    // next page started.
    return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
  }
}
