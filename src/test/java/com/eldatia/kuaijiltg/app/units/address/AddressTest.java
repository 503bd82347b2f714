package com.eldatia.kuaijiltg.app.units.address;

import static com.eldatia.kuaijiltg.app.Screens.tapAndWait;
import static com.eldatia.kuaijiltg.app.Screens.text;
import static com.eldatia.kuaijiltg.app.Screens.texts;
import static com.eldatia.kuaijiltg.app.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.eldatia.kuaijiltg.app.Looping;
import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.Screens;
import com.eldatia.kuaijiltg.app.StandIn;
import com.eldatia.kuaijiltg.app.container.MainPage;
import com.eldatia.kuaijiltg.app.model.AddressBean;
import com.eldatia.kuaijiltg.app.units.address.page.AddAddressActivity;
import com.eldatia.kuaijiltg.app.units.address.page.AddressListActivity;
import com.eldatia.kuaijiltg.app.utils.RouteHelper;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {

  @Rule
  public final StandIn standIn = new StandIn();

  private MainPage main;

  @Before
  public void signIn() {
    main = Screens.signedIn();
  }

  /**
   * The user centre's entry lists the user's addresses, the default one tagged; outside checkout a tap picks nothing.
   */
  @Test
  public void listsTheUsersAddresses() {
    AddressListActivity list = Screens.userCenterEntry(main, "收货地址");
    CommonTitleBar titleBar = list.findViewById(R.id.titleBar);
    assertEquals("收货地址", Screens.title(list));
    assertEquals("新增", titleBar.getRightTextView().getText().toString());
    View row = row(list, 0);
    // The name and phone are separated by four spaces, and the phone keeps its first three and
    // last four digits: 13800000000 shows as 138****0000. The default tag comes before the address
    // with spaces around it.
    assertEquals(Arrays.asList("王小明    138****0000", " 默认  重庆市重庆市南岸区南坪西路38号", "编辑"), texts(row));
    // Outside checkout a tap must leave the list open.
    row.performClick();
    assertFalse(list.isFinishing());
  }

  /**
   * A new address, its region picked province, city and district, joins the list.
   */
  @Test
  public void addAnAddress() {
    AddressListActivity list = Screens.userCenterEntry(main, "收货地址");
    AddAddressActivity add = newAddress(list);
    assertEquals("新增地址", Screens.title(add));
    type(add, R.id.et_name, "李雷");
    type(add, R.id.et_mobile, "13912345678");
    // The names must match the picker's column items exactly.
    pickRegion(add, "广东省", "深圳市", "南山区");
    assertEquals("广东省深圳市南山区", text(add, R.id.tv_area));
    type(add, R.id.et_address, "科技园1号");
    save(list, add);
    // The list reloads after the form closes, so the test waits until the second row is there.
    Looping.until(() -> list.<RecyclerView>findViewById(R.id.recyclerView).getAdapter().getItemCount() == 2);
    // The new address is added after the existing one and is not the default, so it has no tag.
    // 13912345678 shows as 139****5678.
    assertEquals(Arrays.asList("李雷    139****5678", "广东省深圳市南山区科技园1号", "编辑"), texts(row(list, 1)));
  }

  /**
   * The form is refused, field by field, while a name, a mobile, a region or the detail is missing or malformed.
   */
  @Test
  public void incompleteFormsAreRefused() {
    AddAddressActivity add = newAddress(Screens.userCenterEntry(main, "收货地址"));
    List<String> refusals = new ArrayList<>();
    Runnable submit = () -> {
      add.findViewById(R.id.btn_submit).performClick();
      refusals.add(ShadowToast.getTextOfLatestToast());
    };
    submit.run();
    type(add, R.id.et_name, "李雷");
    // Ten digits: the form should call this wrong rather than missing.
    type(add, R.id.et_mobile, "1391234567");
    submit.run();
    type(add, R.id.et_mobile, "13912345678");
    submit.run();
    pickRegion(add, "北京市", "北京市", "海淀区");
    submit.run();
    // One toast per submit, in the order the fields are checked: name, mobile, region, then
    // detail.
    assertEquals(Arrays.asList("请输入收货人姓名", "请输入正确的手机号码", "请选择所在地区", "请输入详细地址"), refusals);
    // Refused forms never reach the server.
    assertFalse(standIn.server.calls().contains("address/save_add"));
  }

  /**
   * An edited address shows its new name; switching its default off drops the tag, switching it on brings it back.
   */
  @Test
  public void editAnAddressAndItsDefault() {
    AddressListActivity list = Screens.userCenterEntry(main, "收货地址");
    AddAddressActivity edit = editFirst(list);
    assertEquals("王小明", text(edit, R.id.et_name));
    assertEquals("重庆市重庆市南岸区", text(edit, R.id.tv_area));
    SwitchCompat isDefault = edit.findViewById(R.id.switch_default);
    assertTrue(isDefault.isChecked());
    type(edit, R.id.et_name, "王大明");
    isDefault.setChecked(false);
    save(list, edit);
    Looping.until(() -> texts(row(list, 0)).get(0).startsWith("王大明"));
    // With the default switched off, the second line no longer starts with the tag.
    assertEquals("重庆市重庆市南岸区南坪西路38号", texts(row(list, 0)).get(1));

    edit = editFirst(list);
    ((SwitchCompat) edit.findViewById(R.id.switch_default)).setChecked(true);
    save(list, edit);
    // Switched back on, the tag prefix returns to the first row.
    Looping.until(() -> texts(row(list, 0)).get(1).startsWith(" 默认 "));
  }

  /**
   * Deleting an address, once confirmed, empties the list.
   */
  @Test
  public void deleteAnAddress() {
    AddressListActivity list = Screens.userCenterEntry(main, "收货地址");
    AddAddressActivity edit = editFirst(list);
    CommonTitleBar titleBar = edit.findViewById(R.id.titleBar);
    assertEquals("编辑地址", Screens.title(edit));
    titleBar.getRightTextView().performClick();
    // The address is only deleted once the confirm button in the dialog is pressed.
    ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_submit).performClick();
    Looping.until(edit::isFinishing);
    Screens.back(list, edit);
    Looping.until(() -> texts(list.getWindow().getDecorView()).contains("暂无收货地址"));
  }

  /**
   * Entered from checkout, the list returns the tapped address to its caller.
   */
  @Test
  public void chooseAnAddressForCheckout() {
    // Opened the way checkout opens it, so a tap returns the address instead of doing nothing.
    AddressListActivity.Companion.choose(new RouteHelper(main), 1);
    AddressListActivity list = Screens.next(main);
    row(list, 0).performClick();
    assertTrue(list.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
    AddressBean chosen = (AddressBean) shadowOf(list).getResultIntent().getSerializableExtra("address");
    // The first row is the demo user's default address.
    assertEquals("南坪西路38号", chosen.address);
    assertTrue(chosen.isDefault());
  }

  private static AddAddressActivity newAddress(AddressListActivity list) {
    ((CommonTitleBar) list.findViewById(R.id.titleBar)).getRightTextView().performClick();
    return Screens.next(list);
  }

  private static AddAddressActivity editFirst(AddressListActivity list) {
    row(list, 0).findViewById(R.id.btn_edit).performClick();
    return Screens.next(list);
  }

  private static void save(AddressListActivity list, AddAddressActivity form) {
    // Waits until the form finishes before going back to the list.
    tapAndWait(form, R.id.btn_submit, form::isFinishing);
    Screens.back(list, form);
  }

  /**
   * Opens the region picker and taps the province, city and district in its columns, then its confirm text.
   */
  private static void pickRegion(AddAddressActivity form, String... names) {
    form.findViewById(R.id.tv_area).performClick();
    // The picker is walked by position. The content's first child holds a top bar at child 0,
    // which carries 确定, and the columns at child 1, one ListView per level.
    ViewGroup picker = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
    ViewGroup root = (ViewGroup) picker.getChildAt(0);
    ViewGroup columns = (ViewGroup) root.getChildAt(1);
    for (int i = 0; i < names.length; i++) {
      ListView column = (ListView) columns.getChildAt(i);
      for (int position = 0; position < column.getCount(); position++) {
        if (names[i].equals(column.getItemAtPosition(position).toString())) {
          // The clicked view is not needed, so null is passed, with the position also used as the
          // id.
          column.performItemClick(null, position, position);
        }
      }
    }
    // The confirm button is found by its text in the top bar.
    Screens.tap((ViewGroup) root.getChildAt(0), "确定");
  }

  private static View row(AddressListActivity list, int position) {
    return Screens.row(list.findViewById(R.id.recyclerView), position);
  }
}
