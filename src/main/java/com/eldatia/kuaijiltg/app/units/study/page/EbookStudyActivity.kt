/*
 * Downloads the PDF named by the "path" intent extra into the app cache directory and shows it
 * page by page in a view pager, with the "name" extra as the title. initView and
 * onConstructUnitData both start the download with this activity as listener, so pdfUrl must
 * already hold the extra. The download callbacks switch the loading overlay between loading,
 * timeout and success, and hand the saved file to a PDFPagerAdapter, which onDestroy closes.
 */
package com.eldatia.kuaijiltg.app.units.study.page

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.LinearLayout

import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseActivity
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit
import com.eldatia.kuaijiltg.app.units.study.Study
import com.eldatia.kuaijiltg.app.widget.loadsir.LoadingCallback
import com.eldatia.kuaijiltg.app.widget.loadsir.TimeoutCallback

import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter
import es.voghdev.pdfviewpager.library.remote.DownloadFile
import es.voghdev.pdfviewpager.library.remote.DownloadFileUrlConnectionImpl
import es.voghdev.pdfviewpager.library.util.FileUtil

import kotlinx.android.synthetic.main.activity_ebook_study.*

import java.io.File

class EbookStudyActivity : BaseActivity(), DownloadFile.Listener {

    var pdfUrl: String = ""

    var downloadFile: DownloadFile? = null

    override fun unitInstance(): BaseUnit {
        return Study()
    }

    override fun initData(bundle: Bundle?) {
        // The !! throws if the "path" extra is absent.
        pdfUrl = intent.getStringExtra("path")!!
    }

    override fun reload(options: String?) {

    }

    override fun loadingTarget(): View {
        return findViewById<LinearLayout>(R.id.loading_target)
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        titleBar.centerTextView.text = intent.getStringExtra("name")
        val handler = Handler()
        val mContext: Context = context
        downloadFile = DownloadFileUrlConnectionImpl(mContext, handler, this)
        // The cache file name is taken from the URL by FileUtil, so URLs ending in the same file
        // name share one cache path.
        downloadFile?.download(pdfUrl, File(mContext.cacheDir, FileUtil.extractFileNameFromURL(pdfUrl)).absolutePath)
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        // Repeats the download to the same cache path that initView uses.
        downloadFile?.download(pdfUrl, File(context.cacheDir, FileUtil.extractFileNameFromURL(pdfUrl)).absolutePath)
    }

    override fun onSuccess(url: String?, destinationPath: String?) {
        // Clears the overlay before attaching an adapter that reads the downloaded file at
        // destinationPath.
        loadService?.showSuccess()
        val adapter = PDFPagerAdapter(this, destinationPath)
        pdfViewPager!!.adapter = adapter
    }

    override fun onFailure(e: Exception?) {
        loadService?.showCallback(TimeoutCallback::class.java)
    }

    override fun onProgressUpdate(progress: Int, total: Int) {
        // Each progress update shows the loading callback again.
        loadService?.showCallback(LoadingCallback::class.java)
    }

    override fun bindLayout(): Int {
        return R.layout.activity_ebook_study
    }

    override fun onDestroy() { // Be sure to execute this code, otherwise you will leak resources
        // An adapter exists only after onSuccess, so a failed or unfinished download skips the
        // close.
        if (null != pdfViewPager?.adapter) {
            (pdfViewPager?.adapter as PDFPagerAdapter).close()
        }
        super.onDestroy()
    }
}
