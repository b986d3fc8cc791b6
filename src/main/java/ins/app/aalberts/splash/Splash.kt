/*
 * Shows the splash layout, writes the fixed USER_CONNECT value through the PrefsDatas view model,
 * and animates the logo with a fade-in, a scale-up and a gray-to-orange tint together for
 * ANIMATION_DURATION. When the set ends it opens MainActivity with a "start" extra and a fade
 * transition, then finishes. When a configuration change reaches this activity, it detaches and
 * stops any running set, loads the portrait or landscape layout, and starts a fresh animation on
 * the new views.
 */
package ins.app.aalberts.splash

import android.animation.ArgbEvaluator
import android.annotation.SuppressLint
import android.app.ActivityOptions
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.animation.Animator
import androidx.core.animation.AnimatorListenerAdapter
import androidx.core.animation.AnimatorSet
import androidx.core.animation.ObjectAnimator
import androidx.core.animation.ValueAnimator
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import ins.app.aalberts.MainActivity
import ins.app.aalberts.R
import ins.app.aalberts.utils.PrefsDatas
import ins.app.aalberts.utils.PrefsDatasFactory
import ins.app.aalberts.utils.PrefsRepository
import kotlinx.coroutines.launch

/**
 * Milliseconds for the whole logo animation, so MainActivity opens about 1.5 s after the animation
 * starts.
 */
private const val ANIMATION_DURATION = 1500L
/**
 * Written to preferences on every creation of this screen; as false it records the user as not
 * connected.
 */
private const val USER_CONNECT = false

class Splash : AppCompatActivity() {

    /**
     * Created lazily on first access, through a factory wrapping a PrefsRepository built from this
     * activity.
     */
    private val prefsDatas: PrefsDatas by viewModels { PrefsDatasFactory(PrefsRepository(this)) }
    /**
     * Kept so a configuration change can stop the running set before a new one is built; null
     * until animateLogo first runs.
     */
    private var logoAnimator: AnimatorSet? = null
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (logoAnimator?.isRunning == true) {
            // cancel() also calls onAnimationEnd, which would open MainActivity now
            logoAnimator?.removeAllListeners()
            logoAnimator?.cancel()
        }
        // Replacing the layout discards the old views, so animateLogo must run after
        // setContentView to find the new logo view.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setContentView(R.layout.splash_screen_land)
            animateLogo()
        } else {
            setContentView(R.layout.splash_screen)
            animateLogo()
        }
    }


    @SuppressLint("Recycle")
    private fun animateLogo() {
        val imageView = findViewById<ImageView>(R.id.logo)

        // Anim

        val startColor = ContextCompat.getColor(this, R.color.gray)
        val endColor = ContextCompat.getColor(this, R.color.olyntech_orange)

        val fadeInAnimator = ObjectAnimator.ofFloat(imageView, "alpha", 0f, 1f)
        // Both axes go from 0.5 to 1.2, so the logo ends slightly larger than its laid-out size.
        val scaleXAnimator = ObjectAnimator.ofFloat(imageView, "scaleX", 0.5f, 1.2f)
        val scaleYAnimator = ObjectAnimator.ofFloat(imageView, "scaleY", 0.5f, 1.2f)
        val colorAnimator = ValueAnimator.ofFloat(0f, 1f)

        val argbEvaluator = ArgbEvaluator()
        // Blends each ARGB channel by progress and tints the logo; for example, a fraction of 0.5
        // gives the midpoint between gray and orange.
        colorAnimator.addUpdateListener { _ ->
            val fraction = colorAnimator.animatedValue as Float
            val color = argbEvaluator.evaluate(fraction, startColor, endColor) as Int
            imageView.setColorFilter(color)
        }

        logoAnimator = AnimatorSet().apply {
            playTogether(fadeInAnimator, scaleXAnimator, scaleYAnimator, colorAnimator)
            // Duration set on the AnimatorSet applies to all four child animators.
            duration = ANIMATION_DURATION
            // End anim
            addListener(object : AnimatorListenerAdapter() {
                // Fires on a natural end and also on cancel, which is why onConfigurationChanged
                // removes listeners before cancelling.
                override fun onAnimationEnd(animation: Animator) {
                    val options = ActivityOptions.makeCustomAnimation(this@Splash, R.anim.fade_in, R.anim.fade_out)
                    val intent = Intent(this@Splash, MainActivity::class.java).putExtra("start", true)
                    startActivity(intent, options.toBundle())
                    // Finishing removes the splash from the back stack, so Back from MainActivity
                    // does not return here.
                    finish()
                }
            })
            start()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in lifecycleScope, so the save is cancelled if the activity is destroyed before it
        // completes.
        lifecycleScope.launch {
            prefsDatas.saveUserConnection(USER_CONNECT)
        }
        setContentView(R.layout.splash_screen)
        val verName = packageManager.getPackageInfo(packageName, 0).versionName
        findViewById<TextView>(R.id.appVersion).text = verName
        // Posting defers the animation until the root view has handled its pending work, so it
        // does not start before the view is shown.
        findViewById<View>(R.id.rootView).post {
            animateLogo()
        }
    }

}
