/*
 * Runs one of several two-argument operations chosen by an integer mode, so a single class can
 * serve both as the operation handed to CoroutineContext.fold and as a composable body. foldCopies
 * builds it with modes 0, 1 and 2 to test and rebuild contexts, and modes 3 to 6 are further
 * comparison, counting and search steps of the same fold shape. Modes 10 to 13 receive a Composer
 * and changed flags, and each draws one of the private composable lambdas declared above the
 * class. Every argument arrives as Any? and is cast inside its branch.
 */
package app.coroutines

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext
import app.chat.ApplyTheme
import app.chat.ChatComposables
import app.chat.ComposableSingletons

// The drawing of cases 10 to 13, as composable lambdas that invoke hands its Composer to.
private val appRoot: @Composable () -> Unit = { ChatComposables.appRoot() }
/**
 * Fills all available space with a fixed background color and draws surfaceContent from
 * ComposableSingletons inside it.
 */
private val surface: @Composable () -> Unit = {
    Surface(Modifier.fillMaxSize(), color = Color(4279045391L), content = ComposableSingletons.surfaceContent as @Composable () -> Unit)
}
/**
 * Runs themeContent from ComposableSingletons inside ApplyTheme.
 */
private val theme: @Composable () -> Unit = { ApplyTheme(ComposableSingletons.themeContent as @Composable () -> Unit) }
/**
 * A 22 dp warning icon tinted with the theme's error color.
 */
private val krisenIcon: @Composable () -> Unit = {
    Icon(Icons.Default.Warning, "Krisenmodus", Modifier.size(22.dp), tint = MaterialTheme.colorScheme.error)
}

/**
 * Calls a no-argument composable lambda with a Composer and changed flags by casting it to a
 * two-argument function; cases 10 to 13 pass 0 as the flags.
 */
@Suppress("UNCHECKED_CAST")
private fun draw(body: @Composable () -> Unit, composer: Composer, changed: Int) = (body as (Composer, Int) -> Unit)(composer, changed)

/**
 * Each value of mode selects one two-argument function: 0 to 6 are fold or plus steps over coroutine
 * context elements, and 10 to 13 are composable bodies taking a Composer and changed flags. Any
 * other mode, including a negative one, reaches the else branch.
 */
@OptIn(InternalComposeApi::class)
class FunctionDispatcher(@JvmField val mode: Int) : Function2<Any?, Any?, Any?> {
    // The casts are unchecked, so an argument of the wrong type for the chosen mode throws
    // ClassCastException.
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? = when (mode) {
        // Returns the incoming Boolean unchanged, so a fold seeded with false yields false for any
        // context, and foldCopies then returns start.plus(context).
        0 -> {
            var nextIgnore = p1 as Boolean
            val nextElement = p2 as CoroutineContext.Element
            nextIgnore
        }

        // Adds each element to the accumulator, so folding from EmptyCoroutineContext rebuilds the
        // context; an element whose key is already present replaces the earlier one.
        1 -> (p1 as CoroutineContext).plus(p2 as CoroutineContext.Element)

        2 -> (p1 as CoroutineContext).plus(p2 as CoroutineContext.Element)

        3 -> {
            // Compares the two arguments with equals and returns the Boolean result.
            p1 == p2
        }

        // Counts every element
        4 -> {
            // fold(0, FunctionDispatcher(4)) over a context of three elements returns 3, and over
            // an empty context returns the seed 0.
            val count = p1 as Int
            val element = p2 as CoroutineContext.Element
            count + 1
        }

        5 -> {
            val ofCurrent = p1
            val element = p2 as CoroutineContext.Element

            // Elements that are not ThreadContextElement leave the accumulator unchanged; a
            // non-Int accumulator counts as 1, so an accumulator of 0 becomes the element itself,
            // 2 becomes 3, and an element accumulator becomes 2.
            if (element !is ThreadContextElement<*>)
                ofCurrent
            else (ofCurrent as? Int ?: 1).let { oldNumber ->
                if (oldNumber == 0) element else oldNumber + 1
            }
        }

        // Keeps the first e2_2 element found
        6 -> {
            val ofNeeded = p1 as ThreadContextElement<*>?
            val existing = p2 as CoroutineContext.Element
            // Returns the accumulator when it is non-null, otherwise the current element if it is
            // a ThreadContextElement, else null.
            ofNeeded ?: existing as? ThreadContextElement<*>
        }

        10 -> {
            val composer = p1 as Composer
            val changed = p2 as Int
            // Asks the composer whether to run the body, passing whether the low two bits of
            // changed differ from 2 and the lowest bit; changed = 2 gives false and 0, changed = 3
            // gives true and 1.
            if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                if (isTraceInProgress()) {
                    // Tracing events are emitted only while a trace is in progress, and each start
                    // is paired with the traceEventEnd after drawing.
                    traceEventStart(
                        -492362011, changed, -1,
                        "de.garlavio.app.ComposableSingletons\$MainActivityKt.lambda\$-492362011.<anonymous> (MainActivity.kt:495)"
                    )
                }
                draw(appRoot, composer, 0)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                // When the composer declines, skipToGroupEnd moves past this group so the content
                // drawn before is kept.
                composer.skipToGroupEnd()
            }
            // Returns Unit so the result fits the Any? return type.
            Unit
        }

        11 -> {
            val composer = p1 as Composer
            val changed = p2 as Int
            if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        318080586, changed, -1,
                        "de.garlavio.app.ComposableSingletons\$MainActivityKt.lambda\$318080586.<anonymous> (MainActivity.kt:494)"
                    )
                }
                draw(surface, composer, 0)
                if (isTraceInProgress()) {
                    traceEventEnd()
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
                if (isTraceInProgress()) {
                    traceEventStart(
                        11246296, changed, -1,
                        "de.garlavio.app.ComposableSingletons\$MainActivityKt.lambda\$11246296.<anonymous> (MainActivity.kt:493)"
                    )
                }
                draw(theme, composer, 0)
                if (isTraceInProgress()) {
                    traceEventEnd()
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
                if (isTraceInProgress()) {
                    traceEventStart(
                        -1349388728, changed, -1,
                        "de.garlavio.app.ComposableSingletons\$MainActivityKt.lambda\$-1349388728.<anonymous> (MainActivity.kt:974)"
                    )
                }
                draw(krisenIcon, composer, 0)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }

        else -> Unit
    }
}
