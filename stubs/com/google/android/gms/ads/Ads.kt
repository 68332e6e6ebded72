// Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here. Every request
// fills, and each result is reported later on the main thread, as the real SDK does.
package com.google.android.gms.ads

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.google.android.gms.ads.rewarded.RewardItem

internal fun later(block: () -> Unit) {
    Handler(Looper.getMainLooper()).post(block)
}

object MobileAds {
    fun initialize(context: Context, listener: OnInitializationCompleteListener) =
        later { listener.onInitializationComplete(InitializationStatus()) }
}

class AdRequest {
    class Builder {
        fun build() = AdRequest()
    }
}

/** A banner that shows as a plain grey block. */
class AdView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    var adListener: AdListener? = null

    init {
        setBackgroundColor(Color.LTGRAY)
    }

    fun loadAd(request: AdRequest) = later { adListener?.onAdLoaded() }

    /**
     * Empty here, unlike the SDK's AdView.destroy(), which releases the ad.
     */
    fun destroy() {}
}

abstract class AdListener {
    open fun onAdLoaded() {}
}

abstract class FullScreenContentCallback {
    open fun onAdShowedFullScreenContent() {}
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}
}

open class AdError

class LoadAdError : AdError()

fun interface OnUserEarnedRewardListener {
    fun onUserEarnedReward(rewardItem: RewardItem)
}
