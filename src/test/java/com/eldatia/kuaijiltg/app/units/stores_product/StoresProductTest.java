package com.eldatia.kuaijiltg.app.units.stores_product;

import static com.eldatia.kuaijiltg.app.Screens.text;
import static com.eldatia.kuaijiltg.app.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.net.liantigou.pdu.Pdu;

import com.androidkun.xtablayout.XTabLayout;
import com.eldatia.kuaijiltg.app.Looping;
import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.Screens;
import com.eldatia.kuaijiltg.app.StandIn;
import com.eldatia.kuaijiltg.app.container.MainPage;
import com.eldatia.kuaijiltg.app.units.stores_product.dialog.SearchResultDialog;
import com.eldatia.kuaijiltg.app.units.stores_product.page.ProductActivity;
import com.eldatia.kuaijiltg.app.units.stores_product.page.StoresCartActivity;
import com.eldatia.kuaijiltg.app.units.stores_product.page.StoresSearchActivity;
import com.eldatia.kuaijiltg.app.units.stores_product.viewmodel.StroesCartViewModel;
import com.eldatia.kuaijiltg.app.units.user_transaction.page.TransactionActivity;
import com.eldatia.kuaijiltg.app.units.user_transaction.page.TransationSuccessActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class StoresProductTest {

  @Rule
  public final StandIn standIn = new StandIn();

  private MainPage main;
  private View shop;

  @Before
  public void openShop() {
    main = Screens.signedIn();
    // The shop tab is kept because its cart badge is checked after cart changes made on other
    // pages.
    shop = Screens.tab(main, "商城");
  }

  /**
   * A product opened from its shop category shows its price and intro, the server recommends the category's other
   * goods, most recommended first, the coupon row lists the product's coupons, and buying it goes to its checkout.
   */
  @Test
  public void viewAProduct() {
    Screens.row(Screens.innerList(shop), 0).performClick();
    ProductActivity product = Screens.next(main);
    assertEquals("初级会计实务教材", text(product, R.id.tv_name));
    assertEquals("¥58.00", text(product, R.id.tv_price));
    assertEquals("商品介绍", ((XTabLayout) product.findViewById(R.id.tabLayout)).getTabAt(0).getText().toString());
    // The recommend list exists only after the server answers, so the test waits for the view
    // first and then its items.
    Looping.until(() -> product.findViewById(R.id.recyclerView_recommend) != null);
    RecyclerView recommend = product.findViewById(R.id.recyclerView_recommend);
    Looping.until(() -> recommend.getAdapter().getItemCount() == 2);
    // The most recommended goods come first. The package in row 1 carries a "套装" tag.
    assertEquals(Arrays.asList("经济法基础教材", "¥52.00"), texts(Screens.row(recommend, 0)));
    assertEquals(Arrays.asList("套装", "初级会计教材套装", "¥98.00"), texts(Screens.row(recommend, 1)));

    product.findViewById(R.id.linear_coupon).performClick();
    RecyclerView coupons = Screens.popup(product, R.id.rvList);
    assertTrue(texts(Screens.row(coupons, 0)).contains("教材满50减5"));

    product.findViewById(R.id.btn_buy).performClick();
    // Checkout holds the single product at quantity x1.
    TransactionActivity checkout = Screens.loaded(product);
    RecyclerView lines = checkout.findViewById(R.id.recycler_product);
    assertEquals(Arrays.asList("初级会计实务教材", "x1", "¥58.00"), texts(Screens.row(lines, 0)));
  }

  /**
   * A package lists the products it holds, and each opens its own page.
   */
  @Test
  public void packageProductsOpen() {
    // p204 is a package. p203 is not, and hides the package section.
    ProductActivity pack = open(main, "p204");
    assertEquals("套餐包含", text(pack, R.id.tv_package_label));
    RecyclerView products = pack.findViewById(R.id.recyclerView_package);
    assertEquals(Arrays.asList("包邮", "初级会计实务教材", "¥58.00"), texts(Screens.row(products, 0)));
    Screens.row(products, 1).performClick();
    assertEquals("经济法基础教材", text(Screens.<ProductActivity>next(pack), R.id.tv_name));
    assertEquals(View.GONE, open(main, "p203").findViewById(R.id.linear_package).getVisibility());
  }

  /**
   * Adding a product again counts it again; in the cart a quantity goes up and down but not below one, the checked
   * items make the total, a removed item stays out when another's quantity changes, and nothing checked is not
   * checked out.
   */
  @Test
  public void keepACart() {
    ProductActivity book = open(main, "p201");
    // Two adds of p201 plus one of p203 make the badge 3: adding again raises the count instead of
    // being ignored.
    book.findViewById(R.id.btn_add).performClick();
    book.findViewById(R.id.btn_add).performClick();
    open(main, "p203").findViewById(R.id.btn_add).performClick();
    Looping.until(() -> "3".equals(text(shop, R.id.tv_cart_number)));

    book.findViewById(R.id.btn_cart).performClick();
    StoresCartActivity cart = Screens.next(book);
    assertEquals("购物车", Screens.title(cart));
    RecyclerView list = cart.findViewById(R.id.recyclerView);
    assertEquals(Arrays.asList("初级会计实务教材", "包邮", "¥58.00", "-", "2", "+"), texts(Screens.row(list, 0)));
    ViewGroup quantity = Screens.row(list, 0).findViewById(R.id.quantityView);
    // Starting from 2, the first minus gives 1 and the second is held at 1.
    quantity.getChildAt(0).performClick();
    quantity.getChildAt(0).performClick();
    assertEquals(Arrays.asList("-", "1", "+"), texts(quantity));
    // Nothing is checked yet, so checkout is refused.
    cart.findViewById(R.id.btn_submit).performClick();
    assertEquals("请选择需要结算的商品", ShadowToast.getTextOfLatestToast());

    cart.findViewById(R.id.iv_check_all).performClick();
    // 58.00 for one p201 plus one p203 makes 70.80, so p203 costs 12.80.
    assertEquals("¥70.80", text(cart, R.id.tv_total));
    // Deleting p201 moves p203 to row 0. Child 2 of its quantity view is the plus, which raises it
    // to 2: 2 × 12.80 = 25.60.
    Screens.row(list, 0).findViewById(R.id.fl_delete).performClick();
    ((ViewGroup) Screens.row(list, 0).findViewById(R.id.quantityView)).getChildAt(2).performClick();
    assertEquals("¥25.60", text(cart, R.id.tv_total));
    // A fresh view model loads the stored cart. Only p203 at 2 remains, so the deleted item did
    // not come back when the other quantity changed.
    StroesCartViewModel saved = new StroesCartViewModel(cart);
    saved.load();
    assertEquals(1, saved.cart.size());
    assertEquals("p203", saved.cart.get(0).id);
    assertEquals(2, saved.cart.get(0).number);
  }

  /**
   * The checked cart items go to checkout; bought with the balance, they leave the cart.
   */
  @Test
  public void checkOutTheCart() {
    ProductActivity book = open(main, "p203");
    book.findViewById(R.id.btn_add).performClick();
    book.findViewById(R.id.btn_cart).performClick();
    StoresCartActivity cart = Screens.next(book);
    // The row's own iv_check_all view checks only this item.
    Screens.row(cart.findViewById(R.id.recyclerView), 0).findViewById(R.id.iv_check_all).performClick();
    cart.findViewById(R.id.btn_submit).performClick();
    TransactionActivity checkout = Screens.loaded(cart);
    checkout.findViewById(R.id.btn_submit).performClick();
    Screens.<TransationSuccessActivity>next(checkout);
    // Paying one p203 from the balance leaves 7.20.
    assertEquals("7.20", Pdu.dp.get("p.user.profile.balance"));
    // Bought items leave the cart: the badge shows 0, and the list is empty once the cart resumes.
    Looping.until(() -> "0".equals(text(shop, R.id.tv_cart_number)));
    Screens.resume(cart);
    Looping.until(() -> ((RecyclerView) cart.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 0);
  }

  /**
   * Search offers the hot keywords; a keyword finds the shop's goods and packages whose names hold it, and no course,
   * is kept in the history until cleared, and a result opens its product.
   */
  @Test
  public void searchTheShop() {
    shop.findViewById(R.id.btn_search).performClick();
    StoresSearchActivity search = Screens.next(main);
    ViewGroup hot = search.findViewById(R.id.labels_hot);
    assertEquals(Arrays.asList("初级会计", "整理本"), texts(hot));
    Screens.tap(hot, "初级会计");
    RecyclerView results = Screens.popup(search, SearchResultDialog.class).findViewById(R.id.recyclerView);
    // The search finds one product and one package whose names hold the keyword, and no course.
    assertEquals(2, results.getAdapter().getItemCount());
    assertTrue(texts(Screens.row(results, 0)).contains("初级会计实务教材"));
    assertTrue(texts(Screens.row(results, 1)).contains("初级会计教材套装"));
    // A searched keyword goes into the history.
    assertEquals(Collections.singletonList("初级会计"), texts(search.findViewById(R.id.labels_history)));

    Screens.row(results, 1).performClick();
    assertEquals("初级会计教材套装", text(Screens.<ProductActivity>next(search), R.id.tv_name));
    search.findViewById(R.id.btn_clear).performClick();
    assertEquals(Collections.emptyList(), texts(search.findViewById(R.id.labels_history)));
  }

  private static ProductActivity open(MainPage main, String no) {
    // Products are opened by their no through the unit command, not through the shop list.
    Pdu.cmd.run(main, "openUnit://stores_product?no=" + no);
    return Screens.next(main);
  }
}
