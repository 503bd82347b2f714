package com.eldatia.kuaijiltg.app.units.user_order;

import static com.eldatia.kuaijiltg.app.Screens.text;
import static com.eldatia.kuaijiltg.app.Screens.texts;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.eldatia.kuaijiltg.app.Looping;
import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.Screens;
import com.eldatia.kuaijiltg.app.StandIn;
import com.eldatia.kuaijiltg.app.units.user_order.page.OrderDetailsActivity;
import com.eldatia.kuaijiltg.app.units.user_order.page.OrderListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {

  @Rule
  public final StandIn standIn = new StandIn();

  /**
   * The user's orders list newest first, a page at a time; an order opens its detail: status, address, products,
   * number, time, amount and the order notes.
   */
  @Test
  public void pagedOrdersAndDetail() {
    OrderListActivity orders = Screens.userCenterEntry(Screens.signedIn(), "我的订单");
    assertEquals("我的订单", Screens.title(orders));
    RecyclerView list = orders.findViewById(R.id.recyclerView);
    // The first page holds 3 orders. Pulling up loads the next page, making 4.
    Looping.until(() -> list.getAdapter().getItemCount() == 3);
    // Row 0 is the newest order: number, status, first product, count and amount.
    assertEquals(Arrays.asList("D202512010904", "待发货", "错题整理本", "共1件", "¥12.80"), texts(Screens.row(list, 0)));
    Screens.pullUp(list);
    Looping.until(() -> list.getAdapter().getItemCount() == 4);

    // Row 2 is order D202511102012.
    Screens.row(list, 2).performClick();
    OrderDetailsActivity detail = Screens.next(orders);
    // The detail loads after opening, so reading waits for the order number.
    Looping.until(() -> text(detail, R.id.tv_order_no).length() > 0);
    assertEquals("已完成", text(detail, R.id.tv_order_status));
    assertEquals("王小明", text(detail, R.id.tv_address_user));
    // This order shows no log section.
    assertEquals(View.GONE, detail.findViewById(R.id.linear_log).getVisibility());
    assertEquals("D202511102012", text(detail, R.id.tv_order_no));
    assertEquals("¥70.80", text(detail, R.id.tv_order_amount));
    RecyclerView products = detail.findViewById(R.id.recycler_product);
    // Products row 1 is 错题整理本, one at ¥12.80.
    assertEquals(Arrays.asList("错题整理本", "x1", "¥12.80"), texts(Screens.row(products, 1)));
    assertEquals("订单说明", text(detail, R.id.tv_explan_label));
  }
}
