package com.eldatia.kuaijiltg.app.units.webview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.net.liantigou.pdu.Pdu;

import com.eldatia.kuaijiltg.app.Looping;
import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.Screens;
import com.eldatia.kuaijiltg.app.StandIn;
import com.eldatia.kuaijiltg.app.units.webview.page.WebActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Robolectric's WebView renders nothing: the test plays the web engine, fetching the page the activity loaded and
 * handing its title and link to the clients the page set.
 */
@RunWith(RobolectricTestRunner.class)
public class WebviewTest {

  @Rule
  public final StandIn standIn = new StandIn();

  /**
   * The register page's agreement link opens the page with its title; a command link inside it runs.
   */
  @Test
  public void agreementShowsTitleAndRunsItsLinks() throws IOException {
    Activity login = Screens.throughGuide();
    login.findViewById(R.id.btn_register).performClick();
    Activity register = Screens.next(login);
    register.findViewById(R.id.tv_register_tip_name).performClick();
    WebActivity agreement = Screens.next(register);
    WebView webView = agreement.findViewById(R.id.webView);
    ShadowWebView engine = shadowOf(webView);
    assertEquals(standIn.server.url() + "agreement.html", engine.getLastLoadedUrl());
    // This URL has no share=yes, so the share button stays hidden.
    assertEquals(View.GONE, agreement.findViewById(R.id.iv_menu_right_2).getVisibility());

    // Only onReceivedTitle sets the bar title, so the test fetches the page and delivers its title
    // as an engine would.
    String html = Screens.fetch(engine.getLastLoadedUrl());
    engine.getWebChromeClient().onReceivedTitle(webView, match(html, "<title>(.*)</title>"));
    assertEquals("用户服务协议", Screens.title(agreement));

    String link = match(html, "href=\"([^\"]*)\"").replace("openUnit://", "openunit://");
    engine.getWebViewClient().shouldOverrideUrlLoading(webView, link);
    // The command opens a second WebActivity on top of the agreement.
    WebActivity privacy = Screens.next(agreement);
    assertEquals(standIn.server.url() + "privacy.html", shadowOf((WebView) privacy.findViewById(R.id.webView)).getLastLoadedUrl());
  }

  /**
   * A URL with share=yes shows the share button, which shares the page's title.
   */
  @Test
  public void shareButtonWhenUrlAsks() {
    Activity login = Screens.throughGuide();
    // The page is opened by command, as a link in the app would open it. share=yes in the page URL
    // is what shows the share button.
    Pdu.cmd.run(login, "openUnit://webview?url=" + standIn.server.url() + "privacy.html?share=yes&wb_no=7");
    WebActivity shared = Screens.next(login);
    WebView webView = shared.findViewById(R.id.webView);
    // The share popup's title is the page's title, so the title is delivered before the button is
    // tapped.
    shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "隐私政策");

    View share = shared.findViewById(R.id.iv_menu_right_2);
    assertEquals(View.VISIBLE, share.getVisibility());
    share.performClick();
    assertEquals("隐私政策", ((TextView) Screens.popup(shared, R.id.tv_share_title)).getText().toString());
    Screens.popup(shared, R.id.btn_share_wechat).performClick();
    // The result of sharing arrives as a toast some time after the tap, so the test waits for it.
    Looping.until(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
  }

  /**
   * Returns group 1 of the first match, and fails the test when nothing matches.
   */
  private static String match(String html, String regex) {
    Matcher matcher = Pattern.compile(regex).matcher(html);
    assertEquals(true, matcher.find());
    return matcher.group(1);
  }
}
