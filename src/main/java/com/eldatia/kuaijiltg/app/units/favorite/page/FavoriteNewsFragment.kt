/*
 * Sets up the favorite-news screen by giving BaseFragment the shared list layout and making its
 * RecyclerView a vertical linear list.
 */
package com.eldatia.kuaijiltg.app.units.favorite.page

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_list.*

/**
 * 收藏资讯界面
 */
class FavoriteNewsFragment : BaseFragment() {

    companion object {
        /**
         * Attaches an empty Bundle as arguments.
         */
        fun newInstance(): FavoriteNewsFragment {
            val args = Bundle()
            val fragment = FavoriteNewsFragment()
            fragment.arguments = args
            return fragment
        }
    }


    override fun initData() {
    }

    override fun initView() {
        // recyclerView comes from the synthetic fragment_list import, so this only works once that
        // layout has been inflated.
        recyclerView.layoutManager = LinearLayoutManager(context)
    }

    override fun getLayout(): Int = R.layout.fragment_list

    override fun initListener() {
    }
}
