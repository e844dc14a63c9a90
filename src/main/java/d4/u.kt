package d4

import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.WarningKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SurfaceKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.unit.Dp
import kotlinx.coroutines.ThreadContextElement as e2_2
import kotlin.coroutines.CoroutineContext
import screens.ScreenContent
import app.chat.AppTheme
import ui.ComposableSingletons
import ui.MainScreen

/**
 * Each value of b selects one two-argument function: 0 to 6 are fold or plus steps over coroutine
 * context elements, and 10 to 16 are composable bodies taking a Composer and changed flags. Any
 * other b, including a negative one, reaches the else branch.
 */
class u(@JvmField val b: Int) : Function2<Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? = when (b) {
        0 -> {
            var nextIgnore = p1 as Boolean
            val nextElement = p2 as CoroutineContext.Element
            nextIgnore
        }

        1 -> (p1 as CoroutineContext).plus(p2 as CoroutineContext.Element)

        2 -> (p1 as CoroutineContext).plus(p2 as CoroutineContext.Element)

        3 -> {
            p1 == p2
        }

        // Counts every element
        4 -> {
            val count = p1 as Int
            val element = p2 as CoroutineContext.Element
            count + 1
        }

        5 -> {
            val ofCurrent = p1
            val element = p2 as CoroutineContext.Element

            if (element !is e2_2<*>)
                ofCurrent
            else (ofCurrent as? Int ?: 1).let { oldNumber ->
                if (oldNumber == 0) element else oldNumber + 1
            }
        }

        // Keeps the first e2_2 element found
        6 -> {
            // The accumulator starts as null and is returned unchanged once set, so the first e2_2
            // in fold order is the one kept.
            val ofNeeded = p1 as e2_2<*>?
            val existing = p2 as CoroutineContext.Element
            ofNeeded ?: existing as? e2_2<*>
        }

        10 -> {
            val composer = p1 as Composer
            val changed = p2 as Int
            // The body runs unless the low two bits of changed equal 2 and the composer allows
            // skipping. In the skip case, skipToGroupEnd keeps the composition groups aligned.
            if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                if (ComposerKt.isTraceInProgress()) {
                    // Start and end are guarded by the same check, so every traceEventStart is
                    // paired with a traceEventEnd.
                    ComposerKt.traceEventStart(
                        -492362011, changed, -1,
                        "de.garlavio.app.ComposableSingletons\$MainActivityKt.lambda\$-492362011.<anonymous> (MainActivity.kt:495)"
                    )
                }
                MainScreen.render(composer, 0)
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }

        11 -> {
            val composer = p1 as Composer
            val changed = p2 as Int
            if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(
                        318080586, changed, -1,
                        "de.garlavio.app.ComposableSingletons\$MainActivityKt.lambda\$318080586.<anonymous> (MainActivity.kt:494)"
                    )
                }
                SurfaceKt.Surface_T9BRK9s(
                    SizeKt.`fillMaxSize$default`(Modifier.Companion, 0.0f, 1, null), null,
                    ColorKt.Color(4279045391L), 0L, 0.0f, 0.0f, null, ComposableSingletons.surfaceContent,
                    composer, 12583302, 122
                )
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }

        12 -> {
            val composer = p1 as Composer
            val changed = p2 as Int
            if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(
                        11246296, changed, -1,
                        "de.garlavio.app.ComposableSingletons\$MainActivityKt.lambda\$11246296.<anonymous> (MainActivity.kt:493)"
                    )
                }
                // themeContent is drawn inside the AppTheme wrapper, not beside it.
                AppTheme.wrap(composer, 6, ComposableSingletons.themeContent)
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }

        13 -> {
            val composer = p1 as Composer
            val changed = p2 as Int
            if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(
                        -1349388728, changed, -1,
                        "de.garlavio.app.ComposableSingletons\$MainActivityKt.lambda\$-1349388728.<anonymous> (MainActivity.kt:974)"
                    )
                }
                val warning = WarningKt.getWarning(Icons.INSTANCE.getDefault())
                val errorColor = MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.`$stable`)
                    .getError_0d7_KjU()
                // The icon is fixed at 22 dp and tinted with the current scheme's error color, so
                // it follows theme changes.
                IconKt.Icon_ww6aTOc(
                    warning, "Krisenmodus",
                    SizeKt.size_3ABfNKs(Modifier.Companion, Dp.constructor_impl(22f)), errorColor,
                    composer, 432, 0
                )
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }

        14 -> ScreenContent.slot14(p1 as Composer, p2 as Int)

        15 -> ScreenContent.slot15(p1 as Composer, p2 as Int)

        16 -> ScreenContent.slot16(p1 as Composer, p2 as Int)

        else -> ScreenContent.fallbackSlot(p1 as Composer, p2 as Int)
    }
}
