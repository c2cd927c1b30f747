package com.estimote.mustard.rx_goodness.rx_requirements_wizard

import com.estimote.mustard.rx_goodness.rx_requirements_wizard.spells.FulfillRequirementSpell

/** Checks the Bluetooth permission first, since turning Bluetooth on needs it. */
class AndroidThingsEstimoteRequirementsWizard(
        bluetoothEnabledFulfiller: FulfillRequirementSpell,
        bluetoothPermissionFulfiller: FulfillRequirementSpell,
        locationPermissionFulfiller: FulfillRequirementSpell
) : EstimoteRequirementsWizard(listOf(Requirement.BLUETOOTH_PERMISSION to bluetoothPermissionFulfiller,
        Requirement.BLUETOOTH_ENABLED to bluetoothEnabledFulfiller,
        Requirement.LOCATION_PERMISSION to locationPermissionFulfiller))
