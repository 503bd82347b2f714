/*
 * Shows a web page inside an activity, taking the address from the "url" key of the unit's JSON
 * parameter. initData must store url before initView reads it. The page address's query parameters
 * decide whether the title bar's share button is shown, and supply the number passed to the share
 * dialog. A load listener shows the loading state when a page starts and success when it finishes.
 * A chrome client puts each page title into the title bar, and the share button reads it back from
 * there.
 */
package com.eldatia.kuaijiltg.app.units.webview.page

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ImageView
import com.alibaba.fastjson.JSON
import com.lxj.xpopup.XPopup
import com.orhanobut.logger.Logger
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseActivity
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit
import com.eldatia.kuaijiltg.app.pdu.base.URLActionScrollWebView
import com.eldatia.kuaijiltg.app.units.webview.Webview
import com.eldatia.kuaijiltg.app.utils.HUtil
import com.eldatia.kuaijiltg.app.utils.JsonUtil
import com.eldatia.kuaijiltg.app.utils.theme.Theme
import com.eldatia.kuaijiltg.app.widget.dialog.ShareDialog
import com.eldatia.kuaijiltg.app.widget.loadsir.LoadingCallback
import kotlinx.android.synthetic.main.activity_web.*

class WebActivity : BaseActivity() {
    private lateinit var buttonShare: ImageView
    override fun unitInstance(): BaseUnit {
        return Webview()
    }

    override fun bindLayout(): Int {
        return R.layout.activity_web
    }

    // Stays empty when the unit parameter is empty, because initData returns early.
    var url: String? = ""
    override fun initData(bundle: Bundle?) {
        if (TextUtils.isEmpty(baseUnit.param)) return
        // For a parameter {"url":"x"}, url becomes "x".
        url = JsonUtil.getJsonData(JSON.parseObject(baseUnit.param), "url")
        Logger.d("webActivity:$url")
    }

    override fun loadingTarget(): View? {
        return webView
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {

        if (titleBar.rightCustomView != null) {
            // The first right icon is hidden and the second becomes the share button.
            val mRight1_iv = titleBar.rightCustomView.findViewById<View>(R.id.iv_menu_right_1) as ImageView
            mRight1_iv.visibility = View.GONE
            val mRight2_iv = titleBar.rightCustomView.findViewById<View>(R.id.iv_menu_right_2) as ImageView
            buttonShare = mRight2_iv
            buttonShare.setImageBitmap(Theme.instance().icon(R.drawable.ic_menu_share))
        }
        val uri = Uri.parse(url);
        // For an address ending "?wb_no=7&share=yes", wbNo is "7" and share is "yes", so the
        // button shows. A missing share value, or any other value, hides it.
        val wbNo = uri.getQueryParameter("wb_no");
        val share = uri.getQueryParameter("share");

        buttonShare.visibility = if (TextUtils.equals(share, "yes")) View.VISIBLE else View.GONE
        webView.loadUrl(url)
        // Shows the loading state at once, before onPageStarted fires.
        loadService.showCallback(LoadingCallback::class.java)
        // Returning true consumes long presses, so the web view's default long-press handling does
        // not run.
        webView.setOnLongClickListener { true }
        webView.setLoadListener(object : URLActionScrollWebView.LoadListener {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                loadService.showCallback(LoadingCallback::class.java)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                loadService.showSuccess()
            }
        })
        webView.setWebChromeClient(object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                titleBar.centerTextView.setText(title)
            }
        })

        buttonShare.setOnClickListener {
            // The title is read at click time, so it is the latest title set by onReceivedTitle.
            var title = HUtil.ValueOf(titleBar.centerTextView)
            XPopup.Builder(context).asCustom(ShareDialog(activity, wbNo, title)).show()
        }
    }

    // Left empty, so unit data is ignored here.
    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {

    }

    override fun reload(options: String?) {
        // The options value is not used; the current page is reloaded as is.
        webView.reload()
    }
}
