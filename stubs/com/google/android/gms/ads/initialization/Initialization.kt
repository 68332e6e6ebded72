// Stand-in for the Google Mobile Ads SDK's initialization types, an ad service not rebuilt here.
package com.google.android.gms.ads.initialization

/**
 * Carries no adapter statuses, unlike the SDK's.
 */
class InitializationStatus

fun interface OnInitializationCompleteListener {
    fun onInitializationComplete(initializationStatus: InitializationStatus)
}
