package com.eldatia.kuaijiltg.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import cn.net.liantigou.pdu.Pdu;

import com.androidkun.xtablayout.XTabLayout;
import com.eldatia.kuaijiltg.app.container.MainPage;
import com.eldatia.kuaijiltg.app.model.ProductBean;
import com.eldatia.kuaijiltg.app.units.course.page.CourseActivity;
import com.eldatia.kuaijiltg.app.units.course_list.dialog.OrderFilterDialog;
import com.eldatia.kuaijiltg.app.units.do_exercises.page.DoExercisesActivity;
import com.eldatia.kuaijiltg.app.units.download.page.DownloadListActivity;
import com.eldatia.kuaijiltg.app.units.download.page.DownloadPrepareActivity;
import com.eldatia.kuaijiltg.app.units.question_set.page.QuestionSetActivity;
import com.eldatia.kuaijiltg.app.units.startup.page.StartupActivity;
import com.eldatia.kuaijiltg.app.widget.ControlGroup;
import com.eldatia.kuaijiltg.app.widget.adapter.FragmentPagerAdapter;
import com.eldatia.kuaijiltg.app.widget.adapter.FragmentTitlePagerAdapter;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Moves through the app's screens as a user does: each started activity is built from the intent the app started.
 */
public final class Screens {

  /**
   * A first launch: the guide, its start button, and the screen that the button's command opens.
   */
  public static Activity throughGuide() {
    // The startup screen opens the guide by itself.
    Activity guide = next(Robolectric.buildActivity(StartupActivity.class).setup().get());
    TextView start = guide.findViewById(R.id.btn_reload);
    // Waits for the start text before tapping.
    Looping.until(() -> "立即开始".equals(start.getText().toString()));
    start.performClick();
    return next(guide);
  }

  /**
   * A first launch, then the demo user signs in: the main screen that the sign-in's command opens.
   */
  public static MainPage signedIn() {
    Activity login = throughGuide();
    // The demo user's mobile and password.
    logIn(login, "13800000000", "demo1234");
    return next(login);
  }

  /**
   * Types a mobile and password on the login page and taps its button.
   */
  public static void logIn(Activity login, String mobile, String password) {
    ((TextView) login.findViewById(R.id.et_phone)).setText(mobile);
    ((TextView) login.findViewById(R.id.et_password)).setText(password);
    login.findViewById(R.id.btn_login).performClick();
  }

  /**
   * Fills a register, reset or binding page: mobile, the code the server sends to it (the button then counts down),
   * and password.
   */
  public static void fillWithSentCode(Activity page, StandInServer server, String mobile, String password) {
    ((TextView) page.findViewById(R.id.et_phone)).setText(mobile);
    TextView sendCode = page.findViewById(R.id.btn_security_code);
    assertTrue(sendCode.isEnabled() && sendCode.getVisibility() == View.VISIBLE);
    // The tap asks the server to send a code.
    sendCode.performClick();
    // The countdown text with 秒 shows the request went through, so the server holds a code for the
    // mobile.
    Looping.until(() -> sendCode.getText().toString().contains("秒"));
    ((TextView) page.findViewById(R.id.et_security_code)).setText(server.sentCode(mobile));
    ((TextView) page.findViewById(R.id.et_password)).setText(password);
  }

  /**
   * The activity that this one started last, once it has (a command may first wait for the server), created and
   * resumed.
   */
  @SuppressWarnings("unchecked")
  public static <T extends Activity> T next(Activity from) {
    // Waits, since a command may first wait for a server reply before starting the activity.
    Looping.until(() -> shadowOf(from).peekNextStartedActivity() != null);
    // getNextStartedActivity takes the intent off the queue, so the next call sees the one after.
    Intent intent = shadowOf(from).getNextStartedActivity();
    try {
      // The class is found by name, so any started activity is built from its own intent.
      Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
      return (T) Robolectric.buildActivity(type, intent).setup().get();
    } catch (ClassNotFoundException e) {
      throw new AssertionError(e);
    }
  }

  /**
   * The page that this one started last (a checkout or recharge page), once the server's data shows its title.
   */
  public static <T extends Activity> T loaded(Activity from) {
    T page = next(from);
    // An empty title means the server's data has not arrived yet.
    Looping.until(() -> title(page).length() > 0);
    return page;
  }

  /**
   * Taps the main screen's bottom tab with this label and returns the page that it shows.
   */
  public static View tab(MainPage main, String label) {
    ControlGroup tabs = main.findViewById(R.id.controlGroup);
    for (int i = 0; i < tabs.getChildCount(); i++) {
      if (label.contentEquals(tabs.getTab(i).getText())) {
        tabs.getTab(i).performClick();
      }
    }
    ViewPager pager = main.findViewById(R.id.viewPager);
    // Waits until the pager shows the tapped tab, since the switch may be posted.
    Looping.until(() -> label.contentEquals(tabs.getTab(pager.getCurrentItem()).getText()));
    // requireView is only called after the wait, once the current page is shown.
    return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).requireView();
  }

  /**
   * Taps the user centre tab's entry with this text and returns the screen that the entry's command opens.
   */
  public static <T extends Activity> T userCenterEntry(MainPage main, String text) {
    tap(tab(main, "我的").findViewById(R.id.linear_entries), text);
    return next(main);
  }

  /**
   * The list on the current page of a tab's inner pager (news, course list and stores tabs).
   */
  public static RecyclerView innerList(View page) {
    ViewPager pager = page.findViewById(R.id.viewPager);
    Fragment item = ((FragmentTitlePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    return item.requireView().findViewById(R.id.recyclerView);
  }

  /**
   * The centre text of a page's title bar.
   */
  public static String title(Activity activity) {
    return ((CommonTitleBar) activity.findViewById(R.id.titleBar)).getCenterTextView().getText().toString();
  }

  /**
   * Hands a closed page's result back to the page that started it, as the system does.
   */
  public static void back(Activity caller, Activity closed) {
    // The closed page's own intent is passed as the request intent, so the caller can match it to
    // its request code.
    shadowOf(caller).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
  }

  /**
   * The user comes back to a page from the one that it opened: the page and its fragments pause and resume.
   */
  public static void resume(Activity activity) {
    // FragmentActivity resumes its fragments in onPostResume. callActivityOnResume does not reach
    // it, so it is called by reflection.
    InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
    InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
    ReflectionHelpers.callInstanceMethod(activity, "onPostResume");
  }

  public static void type(Activity activity, int id, String text) {
    ((TextView) activity.findViewById(id)).setText(text);
  }

  public static String text(Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  public static String text(View parent, int id) {
    return ((TextView) parent.findViewById(id)).getText().toString();
  }

  /**
   * The list of a product page's last tab (catalogue, chapters), once loaded.
   */
  public static RecyclerView lastTabList(Activity activity) {
    XTabLayout tabs = activity.findViewById(R.id.tabLayout);
    // Selecting the last tab makes its list load.
    tabs.getTabAt(tabs.getTabCount() - 1).select();
    // The decor view is passed because innerList takes a view.
    RecyclerView list = innerList(activity.getWindow().getDecorView());
    Looping.until(() -> list.getAdapter().getItemCount() > 0);
    return list;
  }

  /**
   * Taps a shown, enabled view and idles until the app is done with it.
   */
  public static void tapAndWait(Activity activity, int id, BooleanSupplier done) {
    View view = activity.findViewById(id);
    // Checked first because performClick does not check visibility or enabled state itself.
    assertTrue(view.isEnabled() && view.getVisibility() == View.VISIBLE);
    view.performClick();
    Looping.until(done);
  }

  /**
   * Taps the child of a list or column that shows this text.
   */
  public static void tap(ViewGroup parent, String text) {
    for (int i = 0; i < parent.getChildCount(); i++) {
      // Matches any text among the child's shown descendants, and taps the first match only.
      if (texts(parent.getChildAt(i)).contains(text)) {
        parent.getChildAt(i).performClick();
        return;
      }
    }
    // Lists the shown texts to explain the failure.
    throw new AssertionError("nothing shows " + text + " in " + texts(parent));
  }

  /**
   * The view of this id in a popup over the activity, once the popup shows it.
   */
  public static <T extends View> T popup(Activity activity, int id) {
    View decor = activity.getWindow().getDecorView();
    Looping.until(() -> decor.findViewById(id) != null);
    return decor.findViewById(id);
  }

  /**
   * The row that a list shows for this position, scrolled to and laid out; scrolled to again while the app's own
   * scroll (the practice pager going to the question it resumes at) has taken it away.
   */
  public static View row(RecyclerView list, int position) {
    Looping.until(() -> {
      // Scrolls again whenever the row is gone, since the app may scroll elsewhere in between.
      if (list.findViewHolderForAdapterPosition(position) == null) list.scrollToPosition(position);
      return list.findViewHolderForAdapterPosition(position) != null;
    });
    return list.findViewHolderForAdapterPosition(position).itemView;
  }

  /**
   * The practice pager's page at this position, laid out.
   */
  public static View page(Activity exercises, int position) {
    ViewPager2 pager = exercises.findViewById(R.id.viewPager);
    // ViewPager2 keeps its pages in an inner RecyclerView, its first child.
    return row((RecyclerView) pager.getChildAt(0), position);
  }

  /**
   * The option at this position of a question's page.
   */
  public static View option(View page, int position) {
    return row(page.findViewById(R.id.options).findViewById(R.id.recyclerView), position);
  }

  /**
   * The practice page's menu bar item at this position: draft, answer card, timer, more.
   */
  public static View menu(DoExercisesActivity exercises, int position) {
    return row(exercises.findViewById(R.id.recycler_menu), position);
  }

  /**
   * The view shown last over the activity's content.
   */
  public static View last(Activity activity) {
    ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
    // The last child of the decor is the view added most recently, such as a popup.
    return decor.getChildAt(decor.getChildCount() - 1);
  }

  /**
   * The popup of this type over the activity, once shown.
   */
  public static <T extends View> T popup(Activity activity, Class<T> type) {
    Looping.until(() -> type.isInstance(last(activity)));
    return type.cast(last(activity));
  }

  /**
   * A page of the stand-in server, as the web engine would load it.
   */
  public static String fetch(String url) throws IOException {
    try (InputStream in = new URL(url).openStream()) {
      // The \A delimiter makes next() return the whole stream.
      return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
    }
  }

  /**
   * The page of the free question set q102, made the user's.
   */
  public static QuestionSetActivity ownedSet(Activity from) {
    Pdu.cmd.run(from, "openUnit://question_set?no=q102");
    QuestionSetActivity set = next(from);
    // Adds the set only if it is not owned yet. The add button goes away once it is.
    if (set.findViewById(R.id.btn_add).getVisibility() == View.VISIBLE) {
      tapAndWait(set, R.id.btn_add, () -> set.findViewById(R.id.btn_add).getVisibility() == View.GONE);
    }
    return set;
  }

  /**
   * Starts the first chapter of the free question set q102, made the user's.
   */
  public static DoExercisesActivity practiseChapter(Activity from) {
    QuestionSetActivity set = ownedSet(from);
    row(lastTabList(set), 0).performClick();
    // Starting a chapter goes through a popup with a start button.
    popup(set, R.id.btn_start).performClick();
    return next(set);
  }

  /**
   * Practises the owned question set's first chapter, answers its second question wrong and leaves, handing it in.
   */
  public static void handInAWrongAnswer(MainPage main) {
    DoExercisesActivity exercises = practiseChapter(main);
    // Taps option 1 on page 1, the second question. Its statistics show once it is answered.
    option(page(exercises, 1), 1).performClick();
    Looping.until(() -> page(exercises, 1).findViewById(R.id.statistics).getVisibility() == View.VISIBLE);
    leave(exercises, main);
  }

  /**
   * Leaves a practice, which hands its sheet in, and comes back to the page that opened it.
   */
  public static void leave(DoExercisesActivity exercises, Activity back) {
    // Back hands the sheet in and finishes. The opener is then resumed as on a device.
    exercises.onBackPressed();
    Looping.until(exercises::isFinishing);
    resume(back);
  }

  /**
   * Opens the study report from the home tab's top bar and taps its card of this id; returns the screen it opens.
   */
  public static <T extends Activity> T reportCard(MainPage main, int card) {
    tab(main, "首页").findViewById(R.id.btn_menu).performClick();
    Activity report = next(main);
    // The card shows only once the report has loaded.
    Looping.until(() -> report.findViewById(card).getVisibility() == View.VISIBLE);
    report.findViewById(card).performClick();
    return next(report);
  }

  /**
   * The user's pull-up gesture at the end of the list, once the last load has settled (the refresh layout at rest, the
   * page's loading view gone): the refresh layout's load-more.
   */
  public static void pullUp(View list) {
    refreshLayout(list).autoLoadMore();
  }

  /**
   * The user's pull-down gesture at the top of the list, once the last load has settled: the refresh layout's refresh.
   */
  public static void pullDown(View list) {
    refreshLayout(list).autoRefresh();
  }

  /**
   * Pulls a list down and waits until the server has been asked for the list's area once more and the list has
   * settled with its answer.
   */
  public static void pullDownAndReload(StandInServer server, View list, String area) {
    // Counts calls before pulling, so earlier calls of the same area do not end the wait.
    int loads = Collections.frequency(server.calls(), area);
    pullDown(list);
    Looping.until(() -> Collections.frequency(server.calls(), area) > loads);
    // Called again only to wait until the list settles.
    refreshLayout(list);
  }

  private static RefreshLayout refreshLayout(View list) {
    View parent = list;
    // Walks up to the nearest SmartRefreshLayout.
    while (!(parent instanceof SmartRefreshLayout)) {
      parent = (View) parent.getParent();
    }
    // Its first child is the refresh layout whose state is read and whose refresh and load are
    // called.
    RefreshLayout kernel = (RefreshLayout) ((SmartRefreshLayout) parent).getChildAt(0);
    ViewGroup around = (ViewGroup) parent.getParent();
    // Waits until it is at rest and the progress view, searched in its parent, is not shown.
    Looping.until(() -> kernel.getState() == RefreshState.None && !shown(around.findViewById(R.id.progress)));
    return kernel;
  }

  private static boolean shown(View view) {
    // A missing progress view counts as not shown.
    return view != null && view.isShown();
  }

  /**
   * The texts that a view and its shown descendants hold, in layout order.
   */
  public static List<String> texts(View view) {
    List<String> texts = new ArrayList<>();
    // A hidden or gone view adds nothing, and neither do its children.
    if (view.getVisibility() != View.VISIBLE) {
      return texts;
    }
    // Empty TextViews are skipped.
    if (view instanceof TextView && ((TextView) view).length() > 0) {
      texts.add(((TextView) view).getText().toString());
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
    }
    return texts;
  }

  /**
   * Picks an entry of the order dialog that a product list's order button opens.
   */
  public static void orderBy(Activity activity, View page, int entry) {
    page.findViewById(R.id.btn_order).performClick();
    ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
    // While the dialog is open, it is the last child of the decor.
    Looping.until(() -> decor.getChildAt(decor.getChildCount() - 1) instanceof OrderFilterDialog);
    row(decor.getChildAt(decor.getChildCount() - 1).findViewById(R.id.recyclerView), entry).performClick();
    // Waits until the pick closes the dialog.
    Looping.until(() -> !(decor.getChildAt(decor.getChildCount() - 1) instanceof OrderFilterDialog));
  }

  /**
   * The numbers of the products that the current tab of a product list shows.
   */
  @SuppressWarnings("unchecked")
  public static List<String> productNos(View page) {
    List<String> nos = new ArrayList<>();
    for (ProductBean product : ((RecyclerArrayAdapter<ProductBean>) innerList(page).getAdapter()).getAllData()) {
      nos.add(product.no);
    }
    return nos;
  }

  /**
   * The free course p101 got and opened again: its page, once its catalogue is listed.
   */
  public static CourseActivity ownedCourse(MainPage main) {
    Pdu.cmd.run(main, "openUnit://course?no=p101");
    CourseActivity free = next(main);
    // Gets the course if it is not owned yet.
    if (free.findViewById(R.id.btn_add).getVisibility() == View.VISIBLE) {
      tapAndWait(free, R.id.btn_add, () -> free.findViewById(R.id.btn_add).getVisibility() == View.GONE);
    }
    // Opens the course again, so the page shows it as owned.
    Pdu.cmd.run(main, "openUnit://course?no=p101");
    CourseActivity course = next(main);
    lastTabList(course);
    return course;
  }

  /**
   * The free course p101 got, and the videos of its catalogue offered for caching: the choice page, once listed.
   */
  public static DownloadPrepareActivity videosToCache(MainPage main) {
    return cacheChoice(ownedCourse(main));
  }

  /**
   * The choice page that a course's or a video's cache button opens, once listed.
   */
  public static DownloadPrepareActivity cacheChoice(Activity page) {
    tapAndWait(page, R.id.btn_video_cache, () -> shadowOf(page).peekNextStartedActivity() != null);
    DownloadPrepareActivity choose = next(page);
    // Waits until the list holds videos.
    Looping.until(() -> choose.adapter.getCount() > 0);
    return choose;
  }

  /**
   * Checks all the videos of the choice page's current tab and caches them: the caching queue that opens.
   */
  public static DownloadListActivity cacheAll(DownloadPrepareActivity choose) {
    ViewPager pager = choose.findViewById(R.id.viewPager);
    View page = ((FragmentTitlePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).requireView();
    page.findViewById(R.id.tv_check_all).performClick();
    page.findViewById(R.id.btn_handle).performClick();
    // Caching finishes the choice page at once and opens the queue.
    assertTrue(choose.isFinishing());
    return next(choose);
  }
}
