/*
 * Wraps a single BuildConfig lookup in an object.
 */
package com.zaltelio.dafen.utils

import com.zaltelio.dafen.BuildConfig

object APKVersionCodeUtils {
    /** The product flavor that the app was built for. */
    fun getFlavor(): String = BuildConfig.FLAVOR
}
