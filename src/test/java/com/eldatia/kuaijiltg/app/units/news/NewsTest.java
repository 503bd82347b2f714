package com.eldatia.kuaijiltg.app.units.news;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.androidkun.xtablayout.XTabLayout;
import com.eldatia.kuaijiltg.app.Looping;
import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.Screens;
import com.eldatia.kuaijiltg.app.StandIn;
import com.eldatia.kuaijiltg.app.container.MainPage;
import com.eldatia.kuaijiltg.app.model.NewsBean;
import com.eldatia.kuaijiltg.app.units.news.adapter.NewsItemAdapter;
import com.eldatia.kuaijiltg.app.units.webview.page.WebActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

  @Rule
  public final StandIn standIn = new StandIn();

  /**
   * The categories are tabs; a category lists its news newest first, a page at a time as the user pulls up, until the
   * server has no more; a tap opens the news page.
   */
  @Test
  public void categoriesPageThroughNews() {
    MainPage main = Screens.signedIn();
    View news = Screens.tab(main, "资讯");
    XTabLayout tabs = news.findViewById(R.id.tabLayout);
    assertEquals("考试动态", tabs.getTabAt(0).getText().toString());

    RecyclerView list = Screens.innerList(news);
    NewsItemAdapter adapter = (NewsItemAdapter) list.getAdapter();
    // A page holds five items, and the second pull adds two.
    Looping.until(() -> adapter.getCount() == 5);
    assertEquals("2027年初级会计考试报名时间公布", adapter.getItem(0).title);
    Screens.pullUp(list);
    Looping.until(() -> adapter.getCount() == 7);
    Screens.pullUp(list);
    // The third pull asks the server again but adds nothing. Waiting on the adapter count would
    // pass before that call, so wait on the call count.
    Looping.until(() -> standIn.server.calls().stream().filter("news/listInfo"::equals).count() == 4);
    assertEquals(7, adapter.getCount());

    // Selecting a tab puts in another list, so look it up again instead of reusing the first.
    tabs.getTabAt(1).select();
    NewsItemAdapter other = (NewsItemAdapter) Screens.innerList(news).getAdapter();
    assertEquals(2, other.getCount());
    NewsBean first = other.getItem(0);
    assertEquals("三个月通过初级会计的学习计划", first.title);
    RecyclerView otherList = Screens.innerList(news);
    // The view holder exists only after a layout pass.
    Looping.until(() -> otherList.findViewHolderForAdapterPosition(0) != null);
    otherList.findViewHolderForAdapterPosition(0).itemView.performClick();
    WebActivity page = Screens.next(main);
    // The news URL is the server base plus "news/" plus the item's id.
    assertEquals(standIn.server.url() + "news/" + first.id, page.getUrl());
  }
}
