package com.eldatia.kuaijiltg.app.units.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.net.liantigou.pdu.Pdu;

import com.eldatia.kuaijiltg.app.Looping;
import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.Screens;
import com.eldatia.kuaijiltg.app.StandIn;
import com.eldatia.kuaijiltg.app.container.MainPage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

  /**
   * Adapter position of the knowledge-point block among the home blocks. It must change if blocks
   * are added or reordered above it.
   */
  private static final int POINT_BLOCK = 6;

  @Rule
  public final StandIn standIn = new StandIn();

  /**
   * The top bar names the user's subject group and counts down to its exam; the blocks show the server's content that
   * fits the user's subject group, area and status; the search shortcut runs its command (the course tab).
   */
  @Test
  public void blocksShowServerContent() {
    MainPage main = Screens.signedIn();
    View home = Screens.tab(main, "首页");
    assertEquals("初级会计", Screens.text(home, R.id.tv_profession_name));
    assertTrue(Screens.text(home, R.id.tv_exam_days).matches("距离考试还剩\\d+天"));

    RecyclerView blocks = home.findViewById(R.id.recyclerView);
    List<String> texts = new ArrayList<>();
    // Texts from every block are pooled, so these checks say nothing about which block shows what.
    for (int i = 0; i < blocks.getAdapter().getItemCount(); i++) {
      texts.addAll(Screens.texts(Screens.row(blocks, i)));
    }
    for (String shown : new String[]{"商城", "精品课程", "初级会计实务精讲", "¥199.00", "限时题库", "初级会计实务历年真题",
        "2026初级会计全真模考", "初级会计实务教材", "320人已购买", "第一章 会计概述", "2027年初级会计考试报名时间公布"}) {
      assertTrue(shown, texts.contains(shown));
    }
    // These belong to another subject group or are for testers only, so the filtering must leave
    // them out.
    for (String hidden : new String[]{"中级专区", "中级财务管理精讲", "内测课程", "经济法基础高频考点梳理"}) {
      assertFalse(hidden, texts.contains(hidden));
    }

    home.findViewById(R.id.btn_search).performClick();
    // Page 2 of the main pager is the course tab, which the search shortcut's command opens.
    assertEquals(2, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
  }

  /**
   * The knowledge-point block shows the first subject of the group until the user picks another one in its dialog;
   * the server keeps the choice and the block shows that subject's points.
   */
  @Test
  public void pointBlockSwitchesSubject() {
    MainPage main = Screens.signedIn();
    RecyclerView blocks = Screens.tab(main, "首页").findViewById(R.id.recyclerView);
    View point = Screens.row(blocks, POINT_BLOCK);
    assertTrue(Screens.texts(point).contains("第一章 会计概述"));

    point.findViewById(R.id.tv_block_more).performClick();
    RecyclerView subjects = Screens.popup(main, R.id.rvList);
    // The subject dialog binds its rows asynchronously. Position 1 is null until it has been laid
    // out.
    Looping.until(() -> subjects.findViewHolderForAdapterPosition(1) != null);
    assertEquals("经济法基础", Screens.texts(subjects.findViewHolderForAdapterPosition(1).itemView).get(0));
    subjects.findViewHolderForAdapterPosition(1).itemView.performClick();

    // Re-fetch the row at POINT_BLOCK: the block reloads after the choice, so the earlier view may
    // be stale.
    Looping.until(() -> Screens.texts(Screens.row(blocks, POINT_BLOCK)).contains("第一章 总论"));
    // The choice is kept in the stored profile, not only in the block.
    assertEquals("cj_jjf", Pdu.dp.get("p.user.profile.subject"));
    assertTrue(Screens.texts(Screens.row(blocks, POINT_BLOCK)).contains("经济法基础 ▾"));
  }

  /**
   * A user who has just registered is within the new-user gift period: the main screen asks the server for the gift
   * and shows it.
   */
  @Test
  public void newUserGiftAfterRegistering() {
    // A fresh registration makes the user new, which is what puts them in the gift period.
    Activity login = Screens.throughGuide();
    login.findViewById(R.id.btn_register).performClick();
    Activity register = Screens.next(login);
    Screens.fillWithSentCode(register, standIn.server, "13900000003", "secret88");
    // The agreement box must be ticked before registering.
    register.findViewById(R.id.checkBox).performClick();
    register.findViewById(R.id.btn_register).performClick();
    MainPage main = Screens.next(register);

    assertEquals("新人礼包", ((TextView) Screens.popup(main, R.id.tv_gift_title)).getText().toString());
    assertTrue(Screens.texts(Screens.popup(main, R.id.linear_gift_items)).get(0).contains("课程满100减20"));
  }
}
