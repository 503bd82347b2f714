/*
 * Shows an IntroBean passed through the arguments. A link intro loads its url in the web view. Any
 * other intro has its head and body filled into the HTML template at c.other.html in the data
 * pool.
 */
package com.eldatia.kuaijiltg.app.base

import android.os.Bundle

import cn.net.liantigou.pdu.Pdu

import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.model.IntroBean
import com.eldatia.kuaijiltg.app.pdu.base.URLActionWebView

/**
 * 介绍页: 链接介绍打开其网址, 其余以 c.other.html 模板显示其内容
 */
class WebFragment : BaseFragment() {
    companion object {
        fun newInstance(intro: IntroBean): WebFragment {
            val b = Bundle()
            val f = WebFragment()
            b.putSerializable("intro", intro)
            f.arguments = b
            return f
        }
    }

    private lateinit var intro: IntroBean

    override fun getLayout(): Int = R.layout.fragment_web

    override fun initData() {
        intro = requireArguments().getSerializable("intro") as IntroBean
    }

    override fun initView() {
        val webView = requireView().findViewById<URLActionWebView>(R.id.webView)
        if (intro.isUrl) {
            webView.loadUrl(intro.url)
        } else {
            // The body is inserted before the head, so a "{head}" inside the body text is replaced
            // too. A missing template reads as "" and shows an empty page.
            webView.loadDataWithBaseURL(null,
                    Pdu.dp.get("c.other.html").replace("{body_content}", intro.html.body_content).replace("{head}", intro.html.head),
                    "text/html", "utf-8", null)
        }
    }

    override fun initListener() {}
}
