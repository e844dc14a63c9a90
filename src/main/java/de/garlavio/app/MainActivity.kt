package de.garlavio.app

import android.os.Build
import android.os.Bundle
import android.view.View

import b.h0_2
import b.i0_2
import b.o_2
import b.q_2
import b.s
import b.u
import b.v_2

import c.j_2

import m2.f_2

import ui.ComposableSingletons

class MainActivity : o_2() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Apply the system bar styles to the window, picking the implementation by API level
        val detectDarkMode = h0_2.b
        val statusBarStyle = i0_2(0, 0, detectDarkMode)
        val navigationBarStyle = i0_2(q_2.a, q_2.b, detectDarkMode)
        val decorView: View = window.decorView
        val statusBarDark = detectDarkMode.invoke(decorView.resources) as Boolean
        // Both bars use the same dark-mode result, read from the decor view's resources.
        val navigationBarDark = detectDarkMode.invoke(decorView.resources) as Boolean
        val sdk = Build.VERSION.SDK_INT
        // API 30 and above use v_2, API 29 uses u, and anything older uses the base s.
        val edgeToEdge: s = if (sdk >= 30) {
            v_2()
        } else if (sdk >= 29) {
            u()
        } else {
            s()
        }
        edgeToEdge.a(statusBarStyle, navigationBarStyle, window, decorView, statusBarDark, navigationBarDark)
        edgeToEdge.b(window)

        f_2.N(window, false)

        // Content is set last, after all window styling is done.
        j_2.a(this, ComposableSingletons.appContent)
    }

    companion object
}
