/*
 * Names the conditions a wizard checks and reports as missing.
 */
package com.estimote.mustard.rx_goodness.rx_requirements_wizard

enum class Requirement { LOCATION_PERMISSION, LOCATION_ENABLED, BLUETOOTH_PERMISSION, BLUETOOTH_ENABLED }
