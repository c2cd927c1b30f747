/*
 * Wraps a list of BeaconZone entries for kotlinx serialization under one beacons property.
 */
package com.sytalin.complexcon

import kotlinx.serialization.Serializable

@Serializable
data class BeaconsData(
    var beacons: List<BeaconZone>
)
