package ins.app.aalberts

import android.content.res.Configuration
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Looper
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import ins.app.aalberts.splash.Splash
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

// The launcher activity
@RunWith(RobolectricTestRunner::class)
class StartTest {
    // Frames come with the looper's clock, so the animation takes its real time
    private val splash = ShadowChoreographer.setPaused(true).let { Robolectric.buildActivity(Splash::class.java).setup() }
    private fun idleFor(millis: Long) = repeat((millis / 16).toInt()) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)) }

    @Test
    fun `splash shows the version, turns the logo orange, then opens MainActivity as a start`() {
        assertEquals("1.0.0", splash.get().findViewById<TextView>(R.id.appVersion).text.toString())
        idleFor(1000)
        assertNull(shadowOf(splash.get()).nextStartedActivity)
        idleFor(600)
        val orange = splash.get().getColor(R.color.olyntech_orange)
        assertEquals(PorterDuffColorFilter(orange, PorterDuff.Mode.SRC_ATOP), splash.get().findViewById<ImageView>(R.id.logo).colorFilter)
        val main = shadowOf(splash.get()).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component?.className)
        assertTrue(main.getBooleanExtra("start", false))
        assertTrue(splash.get().isFinishing)
    }

    @Test
    fun `rotation shows the landscape layout and restarts the animation`() {
        idleFor(1000)
        RuntimeEnvironment.setQualifiers("+land")
        splash.configurationChange(Configuration(RuntimeEnvironment.getApplication().resources.configuration))
        assertEquals(LinearLayout.HORIZONTAL, splash.get().findViewById<LinearLayout>(R.id.logo_layout).orientation)
        idleFor(1000)
        assertNull(shadowOf(splash.get()).nextStartedActivity)
        idleFor(600)
        assertEquals(MainActivity::class.java.name, shadowOf(splash.get()).nextStartedActivity.component?.className)
        assertNull(shadowOf(splash.get()).nextStartedActivity)
    }
}
