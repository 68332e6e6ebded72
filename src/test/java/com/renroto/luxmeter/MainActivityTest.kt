/*
 * Runs MainActivity under Robolectric with a shadowed light sensor and checks what it shows and
 * saves: the live, max, min and average lux, the bar, the screen-on flag, back-to-exit, ad
 * visibility, the ads-off reward and the review prompt. Readings reach the activity only through
 * light(), which needs create() to have set sensors first. Results are read from the top-level
 * binding and mRewardedAd and from the "settings" preferences the activity writes. Posted work,
 * such as the stub ads' callbacks and the delayed resizing, runs only when the main looper is
 * idled, so tests idle to chosen times.
 */
package com.renroto.luxmeter

import android.content.Context
import android.content.DialogInterface
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowSensorManager
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Milliseconds in a day: 24 × 60 × 60 × 1000.
     */
    private val day = 86400000L
    /**
     * The preferences the activity writes its launch counter, ads-off time and review flag to,
     * read here to check them.
     */
    private val settings = RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE)
    /**
     * Set in create(), so light() before any create() throws UninitializedPropertyAccessException.
     */
    private lateinit var sensors: ShadowSensorManager

    @Before
    fun clearReadings() {
        // These top-level values outlive an activity, so each test starts from zero readings and
        // no rewarded ad, which also lets a test see that launching loads one.
        lux = 0; luxMax = 0; luxMin = 0; mRewardedAd = null
    }

    /** Builds MainActivity with a light sensor and runs onCreate, without running what it posts. */
    private fun create(): ActivityController<MainActivity> {
        val controller = Robolectric.buildActivity(MainActivity::class.java)
        // The light sensor is added to the unstarted activity's sensor manager before create(), so
        // it is there whenever the activity looks for it.
        sensors = shadowOf(controller.get().getSystemService(SensorManager::class.java))
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT))
        return controller.create()
    }

    /**
     * The ad tests show that the stubs' immediate posts have run once this returns, while delayed
     * posts still wait for idle().
     */
    private fun launch() = create().start().resume().visible().get()

    /**
     * Moves the paused main looper's clock ahead by ms and runs every task that falls due; 0 runs
     * only what is already due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun light(value: Float, type: Int = Sensor.TYPE_LIGHT) {
        // The event goes to every registered listener whatever its type, so filtering by sensor
        // type is left to the activity.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(ShadowSensor.newInstance(type), floatArrayOf(value)).build())
    }

    /**
     * Order: live lux, max, min, average, then the bar's progress.
     */
    private fun shown() = listOf(binding.tvLux, binding.tvMaxNumbers, binding.tvMinNumbers, binding.tvAvgNumbers)
        .map { it.text.toString() } + binding.progressBar.progress.toString()

    /**
     * False if either view is not visible, so tests that expect both hidden check GONE on each.
     */
    private fun adsVisible() = binding.adView.visibility == View.VISIBLE && binding.btADSoff.visibility == View.VISIBLE

    @Test
    fun launchKeepsScreenOnCountsLaunchesAndHidesAdsUntilLoaded() {
        val activity = create().get()
        assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0)
        assertEquals(1, settings.getInt("app counter", 0))
        assertEquals(View.GONE, binding.adView.visibility)
        assertEquals(View.GONE, binding.btADSoff.visibility)
        // Preferences persist within a test, so a second create() counts 2.
        create()
        assertEquals(2, settings.getInt("app counter", 0))
    }

    @Test
    fun liveReadingFollowsTheLightSensorWhileResumed() {
        val controller = create().start().resume()
        light(250.7F)
        // 250.7 is shown as 250, so the reading is truncated; with max equal to min the bar shows
        // 1.
        assertEquals(listOf("250", "250", "250", "250", "1"), shown())
        light(100F)
        light(175F)
        // The bar is (175 − 100) × 100 / (250 − 100) = 50; the average 175 equals (250 + 100) / 2.
        assertEquals(listOf("175", "250", "100", "175", "50"), shown())
        controller.pause()
        light(500F)
        // After pause() the activity no longer gets readings, so the 500 changes nothing.
        assertEquals(listOf("175", "250", "100", "175", "50"), shown())
    }

    @Test
    fun readingIsClampedAndOtherSensorsAreIgnored() {
        launch()
        light(0.4F)
        assertEquals("1", binding.tvLux.text.toString())
        light(120000F)
        // Readings are held to 1..99999: 0.4 shows 1 and 120000 shows 99999.
        assertEquals("99999", binding.tvLux.text.toString())
        light(500F, Sensor.TYPE_ACCELEROMETER)
        assertEquals("99999", binding.tvLux.text.toString())
    }

    @Test
    fun resetWidensMinAndMaxAgainFromTheCurrentReading() {
        launch()
        light(250F)
        light(100F)
        binding.btReset.performClick()
        light(150F)
        // Reset set both max and min to the reading then current (100), not to the old 250: after
        // 150, max is 150, min 100, bar (150 − 100) × 100 / 50 = 100.
        assertEquals(listOf("150", "150", "100", "125", "100"), shown())
        light(50F)
        // The bar works out to (50 − 50) × 100 / 100 = 0 but shows 1.
        assertEquals(listOf("50", "150", "50", "100", "1"), shown())
    }

    @Test
    fun barNeverDropsBelowOne() {
        launch()
        light(100F)
        binding.btReset.performClick()
        light(100F)
        assertEquals(1, binding.progressBar.progress)
        light(300F)
        light(100F)
        // 100 between min 100 and max 300 would give 0, shown as 1.
        assertEquals(1, binding.progressBar.progress)
    }

    @Test
    fun luxDigitsAreSizedToTheWidestReading2777msAfterStart() {
        val start = SystemClock.uptimeMillis()
        launch()
        val before = binding.tvLux.textSize
        // Advances the clock to 2776 ms after start, one short of the resize.
        idle(start + 2776 - SystemClock.uptimeMillis())
        assertEquals(before, binding.tvLux.textSize)
        idle(1)
        val reference = binding.tvLuxForAutoSize
        // Expected size scales the reference view's: a reference of size 50 and width 200 with
        // tvLux 304 wide gives 50 × 300 / 200 = 75.
        assertEquals(reference.textSize * (binding.tvLux.width - 4F) / reference.width, binding.tvLux.textSize, 0.01F)
    }

    @Test
    fun backExitsOnlyOnASecondPressWithin2000ms() {
        val activity = launch()
        activity.onBackPressed()
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        // No idle between presses, so the clock has not moved and the second press falls inside
        // the 2000 ms.
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun outsideTheWindowBannerAndRewardedAdLoad() {
        launch()
        // No "when ads off click" is saved, so the start is outside the 5-day window and the
        // stubs' loads fill.
        assertTrue(adsVisible())
        assertNotNull(mRewardedAd)
    }

    private fun openAdsOffDialog(): AlertDialog {
        binding.btADSoff.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Ads off", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        return dialog
    }

    @Test
    fun rewardTurnsAdsOffFor5Days() {
        launch()
        val cancelled = openAdsOffDialog()
        cancelled.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        idle()
        assertFalse(cancelled.isShowing)
        assertTrue(adsVisible())

        val dialog = openAdsOffDialog()
        assertEquals("Show", dialog.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
        // With an ad loaded, Show makes the stub post the reward; idle() runs it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val saved = settings.getLong("when ads off click", 0)
        // The saved time is within the last minute (60000 ms).
        assertTrue(System.currentTimeMillis() - saved < 60000)
        assertTrue(adsVisible())
        // Ads are still shown right after the reward and hidden within the next 555 ms.
        idle(555)
        assertEquals(View.GONE, binding.adView.visibility)
        assertEquals(View.GONE, binding.btADSoff.visibility)
    }

    @Test
    fun windowAtStartKeepsAdsOffFor5DaysOnly() {
        // 4 days ago is inside the 5-day window, so ads stay hidden; 6 days ago is outside, so
        // they show.
        settings.edit().putLong("when ads off click", System.currentTimeMillis() - 4 * day).commit()
        launch()
        assertFalse(binding.adView.visibility == View.VISIBLE || binding.btADSoff.visibility == View.VISIBLE)
        settings.edit().putLong("when ads off click", System.currentTimeMillis() - 6 * day).commit()
        launch()
        assertTrue(adsVisible())
    }

    @Test
    fun showWithoutALoadedRewardedAdOnlyLoadsOne() {
        launch()
        mRewardedAd = null
        openAdsOffDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle(555)
        // Without a loaded ad nothing is saved, ads stay shown, and a new ad is loaded instead.
        assertEquals(0, settings.getLong("when ads off click", 0))
        assertTrue(adsVisible())
        assertNotNull(mRewardedAd)
    }

    @Test
    fun reviewIsAskedFromTheFifthLaunchUntilAFlowCompletes() {
        repeat(4) { launch() }
        // Four launches leave the key unwritten; the fifth saves it as true.
        assertFalse(settings.contains("show review"))
        launch()
        assertTrue(settings.getBoolean("show review", false))
    }

    /** Launch number [launch] with "show review" already saved: true when the launch runs a review flow. */
    private fun reviewFlowRunsAt(launch: Int): Boolean {
        // The counter is set so this create() becomes launch number [launch].
        settings.edit().putInt("app counter", launch - 1).putBoolean("show review", true).commit()
        create()
        // Removed after create() so that only a write made while idling, when the review task's
        // listeners run, brings the key back.
        settings.edit().remove("show review").commit()
        idle()
        return settings.contains("show review")
    }

    @Test
    fun afterAReviewOnlyThe25thLaunchAsksAgain() {
        assertFalse(reviewFlowRunsAt(6))
        assertTrue(reviewFlowRunsAt(25))
    }
}
