/*
 * Carries one widget's settings; minute, utc, clicked, sound and vibrate stay mutable after
 * construction.
 */
package com.mivivan.worldclock.model

data class Widget_model(val id: Int, val name: String, val s_time: String, val l_time: String, val e_time: String, val watch_id: String, var minute: Int, var utc: String, var clicked: Int, var sound: Int, var vibrate: Int)
