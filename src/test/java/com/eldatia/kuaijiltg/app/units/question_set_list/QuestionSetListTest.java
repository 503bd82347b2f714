package com.eldatia.kuaijiltg.app.units.question_set_list;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.androidkun.xtablayout.XTabLayout;
import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.Screens;
import com.eldatia.kuaijiltg.app.StandIn;
import com.eldatia.kuaijiltg.app.container.MainPage;
import com.eldatia.kuaijiltg.app.units.question_set.page.QuestionSetActivity;
import com.eldatia.kuaijiltg.app.units.question_set_list.page.QuestionSetListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class QuestionSetListTest {

  @Rule
  public final StandIn standIn = new StandIn();

  /**
   * The home block's "更多" opens the catalogue: "全部" and a tab per subject of the user's group, sets without a
   * subject in every tab, by indexid; the order dialog sorts every tab or keeps only free sets; a set opens its page.
   */
  @Test
  public void tabsSortAndOpenQuestionSets() {
    // Every page in this test is reached from the signed-in main page.
    MainPage main = Screens.signedIn();
    RecyclerView blocks = Screens.tab(main, "首页").findViewById(R.id.recyclerView);
    // This test relies on row 3 of the home list being the block whose "更多" opens the catalogue.
    Screens.row(blocks, 3).findViewById(R.id.tv_block_more).performClick();
    QuestionSetListActivity catalogue = Screens.next(main);
    assertEquals("题库", Screens.title(catalogue));
    View page = catalogue.getWindow().getDecorView();
    XTabLayout tabs = catalogue.findViewById(R.id.tabLayout);
    assertEquals("初级会计实务", tabs.getTabAt(1).getText().toString());
    // Tab 0, "全部", holds all four sets, ordered by indexid from q104 down to q101.
    assertEquals(Arrays.asList("q104", "q103", "q102", "q101"), Screens.productNos(page));
    tabs.getTabAt(1).select();
    // The subject tab leaves out q102, which belongs to another subject. Sets without a subject
    // stay in this tab.
    assertEquals(Arrays.asList("q104", "q103", "q101"), Screens.productNos(page));

    // Option 1 of the order dialog relabels the button and reorders the selected tab.
    Screens.orderBy(catalogue, page, 1);
    assertEquals("最热", Screens.text(catalogue, R.id.btn_order));
    assertEquals(Arrays.asList("q101", "q104", "q103"), Screens.productNos(page));
    // Option 2 keeps only free sets. Going back to tab 0 shows that the filter applies to every
    // tab, leaving q102 alone.
    Screens.orderBy(catalogue, page, 2);
    tabs.getTabAt(0).select();
    assertEquals(Arrays.asList("q102"), Screens.productNos(page));

    // q102 is the only row left, so row 0 opens its page.
    Screens.row(Screens.innerList(page), 0).performClick();
    QuestionSetActivity set = Screens.next(catalogue);
    assertEquals("经济法基础每日一练", Screens.text(set, R.id.tv_name));
  }
}
