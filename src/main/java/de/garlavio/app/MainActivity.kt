package de.garlavio.app

import android.os.Bundle

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.Composable
import androidx.core.view.WindowCompat

import app.chat.ComposableSingletons

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Apply the default system bar styles to the window, picking the implementation by API level
        enableEdgeToEdge()

        WindowCompat.setDecorFitsSystemWindows(window, false)

        // Content is set last, after all window styling is done.
        setContent(content = ComposableSingletons.appContent as @Composable () -> Unit)
    }

    companion object
}
