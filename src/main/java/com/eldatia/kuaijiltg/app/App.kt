/*
 * Application entry point: stores itself in the companion context, adds an Android log adapter to
 * Logger, then initializes StarrySky.
 */
package com.eldatia.kuaijiltg.app

import android.app.Application
import android.content.Context

import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.lzx.starrysky.StarrySky

class App : Application() {
    companion object {
        var context: Context? = null
    }

    override fun onCreate() {
        super.onCreate()
        context = this
        Logger.addLogAdapter(AndroidLogAdapter())
        StarrySky.init(this)
    }
}
