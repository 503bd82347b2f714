package com.eldatia.kuaijiltg.app.units.course;

import static com.eldatia.kuaijiltg.app.Screens.tapAndWait;
import static com.eldatia.kuaijiltg.app.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.net.liantigou.pdu.Pdu;

import com.androidkun.xtablayout.XTabLayout;
import com.eldatia.kuaijiltg.app.Looping;
import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.Screens;
import com.eldatia.kuaijiltg.app.StandIn;
import com.eldatia.kuaijiltg.app.container.MainPage;
import com.eldatia.kuaijiltg.app.pdu.base.ApiResult;
import com.eldatia.kuaijiltg.app.units.course.page.CourseActivity;
import com.eldatia.kuaijiltg.app.units.course.page.CoursePackageActivity;
import com.eldatia.kuaijiltg.app.units.user_transaction.page.TransactionActivity;
import com.eldatia.kuaijiltg.app.units.do_exercises.page.DoExercisesActivity;
import com.eldatia.kuaijiltg.app.units.do_exercises.page.cover.ExamCoverActivity;
import com.eldatia.kuaijiltg.app.units.study.page.EbookStudyActivity;
import com.eldatia.kuaijiltg.app.units.study.page.VideoStudyActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


/**
 * Every test starts signed in on the main page. Course rows there are 0 free (p101), 1 paid
 * (p102), 2 an album and 3 share-unlock.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseTest {

  /**
   * Each test gets its own server state, so claims, favourites and purchases do not carry over
   * between tests.
   */
  @Rule
  public final StandIn standIn = new StandIn();

  private MainPage main;

  @Before
  public void signIn() {
    main = Screens.signedIn();
  }

  /**
   * A free course shows its intro and a locked catalogue; "免费领取" makes it the user's, unlocks the catalogue and
   * offers its QQ group.
   */
  @Test
  public void getAFreeCourse() {
    // In the catalogue, row 0 is the chapter heading and the items follow from row 1.
    CourseActivity course = open(0);
    assertEquals("课程详情", Screens.title(course));
    assertEquals("初级会计实务精讲", text(course, R.id.tv_name));
    XTabLayout tabs = course.findViewById(R.id.tabLayout);
    assertEquals("课程介绍", tabs.getTabAt(0).getText().toString());
    RecyclerView catalogue = Screens.lastTabList(course);
    assertEquals("第一章 总论", Screens.text(Screens.row(catalogue, 0), R.id.tv_label));
    assertEquals(View.VISIBLE, Screens.row(catalogue, 1).findViewById(R.id.lock_background).getVisibility());

    assertEquals("免费领取", text(course, R.id.btn_add));
    // The button disappearing is the sign that the course is now owned. The same catalogue view is
    // then checked again, so it must refresh in place rather than be replaced.
    tapAndWait(course, R.id.btn_add, () -> course.findViewById(R.id.btn_add).getVisibility() == View.GONE);
    assertEquals(View.GONE, Screens.row(catalogue, 1).findViewById(R.id.lock_background).getVisibility());
    TextView join = Screens.popup(course, R.id.btn_confirm);
    assertEquals("加入QQ群", join.getText().toString());
    join.performClick();
    // The QQ group link is matched only by its URL-encoded tail, so any change in how the key is
    // escaped fails here.
    assertTrue(shadowOf(course).getNextStartedActivity().getDataString().endsWith("k%3Dkjltgcj"));
  }

  /**
   * Owned catalogue items run their jobs: a video opens its study page, practice asks for its questions, an exam opens
   * its cover and an ebook its reader.
   */
  @Test
  public void catalogueItemsRunTheirCommands() {
    CourseActivity course = open(0);
    // Items only run their commands once owned, so the course is claimed first.
    tapAndWait(course, R.id.btn_add, () -> course.findViewById(R.id.btn_add).getVisibility() == View.GONE);
    RecyclerView catalogue = Screens.lastTabList(course);
    // Row 1 is a video item, row 3 practice, row 4 an exam and row 5 an ebook.
    Screens.row(catalogue, 1).performClick();
    assertEquals(VideoStudyActivity.class.getName(), shadowOf(course).getNextStartedActivity().getComponent().getClassName());

    Screens.row(catalogue, 3).performClick();
    View start = Screens.popup(course, R.id.btn_start);
    assertEquals("第一章 章节练习", ((TextView) Screens.popup(course, R.id.tv_title)).getText().toString());
    start.performClick();
    // Practice shows no page of its own here; the proof is the question request reaching the
    // server.
    Looping.until(() -> standIn.server.calls().contains("do_exercises/getQuestion"));

    Screens.row(catalogue, 4).performClick();
    Intent exam = shadowOf(course).getNextStartedActivity();
    assertEquals(ExamCoverActivity.class.getName(), exam.getComponent().getClassName());
    // The exam cover needs both its paper number and the course number p101 it belongs to.
    assertEquals("s1014", exam.getStringExtra("no"));
    assertEquals("p101", exam.getStringExtra("pno"));
    Screens.row(catalogue, 5).performClick();
    Intent ebook = shadowOf(course).getNextStartedActivity();
    assertEquals(EbookStudyActivity.class.getName(), ebook.getComponent().getClassName());
    assertEquals("第一章 讲义", ebook.getStringExtra("name"));
  }

  /**
   * The exam row's icon opens the exam's cover for its course, with the user's record once begun, and starts the exam.
   */
  @Test
  public void examIconStartsTheExam() {
    // Only the row's icon is clicked, not the row itself, so this covers the icon's own handler.
    CourseActivity course = Screens.ownedCourse(main);
    Screens.row(Screens.lastTabList(course), 4).findViewById(R.id.iv_operate).performClick();
    ExamCoverActivity cover = Screens.next(course);
    Looping.until(() -> "模拟试卷一".equals(text(cover, R.id.tv_title)));
    cover.findViewById(R.id.btn_confirm).performClick();
    DoExercisesActivity exam = Screens.next(cover);
    Screens.option(Screens.page(exam, 0), 0).performClick();
    // Exactly one answer is given before leaving, so the record reads one of four.
    Screens.leave(exam, course);

    Screens.row(Screens.lastTabList(course), 4).findViewById(R.id.iv_operate).performClick();
    ExamCoverActivity again = Screens.next(course);
    // The second cover must load the saved record: one answered out of four.
    Looping.until(() -> "1/4".equals(text(again, R.id.tv_user_progress)));
  }

  /**
   * The title bar's star adds the course to the user's favourites and takes it out again.
   */
  @Test
  public void favouriteAndUnfavourite() {
    CourseActivity course = open(0);
    View star = course.findViewById(R.id.iv_menu_right_1);
    star.performClick();
    // The server call is asynchronous, so the flag is polled rather than asserted right away.
    Looping.until(() -> course.viewModel.product.isCollect());
    star.performClick();
    Looping.until(() -> !course.viewModel.product.isCollect());
  }

  /**
   * A course's coupon row lists its coupons; each is claimed once.
   */
  @Test
  public void claimCourseCoupons() {
    // Row 1 is course p102, which the coupon check below relies on.
    CourseActivity course = open(1);
    assertEquals("领取优惠券", text(course, R.id.tv_coupon));
    course.findViewById(R.id.linear_coupon).performClick();
    RecyclerView coupons = Screens.popup(course, R.id.rvList);
    View first = Screens.row(coupons, 0);
    assertEquals("领取", Screens.text(first, R.id.btnHandle));
    first.findViewById(R.id.linear_handle).performClick();
    // Row 0 is looked up again, so the check reads whatever view is bound after the claim.
    Looping.until(() -> "已领取".equals(Screens.text(Screens.row(coupons, 0), R.id.btnHandle)));
    // The claimed coupon is stored under "p.user.coupon" with the course number as its source.
    assertTrue(Pdu.dp.get("p.user.coupon").contains("\"source_reference_no\":\"p102\""));
  }

  /**
   * A paid course locks all but its trial items and its button goes to checkout; the server gives it no other way.
   */
  @Test
  public void paidCourseOffersBuy() {
    CourseActivity course = open(1);
    RecyclerView catalogue = Screens.lastTabList(course);
    // Row 1 is the trial item: it shows the trial mark and has no lock.
    assertEquals(View.VISIBLE, Screens.row(catalogue, 1).findViewById(R.id.tv_trial).getVisibility());
    assertEquals(View.GONE, Screens.row(catalogue, 1).findViewById(R.id.lock_background).getVisibility());
    Screens.row(catalogue, 2).performClick();
    // A locked item starts nothing.
    assertNull(shadowOf(course).getNextStartedActivity());

    assertEquals("立即购买", text(course, R.id.btn_add));
    course.findViewById(R.id.btn_add).performClick();
    assertEquals(TransactionActivity.class.getName(), shadowOf(course).getNextStartedActivity().getComponent().getClassName());

    // The API is called directly, skipping the button, to prove the server itself refuses a free
    // claim of a paid course.
    course.doApi("course/addVirtual", "{\"no\":\"p102\"}", (ApiResult) done -> { });
    Looping.until(() -> "该商品需购买".equals(ShadowToast.getTextOfLatestToast()));
    // After the refusal the course must still be unowned.
    assertFalse(course.viewModel.product.isOwn());
  }

  /**
   * A share-unlock course becomes the user's once shared.
   */
  @Test
  public void shareUnlocksACourse() {
    // Row 3 is the share-unlock course.
    CourseActivity course = open(3);
    assertEquals("分享解锁", text(course, R.id.btn_add));
    course.findViewById(R.id.btn_add).performClick();
    Screens.popup(course, R.id.btn_share_wechat).performClick();
    Looping.until(() -> course.findViewById(R.id.btn_add).getVisibility() == View.GONE);
    assertTrue(course.viewModel.product.isOwn());
  }

  /**
   * A free course album lists its courses, and each opens its course page.
   */
  @Test
  public void packageOpensItsCourses() {
    // Row 2 of the course list is the album.
    Screens.row(Screens.innerList(Screens.tab(main, "课程")), 2).performClick();
    CoursePackageActivity album = Screens.next(main);
    assertEquals("零基础入门专辑", Screens.title(album));
    RecyclerView list = album.findViewById(R.id.recyclerView);
    Screens.row(list, 0).performClick();
    CourseActivity course = Screens.next(album);
    assertEquals("初级会计实务精讲", text(course, R.id.tv_name));
  }

  /**
   * A course that the server doesn't have closes its page.
   */
  @Test
  public void missingCourseCloses() {
    // p999 is not on the server. The page still opens, then shows a toast and finishes itself.
    Pdu.cmd.run(main, "openUnit://course?no=p999");
    CourseActivity course = Screens.next(main);
    assertEquals("商品不存在", ShadowToast.getTextOfLatestToast());
    assertTrue(course.isFinishing());
  }

  /**
   * Rows are counted in the default order of the "全部" tab.
   */
  private CourseActivity open(int row) {
    Screens.row(Screens.innerList(Screens.tab(main, "课程")), row).performClick();
    return Screens.next(main);
  }
}
