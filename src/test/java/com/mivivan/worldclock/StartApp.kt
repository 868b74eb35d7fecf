/*
 * Starts whatever activity the manifest names as the launcher and prints its visible view tree.
 * show walks the tree depth first and adds two spaces of indent per level.
 */
package com.mivivan.worldclock

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextClock
import android.widget.TextView

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The start (`mvn -q test -Dtest=StartApp`): does the launcher's part under Robolectric, the
 * Android stand-in, and prints what the first screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(type, launch).setup().get()
        println("Started ${type.simpleName}:")
        show(activity.window.decorView, "  ")
    }

    private fun show(view: View, indent: String) {
        // Skipping a hidden view also skips all of its children.
        if (view.visibility != View.VISIBLE) return
        // Only ids whose top byte is 0x7f, the app's own resources, get a name. Framework ids and
        // generated ids stay unnamed.
        val id = if (view.id > 0 && view.id ushr 24 == 0x7f) view.resources.getResourceEntryName(view.id) else null
        val text = when (view) {
            is TextClock -> "${view.text} (${view.timeZone})"
            is TextView -> view.text
            else -> null
        }
        // A view with neither an id nor text prints nothing, but its children are still walked.
        if (id != null || text != null) println(indent + (id ?: view.javaClass.simpleName) + (text?.let { ": $it" } ?: ""))
        if (view is ViewGroup) for (i in 0 until view.childCount) show(view.getChildAt(i), "$indent  ")
    }
}
