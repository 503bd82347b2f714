/*
 * Shows the user's favorite courses in a list and lets them open or remove each one. The adapter
 * is created in initData and then used by initView, which fills it from FavoriteViewModel and
 * shows either the list or an empty-state screen. Clicking a row or its start action opens that
 * course. Removing a row sends a collect request for the item and drops the row from the adapter
 * straight away.
 */
package com.eldatia.kuaijiltg.app.units.favorite.page

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseFragment
import com.eldatia.kuaijiltg.app.pdu.base.ApiResult
import com.eldatia.kuaijiltg.app.units.favorite.adapter.FavoriteCouresAdapter
import com.eldatia.kuaijiltg.app.units.favorite.viewmodel.FavoriteViewModel
import com.eldatia.kuaijiltg.app.utils.ApiHelper
import com.eldatia.kuaijiltg.app.utils.DisplayUtil
import com.eldatia.kuaijiltg.app.utils.theme.Theme
import com.eldatia.kuaijiltg.app.widget.loadsir.EmptyCallback
import com.eldatia.kuaijiltg.app.widget.loadsir.EmptyTransport

import kotlinx.android.synthetic.main.fragment_list.*

class FavoriteCourseFragment : BaseFragment() {
	
	// Created in initData; any use before that throws, because it is lateinit.
	private lateinit var adapter: FavoriteCouresAdapter
	
	companion object {
		fun newInstance(): FavoriteCourseFragment {
			val args = Bundle()
			val fragment = FavoriteCourseFragment()
			fragment.arguments = args
			return fragment
		}
	}
	
	override fun loadingTarget(): View {
		return recyclerView
	}
	
	override fun initData() {
		adapter = FavoriteCouresAdapter(context)
	}
	
	override fun initView() {
		
		loadService?.setCallBack(EmptyCallback::class.java, EmptyTransport(R.drawable.ic_no_collect, "暂无收藏"))
		
		refreshLayout.setBackgroundColor(Theme.instance().color(R.color.backgroundGray))
		
		recyclerView.layoutManager = LinearLayoutManager(context)
		recyclerView.addItemDecoration(FavoriteCouresAdapter.SpaceItemDecoration(DisplayUtil.dip2px(context, 16f)))
		recyclerView.adapter = adapter
		
		// Clearing first keeps items from being duplicated if initView runs again.
		adapter.clear()
		val list = FavoriteViewModel().getFavorite("course")
		adapter.addAll(list)
		// No favorites shows the empty-state screen instead of an empty list.
		if (adapter.count == 0) {
			loadService?.showCallback(EmptyCallback::class.java)
		} else {
			loadService?.showSuccess()
		}
		
		adapter.setOnOperationListener(object : FavoriteCouresAdapter.OnOperationListener {
			override fun onClickStart(position: Int) {
				
				routeHelper.forwardCourse(adapter.getItem(position))
			}
			
			override fun onClick(position: Int) {
				
				routeHelper.forwardCourse(adapter.getItem(position))
			}
			
			override fun onRemove(position: Int) {
				
				// The callback body is empty, so the row is removed right after the request is
				// sent, without waiting for its result.
				ApiHelper.getInstance(instance).collect(adapter.getItem(position), object : ApiResult {
					override fun onSuccess(data: String) {
					
					}
				})
				
				adapter.remove(position)
				// The count is checked again so that removing the last item switches to the empty
				// state.
				if (adapter.count == 0) {
					loadService?.showCallback(EmptyCallback::class.java)
				} else {
					loadService?.showSuccess()
				}
			}
		})
	}
	
	override fun initListener() {
		
	}
	
	override fun getLayout(): Int {
		return R.layout.fragment_list
	}
}
