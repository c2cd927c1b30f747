/*
 * Holds a tag string and a numeric range, both mutable, and is serializable with
 * kotlinx.serialization.
 */
package com.sytalin.complexcon

import kotlinx.serialization.Serializable

@Serializable
data class BeaconZone(
    var tag: String,
    var range: Double
)
