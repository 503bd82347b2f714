package com.eldatia.kuaijiltg.app.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSONArray;
import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.Screens;
import com.eldatia.kuaijiltg.app.StandIn;
import com.eldatia.kuaijiltg.app.units.webview.page.WebActivity;
import com.eldatia.kuaijiltg.app.widget.ControlGroup;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainPageTest {

  @Rule
  public final StandIn standIn = new StandIn();

  /**
   * The bottom tabs are the server's displayed tabs and each shows its page; a tab with display:false is left out of
   * the next main screen; the first back only warns.
   */
  @Test
  public void tabsFollowTheServerConfig() {
    MainPage main = Screens.signedIn();
    // The labels appear in the order the server lists the tabs.
    assertEquals(Arrays.asList("首页", "资讯", "课程", "商城", "我的"), labels(main));
    View userCenter = Screens.tab(main, "我的");
    assertTrue(Screens.texts(userCenter).contains("练题小白"));

    JSONArray tabs = Pdu.dp.getJsonArray("c.container.main");
    // Index 3 is the fourth tab, 商城, which is the one missing from the next main screen.
    tabs.getJSONObject(3).getJSONObject("stores").put("display", false);
    // Written back explicitly so the pool holds the changed list.
    Pdu.dp.set("c.container.main", tabs);
    // The change only shows in a newly made main screen, so one is opened through another screen's
    // command.
    WebActivity web = Screens.userCenterEntry(main, "用户协议");
    Pdu.cmd.run(web, "openUnit://home");
    MainPage next = Screens.next(web);
    assertEquals(Arrays.asList("首页", "资讯", "课程", "我的"), labels(next));

    next.onBackPressed();
    assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
    assertFalse(next.isFinishing());
  }

  /**
   * The server's pop-over shows once the main screen is up; tapping its image runs its command (the course tab).
   * The demo user is past the new-user gift period, so no gift is asked for.
   */
  @Test
  public void lifeDialogRunsItsCommand() {
    MainPage main = Screens.signedIn();
    ((ViewGroup) Screens.popup(main, R.id.linear_images)).getChildAt(0).performClick();
    // Tapping closes the pop-over, so its images are gone from the window.
    assertNull(main.getWindow().getDecorView().findViewById(R.id.linear_images));
    // Item 2 is the third tab, 课程, which the command selects.
    assertEquals(2, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
    assertFalse(standIn.server.calls().contains("home/newUserGift"));
  }

  private static List<String> labels(Activity main) {
    ControlGroup tabs = main.findViewById(R.id.controlGroup);
    List<String> labels = new ArrayList<>();
    for (int i = 0; i < tabs.getChildCount(); i++) {
      labels.add(tabs.getTab(i).getText().toString());
    }
    return labels;
  }
}
