/*
 * Checks that beacon data decodes from JSON into tagged zones with a range.
 */
package com.sytalin.complexcon

import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import org.junit.Assert.*
import org.junit.Test

class BeaconsDataTest {
    private fun decode(json: String) = Json.decodeFromString<BeaconsData>("""{"beacons":[$json]}""").beacons

    @Test
    fun decodesZonesAndRefusesAZoneWithoutRange() {
        assertEquals(listOf(BeaconZone("desk", 1.5), BeaconZone("door", 3.0)),
                decode("""{"tag":"desk","range":1.5},{"tag":"door","range":3}"""))
        assertEquals(emptyList<BeaconZone>(), decode(""))
        // A zone without a range must fail decoding rather than take a default.
        assertThrows(SerializationException::class.java) { decode("""{"tag":"desk"}""") }
    }
}
