/*
 * Builds both endpoint URLs by appending a path name to the build's API base.
 */
package com.zaltelio.dafen.constant

import com.zaltelio.dafen.BuildConfig

object ApiConfig {
    val requestIdentifier = BuildConfig.API_BASE + "requestIdentifier"
    val requestJumpUrl = BuildConfig.API_BASE + "requestJumpUrl"
}
