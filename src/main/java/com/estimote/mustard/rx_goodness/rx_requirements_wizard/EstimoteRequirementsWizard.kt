/*
 * Runs requirement spells one at a time against an activity and, after the last one answers,
 * reports either that all were met or which ones were not, in list order. Each spell starts only
 * from the previous spell's callback, so a spell that never answers halts the chain and neither
 * callback fires.
 */
package com.estimote.mustard.rx_goodness.rx_requirements_wizard

import android.app.Activity

import com.estimote.mustard.rx_goodness.rx_requirements_wizard.spells.FulfillRequirementSpell

open class EstimoteRequirementsWizard internal constructor(
        private val spells: List<Pair<Requirement, FulfillRequirementSpell>>) : RequirementsWizard {

    constructor(locationPermissionFulfiller: FulfillRequirementSpell, bluetoothFulfiller: FulfillRequirementSpell,
                locationServicesFulfiller: FulfillRequirementSpell) : this(listOf(
            Requirement.LOCATION_PERMISSION to locationPermissionFulfiller,
            Requirement.BLUETOOTH_ENABLED to bluetoothFulfiller,
            Requirement.LOCATION_ENABLED to locationServicesFulfiller))

    override fun fulfillRequirements(activity: Activity, onRequirementsFulfilled: () -> Unit,
                                     onRequirementsMissing: (List<Requirement>) -> Unit) {
        fun castFrom(index: Int, missing: List<Requirement>) {
            // With the public constructor, if only Bluetooth is off, missing ends as
            // [BLUETOOTH_ENABLED]; an empty spell list reports fulfilled at once.
            if (index == spells.size) {
                return if (missing.isEmpty()) onRequirementsFulfilled() else onRequirementsMissing(missing)
            }
            val (requirement, spell) = spells[index]
            spell.cast(activity) { met -> castFrom(index + 1, if (met) missing else missing + requirement) }
        }
        castFrom(0, emptyList())
    }
}
