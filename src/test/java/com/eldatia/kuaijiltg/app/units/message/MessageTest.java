package com.eldatia.kuaijiltg.app.units.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.eldatia.kuaijiltg.app.Looping;
import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.Screens;
import com.eldatia.kuaijiltg.app.StandIn;
import com.eldatia.kuaijiltg.app.container.MainPage;
import com.eldatia.kuaijiltg.app.units.message.adapter.MessageListAdapter;
import com.eldatia.kuaijiltg.app.units.message.page.MessageActivity;
import com.eldatia.kuaijiltg.app.units.webview.page.WebActivity;
import com.eldatia.kuaijiltg.app.widget.ControlGroup;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {

  @Rule
  public final StandIn standIn = new StandIn();

  private MainPage main;

  @Before
  public void signIn() {
    main = Screens.signedIn();
  }

  /**
   * The user centre's entry lists the messages newest first, a page at a time; a message with a command offers its
   * details and a tap runs the command, one without does nothing.
   */
  @Test
  public void pagesThroughMessages() {
    MessageActivity page = open();
    assertEquals("消息中心", Screens.title(page));
    RecyclerView list = page.findViewById(R.id.recyclerView);
    MessageListAdapter adapter = (MessageListAdapter) list.getAdapter();
    // The first page holds 5 messages, and pulling up adds the remaining 2. Index 6 is therefore
    // the last and oldest.
    Looping.until(() -> adapter.getCount() == 5);
    Screens.pullUp(list);
    Looping.until(() -> adapter.getCount() == 7);
    assertEquals("学习周报", adapter.getItem(6).getTitle());

    // Row 2 has no command. Its command row is hidden, and tapping it starts nothing.
    View plain = Screens.row(list, 2);
    assertEquals(View.GONE, plain.findViewById(R.id.linear_cmd).getVisibility());
    plain.findViewById(R.id.linear_content).performClick();
    assertNull(shadowOf(page).getNextStartedActivity());
    View first = Screens.row(list, 0);
    // In the first row's texts, index 1 is the title.
    assertEquals("考试报名提醒", Screens.texts(first).get(1));
    first.findViewById(R.id.linear_content).performClick();
    WebActivity detail = Screens.next(page);
    // The detail URL is built from the server's base URL.
    assertEquals(standIn.server.url() + "news/100", detail.getUrl());
  }

  /**
   * Swiping a message left shows its delete button; deleting it removes it on the server too.
   */
  @Test
  public void swipeToDelete() {
    MessageActivity page = open();
    RecyclerView list = page.findViewById(R.id.recyclerView);
    MessageListAdapter adapter = (MessageListAdapter) list.getAdapter();
    Looping.until(() -> adapter.getCount() == 5);
    ViewGroup swipe = Screens.row(list, 0).findViewById(R.id.message_swipeMenu);
    // A drag from x=300 to x=150 over 30 ms is a leftward swipe long enough to open the menu
    // fully.
    swipe.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 20, 0));
    swipe.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 250, 20, 0));
    swipe.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 150, 20, 0));
    swipe.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 150, 20, 0));
    View delete = swipe.findViewById(R.id.fl_delete);
    // A fully opened swipe menu is scrolled by exactly the delete button's width.
    assertEquals(delete.getWidth(), swipe.getScrollX());

    delete.performClick();
    // The row is removed locally at once; the server call is awaited separately.
    assertEquals("活动通知", adapter.getItem(0).getTitle());
    Looping.until(() -> standIn.server.calls().contains("message/del_message"));
    // Reopening reloads from the server. The same first message there shows the delete was stored.
    MessageListAdapter again = (MessageListAdapter) open().<RecyclerView>findViewById(R.id.recyclerView).getAdapter();
    Looping.until(() -> again.getCount() == 5);
    assertEquals("活动通知", again.getItem(0).getTitle());
  }

  /**
   * A message whose command names a main-screen tab opens a new main screen on that tab.
   */
  @Test
  public void commandOpensItsTab() {
    // Each command opens a new main screen, so the second tap starts from the one the first
    // opened.
    MainPage stores = tapMessage(main, 1);
    assertEquals("商城", shownTab(stores));
    assertEquals("课程", shownTab(tapMessage(stores, 4)));
  }

  private static MainPage tapMessage(MainPage from, int position) {
    MessageActivity page = Screens.userCenterEntry(from, "我的消息");
    RecyclerView list = page.findViewById(R.id.recyclerView);
    // Waits until the first page of 5 messages has loaded.
    Looping.until(() -> list.getAdapter().getItemCount() == 5);
    Screens.row(list, position).findViewById(R.id.linear_content).performClick();
    return Screens.next(page);
  }

  private static String shownTab(MainPage main) {
    ViewPager pager = main.findViewById(R.id.viewPager);
    return ((ControlGroup) main.findViewById(R.id.controlGroup)).getTab(pager.getCurrentItem()).getText().toString();
  }

  private MessageActivity open() {
    return Screens.userCenterEntry(main, "我的消息");
  }
}
