/*
 * Shows readings from the device light sensor as the current, minimum, maximum and midpoint lux,
 * plus a bar that places the current reading between the minimum and maximum. The readings, ad
 * state and launch counter are top-level variables shared by the activity's methods, and several
 * are restored from the "settings" preferences in onCreate. After setup, checkADSonOFF decides
 * whether banner and rewarded ads load. Watching a rewarded ad stores a timestamp that keeps ads
 * off for a set period. The sensor listener is registered in onResume and removed in onPause, and
 * the launch counter decides when an in-app review prompt is requested.
 */
package com.renroto.luxmeter

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.renroto.luxmeter.databinding.ActivityMainBinding
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * These lateinit values are assigned in onCreate. Sensor callbacks and delayed tasks read them,
 * and reading one before it is assigned throws UninitializedPropertyAccessException.
 */
lateinit var binding: ActivityMainBinding
lateinit var mFirebaseAnalytics: FirebaseAnalytics
lateinit var prefs: SharedPreferences

lateinit var sensorManager: SensorManager
var brightness: Sensor? = null

var adsONoff = true
var howDontShowADS = 5 * 86400000L // days * millisec (5 суток)
var isShowAppReview = false

/**
 * Readings are whole lux. onSensorChanged clamps them to 1..99999, so they always fit an Int.
 */
var lux = 0
var luxAvg = 0
var luxMax = 0
var luxMin = 0

/**
 * Stays null until a load callback delivers an ad, and is set back to null once that ad has been
 * shown.
 */
var mRewardedAd: RewardedAd? = null

var digitFontSize = 0F
var sizeCoefficientDigitFontSize = 1F

var startAppCounter = 0

/**
 * Epoch milliseconds of the last rewarded-ad reward. A value of 0 means never, and 0 plus the off
 * period is far in the past, so ads stay on.
 */
var whenAdsOFFclick: Long = 0

class MainActivity : AppCompatActivity(), SensorEventListener {

    /**
     * Time of the previous back press, used for the press-twice-to-exit check.
     */
    private var backPressed: Long = 0

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)


        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        window.navigationBarColor = resources.getColor(R.color.black,null)

        binding.adView.visibility = View.GONE
        binding.btADSoff.visibility = View.GONE
        binding.btADSoff.setOnClickListener { adsOFFbuttonClick() }
        binding.btReset.setOnClickListener { reset() }

        val colorDrawable = ColorDrawable(Color.parseColor("#ffffff"))
        supportActionBar?.setBackgroundDrawable(colorDrawable)

        // Posted rather than called directly, because the view widths read by autoFontLuxViewSize
        // are zero until layout has run.
        Handler(Looper.getMainLooper()).postDelayed({
            autoFontLuxViewSize()
        },2777)

        setUpSensorStuff()

        prefs = getSharedPreferences("settings", Context.MODE_PRIVATE)

        // These keys must match the ones written in showRewardedADS, inAppReview and the counter
        // update below.
        whenAdsOFFclick = prefs.getLong("when ads off click", 0)
        isShowAppReview = prefs.getBoolean("show review",false)
        startAppCounter = prefs.getInt("app counter",0)
        adsONoff = prefs.getBoolean("ads show", true)
        whenAdsOFFclick = prefs.getLong("when ads off click", 0)

        MobileAds.initialize(this) { }

        // Must run after whenAdsOFFclick is loaded, because the on/off decision is computed from
        // it.
        checkADSonOFF()

        startAppCounter ++
        prefs.edit().putInt("app counter", startAppCounter).apply()
        // From the 5th launch on, a review is requested each launch until a review flow completes
        // and sets the flag. The 25th launch requests one even if the flag is set.
        if (!isShowAppReview && startAppCounter >= 5) inAppReview()
        if (startAppCounter == 25) inAppReview()
    }

    /**
     * Restarts tracking from the current reading. On the next event, min, max and average all
     * equal that reading.
     */
    private fun reset() {
        luxMin = lux
        luxMax = lux
    }

    override fun onResume() {
        super.onResume()
        // Listens only while in the foreground. onPause removes the listener, so no sensor events
        // arrive in the background.
        sensorManager.registerListener(this,brightness,SensorManager.SENSOR_DELAY_NORMAL)
    }

    override fun onPause() {
        super.onPause()
        sensorManager.unregisterListener(this)
    }

    private fun setUpSensorStuff(){
        //Initialize system service
        sensorManager = getSystemService(SENSOR_SERVICE) as SensorManager


        //Get brightness sensor
        brightness = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT)
    }

    @SuppressLint("SetTextI18n")
    override fun onSensorChanged(event: SensorEvent?) {
        if (event != null && event.sensor?.type == Sensor.TYPE_LIGHT) {

            // limit Lux
            var luxValue = event.values[0]

            // Clamps the reading to the 1..99999 range, then truncates it. For example, 0.4
            // becomes 1, 150000 becomes 99999, and 250.7 becomes 250.
            if (luxValue > 99999F) luxValue = 99999F
            if (luxValue < 1F) luxValue = 1F
            lux = luxValue.toInt()

            // Max Lux
            if (lux > luxMax){
                luxMax = lux
            }
            binding.tvMaxNumbers.text = luxMax.toString()

            // Min Lux: readings are at least 1, so a minimum of 0 means none has been taken yet
            if (luxMin == 0 || lux < luxMin) {
                luxMin = lux
            }
            binding.tvMinNumbers.text = luxMin.toString()

            // Average Lux
            luxAvg = ((luxMax + luxMin)/2)
            binding.tvAvgNumbers.text = luxAvg.toString()

            // Lux value
            binding.tvLux.text = lux.toString()

            // Lux bar: position of the current value between min and max, in percent
            val value = (lux.toFloat() - luxMin)/((luxMax.toFloat() - luxMin)/100)
            // The bar shows where the reading sits between min and max, in percent, and never
            // drops below 1, also when min equals max after a reset (0 / 0 is NaN). For example,
            // min 100, max 300 and lux 200 give (200 - 100) / (200 / 100) = 50.
            binding.progressBar.progress = if (value.isNaN() || value < 0.99999F) 1
                                            else value.toInt()
        }
    }
    private fun autoFontLuxViewSize(){
        // Scales the reference view's font size by the ratio of tvLux's width, less 4 px, to the
        // reference width. For example, widths of 404 and 200 give a coefficient of 2, which turns
        // a 40 px font into 80 px.
        sizeCoefficientDigitFontSize = (binding.tvLux.width -4F) / binding.tvLuxForAutoSize.width
        digitFontSize = binding.tvLuxForAutoSize.textSize * sizeCoefficientDigitFontSize
        binding.tvLux.setTextSize(TypedValue.COMPLEX_UNIT_PX, digitFontSize)
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}


    private fun checkADSonOFF(){
        // check ADS time
        adsONoff = whenAdsOFFclick + howDontShowADS < System.currentTimeMillis()
        if (adsONoff){
            // banner ads
            val mAdView: AdView = findViewById(R.id.adView)!!
            val adRequest = AdRequest.Builder().build()
            mAdView.loadAd(adRequest)

            // The banner and its ads-off button stay hidden until a banner actually loads.
            binding.adView.adListener = object: AdListener() {
                override fun onAdLoaded() {
                    binding.btADSoff.visibility = View.VISIBLE
                    binding.adView.visibility = View.VISIBLE
                }
            }

            // rewarded video ads
            val rewardedVideoAdUnitID =  getString(R.string.reward_ad_unit_id)
            // Loads asynchronously, and the result reaches mRewardedAd later through this
            // callback.
            RewardedAd.load(this,rewardedVideoAdUnitID,adRequest, object:RewardedAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    mRewardedAd = null
                }

                override fun onAdLoaded(rewardedAd: RewardedAd) {
                    mRewardedAd = rewardedAd
                }
            })

            mRewardedAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {

                }
                override fun onAdFailedToShowFullScreenContent(adError: AdError) {

                }
                override fun onAdShowedFullScreenContent() {
                    mRewardedAd = null
                }
            }
        } else {
            // Hides the banner and the button, and destroys the banner view.
            adsShowOff()
        }
    }

    private fun adsShowOff(){
        binding.adView.destroy()
        binding.adView.visibility = View.GONE
        binding.btADSoff.visibility = View.GONE
    }
    private fun adsOFFbuttonClick(){
        val builder = MaterialAlertDialogBuilder(this,R.style.AlertDialogTheme)
        builder.setMessage("View rewarded ad \nto turn off show ads for 5 days")
                .setCancelable(false)
                .setPositiveButton(R.string.show) { _, _ -> showRewardedADS() }
                .setNeutralButton(R.string.cancel) { dialog, _ -> dialog.cancel() }
        val alert = builder.create()
        alert.setTitle(R.string.ads_off)

        alert.show()
    }

    /**
     * When the user earns the reward, the timestamp is saved first. Then, 555 ms later, the ads
     * are hidden and the check runs again, which now sees ads off. If no ad is loaded, the check
     * only runs again and tries a fresh load.
     */
    private fun showRewardedADS() {
        if (mRewardedAd != null){
            mRewardedAd?.show(this) {
                whenAdsOFFclick = System.currentTimeMillis()
                prefs.edit().putLong("when ads off click", whenAdsOFFclick).apply()
                Handler(Looper.getMainLooper()).postDelayed({
                    adsShowOff()
                    checkADSonOFF()
                }, 555) }
                checkADSonOFF()
        } else checkADSonOFF()
    }

    private fun inAppReview(){
        val manager = ReviewManagerFactory.create(this)
        val request = manager.requestReviewFlow()
        // The review flag is saved only after the launched flow completes. A failed request leaves
        // the flag false, so a later launch asks again.
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val reviewInfo = task.result
                val flow = manager.launchReviewFlow(this, reviewInfo)
                flow.addOnCompleteListener { _ ->
                    isShowAppReview = true
                    prefs.edit().putBoolean("show review",isShowAppReview).apply()
                }
            }
        }
    }

    override fun onBackPressed() {
        // A second press within 2000 ms of the previous one exits, and otherwise a toast is shown.
        // The timestamp is updated on every press.
        if (backPressed + 2000 > System.currentTimeMillis()) super.onBackPressed()
        else Toast.makeText(baseContext, getString(R.string.dbClickBackButton), Toast.LENGTH_SHORT).show()
        backPressed = System.currentTimeMillis()
    }
}
