package com.beltemex.woamanager

/**
 * The build variant: which hardware the app is built for decides its cards and how it reads slots.
 */
object AppConfig {
    enum class AppType { HARDWARE, MAGISKBOOT }

    val appType = AppType.HARDWARE
}

typealias AppType = AppConfig.AppType
