package com.eldatia.kuaijiltg.app.units.stores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.androidkun.xtablayout.XTabLayout;
import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.Screens;
import com.eldatia.kuaijiltg.app.StandIn;
import com.eldatia.kuaijiltg.app.container.MainPage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StoresTest {

  @Rule
  public final StandIn standIn = new StandIn();

  /**
   * Each shop category is a tab listing its products with price and buyers; a tap opens the product in its category.
   */
  @Test
  public void categoriesListProducts() {
    MainPage main = Screens.signedIn();
    View page = Screens.tab(main, "商城");
    XTabLayout tabs = page.findViewById(R.id.tabLayout);
    // Tab 1 is the second category.
    assertEquals("文具", tabs.getTabAt(1).getText().toString());

    RecyclerView list = Screens.innerList(page);
    List<String> first = Screens.texts(Screens.row(list, 0));
    // A product row shows its tag, name, a two-decimal price and its buyer count.
    assertTrue(first.containsAll(Arrays.asList("包邮", "初级会计实务教材", "¥58.00", "320人已购买")));
    // Row 1 must not show a buyer count of zero.
    assertFalse(Screens.texts(Screens.row(list, 1)).contains("0人已购买"));

    Screens.row(list, 0).performClick();
    // The tap opens the product page under the same name.
    assertEquals("初级会计实务教材", Screens.text(Screens.next(main), R.id.tv_name));
  }
}
