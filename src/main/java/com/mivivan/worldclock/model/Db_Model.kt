/*
 * Holds one stored clock entry: an id, a name and a mutable UTC string.
 */
package com.mivivan.worldclock.model

data class Db_Model(val id: Int, val name: String, var utc: String)
