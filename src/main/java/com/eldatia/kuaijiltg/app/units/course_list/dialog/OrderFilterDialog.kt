/*
 * Bottom popup that lists order options and reports the one tapped. onCreate builds the adapter
 * from mutableList as it stands at that moment. A tap closes the popup and then hands the chosen
 * Content to the listener given to setOnItemSelectedListener. With no listener set, the tap only
 * closes the popup.
 */
package com.eldatia.kuaijiltg.app.units.course_list.dialog

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.core.BottomPopupView
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.units.course_list.adapter.OrderFilterItemAdapter
import com.eldatia.kuaijiltg.app.units.course_list.viewmodel.CourseListViewModel

class OrderFilterDialog(
        context: Context,
        var mutableList: List<CourseListViewModel.Order.Content>
) : BottomPopupView(context) {
    /**
     * Set only in onCreate, so using it before the popup is created throws.
     */
    lateinit var adapter: OrderFilterItemAdapter
    lateinit var recyclerView: RecyclerView

    override fun getImplLayoutId(): Int = R.layout.item_list

    override fun onCreate() {
        super.onCreate()

        adapter = OrderFilterItemAdapter(context)

        recyclerView = findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter

        adapter.clear()
        adapter.addAll(mutableList)

        adapter.setOnItemClickListener {
            // The popup is dismissed before the listener runs, so the callback sees it already
            // closing.
            dismiss()
            onItemSelectedListener?.onItemSelected(adapter.getItem(it))
        }
    }

    override fun onShow() {
        super.onShow()
    }

    private var onItemSelectedListener: OnItemSelectedListener? = null

    /**
     * Returns this, so the call can be chained straight off the constructor.
     */
    fun setOnItemSelectedListener(onItemSelectedListener: OnItemSelectedListener): OrderFilterDialog {
        this.onItemSelectedListener = onItemSelectedListener
        return this
    }

    interface OnItemSelectedListener {
        fun onItemSelected(data: CourseListViewModel.Order.Content)
    }

    companion object {
    }
}
