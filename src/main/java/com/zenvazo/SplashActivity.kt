/*
 * Shows a splash ad, then moves on to the launcher screen, or skips the ad when the preference
 * flag is unset. Four flags record whether the ad was shown, the 5 s timeout fired, the ad closed
 * while paused, or it closed normally. The timeout, the ad callbacks and a resume check each call
 * startToNext. startToNext opens LauncherActivity, or a fallback action intent, and finishes this
 * activity. onDestroy drops pending handler callbacks and tells bbase.carrack() to finish the ad
 * space.
 */
package com.zenvazo

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.daltedex.business.ad.CTAdManager
import com.daltedex.business.bbase
import com.zenvazo.union.BBaseHelper
import com.zenvazo.union.SpManager
import com.zenvazo.util.AndroidUtil

class SplashActivity : AppCompatActivity() {

    private var mIsPaused = false

    private var mIsEnterSkipPresent = false
    private var mIsEnterSkipTimeOut = false
    private var mIsEnterSkipPaused = false
    private var mIsEnterSkipFinish = false

    private lateinit var mHandler: Handler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   //全屏
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        // Leaving here means mHandler is never set, which is why onDestroy checks isInitialized.
        if (!SpManager.getInstance().getBoolean(BBaseHelper.SP_SPLASH_SHOWN, false)) {
            startToNext()
            return
        }

        mHandler = Handler(mainLooper)
        // If onShown has not fired within 5000 ms, the timeout runnable hides the root view and
        // leaves.
        mHandler.postDelayed(mEnterSkipTimeOutRunnable, 5000)
        setContentView(R.layout.activity_splash)
        CTAdManager.getInstance().loadAndShowSplashAd(getSplashAdSpace(), this, findViewById<FrameLayout>(R.id.splash_container), object : CTAdManager.CTSplashAdListener {
            override fun onClick() {
                Log.d(TAG, "splash click")
            }

            override fun onClose() {
                Log.d(TAG, "splash close")
                // If the ad closes while the activity is paused, for example after a click leaves
                // the app, leaving is deferred until onResume.
                if (mIsPaused) {
                    mIsEnterSkipPaused = true
                    return
                }
                mIsEnterSkipFinish = true
                startToNext()
            }

            override fun onShowFailed(code: Int) {
                Log.d(TAG, "splash fail")
                // After a timeout, startToNext has already run, so a late failure does not launch
                // a second screen.
                if (!mIsEnterSkipTimeOut) startToNext()
            }

            override fun onShown() {
                Log.d(TAG, "splash show")
                // A show that arrives after the timeout is ignored. Otherwise the present flag
                // stops both runnables from leaving while the ad is up.
                if (!mIsEnterSkipTimeOut) {
                    mIsEnterSkipPresent = true
                    val view = findViewById<RelativeLayout>(R.id.splash_extra)
                    view.visibility = View.VISIBLE
                }
            }

        })
        updateEnterSkipView()
    }

    override fun onResume() {
        super.onResume()
        // Acts only when returning from a pause, not on the first resume after onCreate.
        if (mIsPaused) {
            mIsPaused = false
            if (mIsEnterSkipPaused) {
                mIsEnterSkipPaused = false
                startToNext()
            } else {
                mHandler.removeCallbacks(mEnterSkipResumeRunnable)
                // Removing first keeps a single pending check, which runs 1000 ms after each
                // resume.
                mHandler.postDelayed(mEnterSkipResumeRunnable, 1000)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        mIsPaused = true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending timeout or resume callbacks must not start the next screen again
        if (::mHandler.isInitialized) {
            mHandler.removeCallbacksAndMessages(null)
        }
        bbase.carrack().finish(getSplashAdSpace())
    }

    /**
     * Falls back to 0 when the account has no material or enterskip config.
     */
    private fun getSplashAdSpace() = bbase.account().material?.enterskip?.davinciId ?: 0

    private fun startToNext() {
        // Uses an implicit action intent when LauncherActivity does not resolve. Any Error thrown
        // while building or checking the explicit intent also leads to that fallback.
        var intent = try {
            Intent(this, LauncherActivity::class.java).let {
                if (!AndroidUtil.isIntentAvailable(this, it)) {
                    Log.d(TAG, "not register launcher activity ")
                    Intent().also { next -> next.action = "com.zenvazo.action.MAIN" }
                } else {
                    it
                }
            }

        } catch (e: Error) {
            Intent().also { it.action = "com.zenvazo.action.MAIN" }
        }
        startActivity(intent)
        finish()
    }

    private val mEnterSkipResumeRunnable = Runnable {
        // Example: the ad is shown but not closed, so present is true and finish is false, and the
        // activity stays. With no ad shown, it leaves.
        if (!mIsPaused && (!mIsEnterSkipPresent || mIsEnterSkipFinish)) startToNext()
    }

    private val mEnterSkipTimeOutRunnable = Runnable {
        // Once the ad is shown, the timeout does nothing and the ad's close callback decides when
        // to leave.
        if (!mIsEnterSkipPresent) {
            mIsEnterSkipTimeOut = true
            findViewById<View>(R.id.root).visibility = View.GONE
            startToNext()
        }
    }

    /**
     * Fills the icon and label from the app's own ApplicationInfo. Any failure is printed and
     * ignored, such as a labelRes of 0 making getString throw.
     */
    private fun updateEnterSkipView() {
        var pm: PackageManager? = packageManager
        if (pm != null) {
            try {
                val info = pm.getApplicationInfo(packageName, 0)
                val icon = pm.getApplicationIcon(info)
                val view = findViewById<ImageView>(R.id.splash_icon)
                view.setImageDrawable(icon)
                val label = findViewById<TextView>(R.id.splash_label)
                label.text = resources.getString(info.labelRes)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    companion object {
        val TAG: String = SplashActivity::class.java.simpleName
    }
}
