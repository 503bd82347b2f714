/*
 * Drives a shopping-cart list in which each row shows a product, a check mark and a quantity
 * control, and row actions edit the ProductBean in place. The adapter itself changes only check
 * and buyNumber and then redraws. Check toggles, quantity changes, deletes and cover clicks are
 * all passed to the one listener set through setCartOperateListener. The aggregate methods read
 * the check flags to select all items, report whether all are selected, collect the checked items
 * and sum their price. A spacing decoration adds bottom space under the last row only.
 */
package com.eldatia.kuaijiltg.app.units.stores_product.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.allen.library.SuperButton;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.model.ProductBean;
import com.eldatia.kuaijiltg.app.utils.DataStructureHelper;
import com.eldatia.kuaijiltg.app.utils.ImageLoad;
import com.eldatia.kuaijiltg.app.utils.theme.Theme;
import com.eldatia.kuaijiltg.app.utils.theme.ThemeShapeUtils;
import com.eldatia.kuaijiltg.app.widget.EditQuantityView;

import java.util.ArrayList;
import java.util.List;

public class CartItemAdapter extends RecyclerArrayAdapter<ProductBean> {

    private CartOperateListener cartOperateListener;

    public CartItemAdapter(Context context) {
        super(context);
    }


    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(viewGroup);
    }

    /**
     * Sets the flag on every item and then redraws once for the whole list, not once per item.
     */
    public void checkAll(boolean check) {
        for (int i = 0; i < getCount(); i++) {
            getItem(i).check = check;
        }
        notifyDataSetChanged();
    }

    public boolean isCheckAll() {
        // An empty cart counts as not all checked, so a select-all control reads unchecked when
        // nothing is listed.
        if (getCount() == 0) {
            return false;
        }
        for (int i = 0; i < getCount(); i++) {
            if (!getItem(i).check) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns a new list holding the checked items in adapter order, and the items are the same
     * objects the rows edit.
     */
    public List<ProductBean> getChecks() {
        List<ProductBean> datas = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).check) {
                datas.add(getItem(i));
            }
        }
        return datas;
    }

    /**
     * Sums, over checked items, the first case_list amount times buyNumber. For example, checked
     * items priced "12.5" with quantity 2 and "3" with quantity 1 give 28.0.
     */
    public double total(){
        double total = 0;
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).check) {
                // Items with a null or empty case_list add nothing to the total.
                if (getItem(i).case_list != null && getItem(i).case_list.size() > 0) {
                    // A non-numeric amount makes parseDouble throw, which aborts the whole sum.
                    total += Double.parseDouble(getItem(i).case_list.get(0).amount) * getItem(i).buyNumber;
                }
            }
        }
        return total;
    }

    class ViewHolder extends BaseViewHolder<ProductBean> {
        @BindView(R.id.iv_check_all)
        ImageView ivCheckAll;
        @BindView(R.id.iv_cover)
        ImageView ivCover;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_tag)
        SuperButton tvTag;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.quantityView)
        EditQuantityView quantityView;
        @BindView(R.id.img_delete_bg)
        ImageView imgDeleteBg;
        @BindView(R.id.btn_delete)
        ImageView btnDelete;
        @BindView(R.id.fl_delete)
        FrameLayout flDelete;
        @BindView(R.id.message_swipeMenu)
        SwipeMenuLayout messageSwipeMenu;

        /**
         * Fields must be bound before the theme calls below use them. The theming does not depend
         * on data, so it runs once per holder rather than in setData.
         */
        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_stores_cart);
            ButterKnife.bind(this, itemView);
            tvTag.setShapeSolidColor(ThemeShapeUtils.getTranColor(R.color.primary, 0.1f)).setUseShape();
            imgDeleteBg.setBackground(ThemeShapeUtils.getCircle(R.color.secondary));
            tvPrice.setTextColor(Theme.instance().color(R.color.secondary));
            btnDelete.setImageBitmap(Theme.instance().icon(R.drawable.ic_message_delete));
        }

        @Override
        public void setData(ProductBean data) {
            ImageLoad.loadRound(getContext(), ivCover, data.img);
            tvTag.setVisibility(TextUtils.isEmpty(data.tag) ? View.GONE : View.VISIBLE);
            tvTag.setText(data.tag);
            tvName.setText(data.name);
            quantityView.setQuantity(data.buyNumber);
            // Typing is turned off, so quantity changes here come from the control's buttons.
            quantityView.setCanInput(false);
            tvPrice.setText(DataStructureHelper.getInstance(getContext()).buildStoresPrice(data));
            ivCheckAll.setImageBitmap(Theme.instance().icon(data.check ? R.drawable.ic_btn_select : R.drawable.ic_btn_normal));
            // Holders are reused, so each setData replaces the listeners so that they act on the
            // item now shown. The flag flips before onCheck, so the listener sees the new value.
            ivCheckAll.setOnClickListener(v -> {
                data.check = !data.check;
                notifyDataSetChanged();
                if (cartOperateListener != null) {
                    cartOperateListener.onCheck(data);
                }
            });

            // Only button changes are written to buyNumber and redrawn. The listener hears every
            // change and gets the byButton flag to tell which kind it was.
            quantityView.setOnQuantityChangedListener((byButton, quantity) -> {
                if (byButton) {
                    data.buyNumber = quantity;
                    notifyDataSetChanged();
                }
                if (cartOperateListener != null) {
                    cartOperateListener.onQuantityChanged(byButton, data);
                }
            });

            flDelete.setOnClickListener(v -> {
                if (cartOperateListener != null) {
                    cartOperateListener.onDelete(data);
                }
            });

            ivCover.setOnClickListener(v -> {
                if (cartOperateListener != null) {
                    cartOperateListener.onItemClick(data);
                }
            });


        }
    }

    /**
     * Every callback receives the row's ProductBean, already updated when a check or a button
     * quantity change is the cause.
     */
    public interface CartOperateListener {

        void onCheck(ProductBean data);

        void onQuantityChanged(boolean byButton, ProductBean data);

        void onItemClick(ProductBean data);

        void onDelete(ProductBean data);

    }


    /**
     * 间距
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Bottom gap in pixels, applied under the last row.
         */
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = 0;
            outRect.bottom = 0;
            outRect.right = 0;
            outRect.top = 0;
            // With 5 items, the row at position 4 gets bottom = space, and rows 0 to 3 keep 0.
            if (parent.getChildLayoutPosition(view) == ((RecyclerArrayAdapter) parent.getAdapter()).getCount() - 1) {
                outRect.bottom = space;
            } else {
                //只有最后一个格子保留底部间距
                outRect.bottom = 0;
            }
        }
    }

    /**
     * Null is allowed, because every callback site checks for it before calling.
     */
    public void setCartOperateListener(CartOperateListener cartOperateListener) {
        this.cartOperateListener = cartOperateListener;
    }
}
