package com.talvalia.flower_tv

import android.app.Application
import com.talvalia.flower_tv.data.AppContainer
import com.talvalia.flower_tv.data.DefaultAppContainer

class App : Application() {
    /** AppContainer instance used by the rest of classes to obtain dependencies */
    lateinit var container: AppContainer

    override fun onCreate() {
        super.onCreate()
        container = DefaultAppContainer(this)
    }
}
