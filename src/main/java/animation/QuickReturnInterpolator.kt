package animation

import android.view.animation.Interpolator
import androidx.interpolator.view.animation.FastOutSlowInInterpolator

/**
 * The easing of TopMenuQuickReturn's slide: fast out, slow in.
 */
class QuickReturnInterpolator : Interpolator by FastOutSlowInInterpolator()
