/*
 * Stand-in for androidx.core:core-animation, which no registry here serves at any version: the
 * members that splash.Splash calls, each handed on to the framework's android.animation.
 */
package androidx.core.animation

abstract class Animator internal constructor(internal val framework: android.animation.Animator) {
    var duration: Long
        get() = framework.duration
        set(value) { framework.duration = value }
    val isRunning: Boolean get() = framework.isRunning

    fun start() = framework.start()
    fun cancel() = framework.cancel()
    fun removeAllListeners() = framework.removeAllListeners()

    fun addListener(listener: AnimatorListenerAdapter) {
        framework.addListener(object : android.animation.AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: android.animation.Animator) = listener.onAnimationEnd(this@Animator)
        })
    }

    fun interface AnimatorUpdateListener {
        fun onAnimationUpdate(animation: Animator)
    }
}

abstract class AnimatorListenerAdapter {
    open fun onAnimationEnd(animation: Animator) {}
}

open class ValueAnimator internal constructor(private val value: android.animation.ValueAnimator) : Animator(value) {
    val animatedValue: Any? get() = value.animatedValue

    fun addUpdateListener(listener: AnimatorUpdateListener) {
        value.addUpdateListener { listener.onAnimationUpdate(this) }
    }

    companion object {
        fun ofFloat(vararg values: Float) = ValueAnimator(android.animation.ValueAnimator.ofFloat(*values))
    }
}

class ObjectAnimator private constructor(animator: android.animation.ObjectAnimator) : ValueAnimator(animator) {
    companion object {
        fun ofFloat(target: Any, propertyName: String, vararg values: Float) =
            ObjectAnimator(android.animation.ObjectAnimator.ofFloat(target, propertyName, *values))
    }
}

class AnimatorSet : Animator(android.animation.AnimatorSet()) {
    fun playTogether(vararg items: Animator) {
        (framework as android.animation.AnimatorSet).playTogether(items.map { it.framework })
    }
}
