/*
 * Keeps a per-user shopping cart in shared preferences as a JSON array of {id, number} pairs.
 * load() reads that array into cart, then getCartProducts() resolves each id through the
 * "p.product." entries into ProductBeans that carry the count in buyNumber. cart is the stored
 * form and cartProducts is the display form. add2Cart edits cartProducts and rebuilds cart from
 * it, while remove2Cart edits both lists directly. Each mutation writes cart back under KEY and
 * posts CartEvent(true) on the default EventBus.
 */
package com.eldatia.kuaijiltg.app.units.stores_product.viewmodel;

import android.content.Context;

import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSON;
import com.eldatia.kuaijiltg.app.event.CartEvent;
import com.eldatia.kuaijiltg.app.model.ProductBean;
import com.eldatia.kuaijiltg.app.pdu.base.ApiStructure;
import com.eldatia.kuaijiltg.app.utils.JsonUtil;
import com.eldatia.kuaijiltg.app.utils.SharedPreferencesHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class StroesCartViewModel extends ApiStructure {

    private static StroesCartViewModel instance;


    public String title;
    public String cart_buy;
    public List<CartBean> cart = new ArrayList<>();

    public List<ProductBean> cartProducts = new ArrayList<>();

    private SharedPreferencesHelper preferencesHelper;

    /**
     * KEY is static, so each new view model resets it for every instance to "cart_" plus the
     * current user's profile id, keeping each user's cart apart.
     */
    private static String KEY = "";

    public StroesCartViewModel(Context pContext) {
        KEY = "cart_" + Pdu.dp.get("p.user.profile.id");
        preferencesHelper = new SharedPreferencesHelper(pContext);
    }

    public static StroesCartViewModel getInstance() {
        return instance;
    }

    @Override
    public void load() {

        //topbar
        title = Pdu.dp.get("u.stores_product.page_cart.topbar.title");
        cart_buy = Pdu.dp.get("u.stores_product.common.usability.cart_buy");

        // "[]" is the default when nothing is stored, and a null parse result is replaced by an
        // empty list so later loops can run.
        cart = JSON.parseArray(preferencesHelper.getSharedPreference(KEY, "[]").toString(), CartBean.class);
        if (cart == null) {
            cart = new ArrayList<>();
        }

        getCartProducts();
        instance = this;
    }

    /**
     * Sums the per-product counts, so products with buyNumber 2 and 3 give 5.
     */
    public int getCartNumber() {
        int result = 0;
        for (ProductBean product : cartProducts) {
            result += product.buyNumber;
        }
        return result;
    }

    /**
     * Ids whose product lookup gives null are left out of cartProducts but stay in cart until
     * buildCart() next rebuilds it from cartProducts.
     */
    public List<ProductBean> getCartProducts() {
        final List<ProductBean> result = new ArrayList<>();
        for (CartBean cartBean : cart) {
            final ProductBean product = JsonUtil.toJSONObject(Pdu.dp.get("p.product." + cartBean.id), ProductBean.class);
            if (product != null) {
                product.buyNumber = cartBean.number;
                result.add(product);
            }
        }
        cartProducts = result;
        return result;
    }

    /**
     * Rebuilds cart entirely from cartProducts, so the stored list mirrors the display list, order
     * included.
     */
    private List<CartBean> buildCart() {
        List<CartBean> carts = new ArrayList<>();
        for (ProductBean product : cartProducts) {
            CartBean cartBean = new CartBean();
            cartBean.id = product.no;
            cartBean.number = product.buyNumber;
            carts.add(cartBean);
        }
        cart = carts;
        return carts;
    }


    /**
     * Matching uses ProductBean's equals. For a product already in the cart, isAdd true adds one
     * and false copies the passed buyNumber onto it. A new product has its own buyNumber raised by
     * one (0 becomes 1) and is appended.
     */
    public void add2Cart(boolean isAdd, ProductBean pProductBean) {
        if (cartProducts.contains(pProductBean)) {
            if (isAdd) {
                cartProducts.get(cartProducts.indexOf(pProductBean)).buyNumber++;
            } else {
                cartProducts.get(cartProducts.indexOf(pProductBean)).buyNumber = pProductBean.buyNumber;
            }
        } else {
            pProductBean.buyNumber++;
            cartProducts.add(pProductBean);
        }
        buildCart();
        preferencesHelper.put(KEY, JSON.toJSONString(cart));
        EventBus.getDefault().post(new CartEvent(true));
    }

    /**
     * Without the flag, an existing item takes the count carried by the argument, while a new one
     * is still added with one more.
     */
    public void add2Cart(ProductBean pProductBean) {
        add2Cart(false, pProductBean);
    }

    /**
     * Removes every entry with this id from both lists, then saves cart and posts the event, with
     * no rebuild step.
     */
    public void remove2Cart(String id) {

        Iterator<CartBean> ite = cart.iterator();
        while (ite.hasNext()) {
            if (ite.next().id.equals(id)) {
                ite.remove();
            }
        }
        cartProducts.removeIf(product -> product.no.equals(id));
        preferencesHelper.put(KEY, JSON.toJSONString(cart));
        EventBus.getDefault().post(new CartEvent(true));
    }

    /**
     * Removes each cart entry whose id appears in ids, and each product whose no does.
     */
    public void remove2Cart(List<String> ids) {
        Iterator<CartBean> ite = cart.iterator();


        while (ite.hasNext()) {
            final CartBean cartBean = ite.next();
            for (String id : ids) {
                if (cartBean.id.equals(id)) {
                    ite.remove();
                }
            }
        }
        cartProducts.removeIf(product -> ids.contains(product.no));

        preferencesHelper.put(KEY, JSON.toJSONString(cart));
        EventBus.getDefault().post(new CartEvent(true));
    }


    public static class CartBean implements Serializable {

        public String id;
        public int number;

    }
}
