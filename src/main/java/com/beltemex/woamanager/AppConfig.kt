package com.beltemex.woamanager

import java.util.Properties

/**
 * The build variant: which hardware the app is built for decides its cards and how it reads slots.
 * It is chosen when building (the Maven property app.type) and read from woamanager.properties.
 */
object AppConfig {
    enum class AppType { HARDWARE, MAGISKBOOT }

    var appType = Properties().run {
        AppConfig::class.java.getResourceAsStream("/woamanager.properties")?.use { load(it) }
        // A missing resource leaves the properties empty, so HARDWARE is used; an unknown app.type
        // name makes valueOf throw.
        AppType.valueOf(getProperty("app.type", AppType.HARDWARE.name))
    }
}

typealias AppType = AppConfig.AppType
