package com.eldatia.kuaijiltg.app.units.question_set;

import static com.eldatia.kuaijiltg.app.Screens.tapAndWait;
import static com.eldatia.kuaijiltg.app.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.eldatia.kuaijiltg.app.units.do_exercises.page.cover.ExamCoverActivity;
import com.eldatia.kuaijiltg.app.units.question_set.page.QuestionSetActivity;
import com.eldatia.kuaijiltg.app.units.user_transaction.page.ProductMixedSuccessActivity;
import com.eldatia.kuaijiltg.app.units.user_transaction.page.TransactionActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QuestionSetTest {

  @Rule
  public final StandIn standIn = new StandIn();

  private MainPage main;

  @Before
  public void signIn() {
    main = Screens.signedIn();
  }

  /**
   * A free set's chapters are locked until "免费领取" makes it the user's; then they show the user's progress.
   */
  @Test
  public void addAFreeSet() {
    // q102 is a free set.
    QuestionSetActivity set = open("q102");
    assertEquals("题集详情", Screens.title(set));
    assertEquals("免费", text(set, R.id.tv_price));
    RecyclerView chapters = Screens.lastTabList(set);
    // Before the set is claimed, its chapters show the lock.
    assertEquals(View.VISIBLE, Screens.row(chapters, 0).findViewById(R.id.lock_background).getVisibility());
    assertEquals("免费领取", text(set, R.id.btn_add));
    // The add button hides once the set belongs to the user.
    tapAndWait(set, R.id.btn_add, () -> set.findViewById(R.id.btn_add).getVisibility() == View.GONE);
    assertEquals(View.GONE, Screens.row(chapters, 0).findViewById(R.id.lock_background).getVisibility());
    // The chapter shows the user's existing record, 5 practised.
    assertTrue(Screens.text(Screens.row(chapters, 0), R.id.tv_desc).contains("已练:5"));
  }

  /**
   * An owned chapter offers to go on or start over: starting over zeroes its record, starting asks for its questions;
   * an exam opens its cover.
   */
  @Test
  public void practiseResetAndExam() {
    QuestionSetActivity set = open("q102");
    tapAndWait(set, R.id.btn_add, () -> set.findViewById(R.id.btn_add).getVisibility() == View.GONE);
    RecyclerView chapters = Screens.lastTabList(set);
    Screens.row(chapters, 0).performClick();
    // A chapter with progress offers 继续练习 in its popup.
    assertEquals("继续练习", ((TextView) Screens.popup(set, R.id.btn_start)).getText().toString());
    Screens.popup(set, R.id.btn_reset).performClick();
    // Starting over zeroes the chapter's count on the row.
    Looping.until(() -> Screens.text(Screens.row(chapters, 0), R.id.tv_desc).contains("已练:0"));

    Screens.row(chapters, 0).performClick();
    Screens.popup(set, R.id.btn_start).performClick();
    // This checks only that starting asks the server for questions.
    Looping.until(() -> standIn.server.calls().contains("do_exercises/getQuestion"));

    Screens.row(chapters, 1).performClick();
    // Row 1 is an exam: it opens the cover directly, with no popup.
    Intent exam = shadowOf(set).getNextStartedActivity();
    assertEquals(ExamCoverActivity.class.getName(), exam.getComponent().getClassName());
    // The cover gets the chapter's no and the set's no as pno.
    assertEquals("qs1022", exam.getStringExtra("no"));
    assertEquals("q102", exam.getStringExtra("pno"));
  }

  /**
   * A paid set shows its intro, opens only its trial chapters and its button goes to checkout; the star adds it to the
   * favourites and takes it out again.
   */
  @Test
  public void paidSetOffersBuyAndFavourite() {
    QuestionSetActivity set = open("q101");
    assertEquals("题集介绍", ((XTabLayout) set.findViewById(R.id.tabLayout)).getTabAt(0).getText().toString());
    RecyclerView chapters = Screens.lastTabList(set);
    assertEquals("第一章 总论", Screens.text(Screens.row(chapters, 0), R.id.tv_label));
    // Row 1 is a trial chapter and row 2 is locked.
    assertEquals(View.VISIBLE, Screens.row(chapters, 1).findViewById(R.id.tv_trial).getVisibility());
    assertEquals(View.VISIBLE, Screens.row(chapters, 2).findViewById(R.id.lock_background).getVisibility());
    Screens.row(chapters, 3).performClick();
    // Tapping a locked chapter starts nothing.
    assertEquals(null, shadowOf(set).getNextStartedActivity());

    assertEquals("立即购买", text(set, R.id.btn_add));
    set.findViewById(R.id.btn_add).performClick();
    assertEquals(TransactionActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());

    View star = set.findViewById(R.id.iv_menu_right_1);
    star.performClick();
    // Each star tap waits for the server, so wait in both directions.
    Looping.until(() -> set.viewModel.product.isCollect());
    star.performClick();
    Looping.until(() -> !set.viewModel.product.isCollect());
  }

  /**
   * A set's coupon row lists its coupons to claim.
   */
  @Test
  public void claimSetCoupons() {
    QuestionSetActivity set = open("q101");
    // The condition always holds, so this only taps the coupon row.
    tapAndWait(set, R.id.linear_coupon, () -> true);
    RecyclerView coupons = Screens.popup(set, R.id.rvList);
    Screens.row(coupons, 0).findViewById(R.id.linear_handle).performClick();
    // The claimed coupon shows up in the user's coupons, tied to q101.
    Looping.until(() -> Pdu.dp.get("p.user.coupon").contains("\"source_reference_no\":\"q101\""));
  }

  /**
   * A share-unlock set becomes the user's once shared.
   */
  @Test
  public void shareUnlocksASet() {
    QuestionSetActivity set = open("q103");
    assertEquals("分享解锁", text(set, R.id.btn_add));
    set.findViewById(R.id.btn_add).performClick();
    Screens.popup(set, R.id.btn_share_wechat).performClick();
    Looping.until(() -> set.findViewById(R.id.btn_add).getVisibility() == View.GONE);
  }

  /**
   * In a group-buy set that the user has a group of, the button and "我的拼团" open that group; another open group
   * is joined at checkout.
   */
  @Test
  public void groupBuySet() {
    QuestionSetActivity set = open("q104");
    // Wait for the user's group to load; before it does, the button would go to checkout instead
    // of group m3.
    Looping.until(() -> set.findViewById(R.id.btn_my_mixed).getVisibility() == View.VISIBLE);
    set.findViewById(R.id.btn_add).performClick();
    Intent mine = shadowOf(set).getNextStartedActivity();
    assertEquals(ProductMixedSuccessActivity.class.getName(), mine.getComponent().getClassName());
    assertEquals("m3", mine.getStringExtra("mixedKey"));
    // Joining someone else's open group goes through checkout.
    Screens.row(set.findViewById(R.id.recyclerView_mixed), 0).findViewById(R.id.btn_confirm).performClick();
    assertEquals(TransactionActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
  }

  /**
   * A set that the server doesn't have closes its page.
   */
  @Test
  public void missingSetCloses() {
    QuestionSetActivity set = open("q999");
    assertEquals("商品不存在", ShadowToast.getTextOfLatestToast());
    assertTrue(set.isFinishing());
    // The page closes before it asks for the group list.
    assertFalse(standIn.server.calls().contains("stores_product/mixedList"));
  }

  private QuestionSetActivity open(String no) {
    // Opens the set page by its unit route with the set's no.
    Pdu.cmd.run(main, "openUnit://question_set?no=" + no);
    return Screens.next(main);
  }
}
