/*
 * Checks that PrefManager keeps its values in a shared preferences file, so a second instance
 * reads what the first wrote, and that unset keys give fixed defaults. Also checks that
 * MainActivity.autostartpermission records the request and opens a maker's autostart screen only
 * when the device maker is one it lists.
 */
package com.mivivan.worldclock

import android.content.ComponentName

import com.mivazo.velocity.extra.PrefManager

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild

/** The settings file and autostart. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun settingsOutliveTheirInstanceAndUnsetOnesReadDefaults() {
        val first = PrefManager(app)
        assertEquals("1", first.getuid())
        assertEquals("0", first.getUTC())
        assertEquals(true, first.getSound())
        first.setuid("42")
        first.name = "Tokyo"
        val second = PrefManager(app)
        assertEquals("42", second.getuid())
        assertEquals("Tokyo", second.name)
        // Mode 0 is MODE_PRIVATE. Reading the file directly shows the uid is stored as a string
        // under the key uid.
        assertEquals("42", app.getSharedPreferences("androidhive-welcome", 0).getString("uid", null))
    }

    @Test
    fun autostartIsStoredAndOpensOnlyAListedMakersScreen() {
        ShadowBuild.setManufacturer("Xiaomi")
        var main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.autostartpermission()
        assertEquals(ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"),
                shadowOf(main).nextStartedActivity.component)
        assertEquals(true, PrefManager(app).getautostart())

        ShadowBuild.setManufacturer("Google")
        // A new activity is built so that its started-activity queue holds nothing from the first
        // one.
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.autostartpermission()
        assertNull(shadowOf(main).nextStartedActivity)
    }
}
