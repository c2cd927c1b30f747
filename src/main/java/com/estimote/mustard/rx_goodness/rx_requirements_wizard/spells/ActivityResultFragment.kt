/*
 * Starts an activity for a result from a headless fragment and hands the result code to a
 * callback. startForResult stores the intent and callback before adding the fragment, because
 * onCreate reads them to launch the activity. onActivityResult removes the fragment before calling
 * back, so each request uses a fresh fragment.
 */
package com.estimote.mustard.rx_goodness.rx_requirements_wizard.spells

import android.app.Activity
import android.app.Fragment
import android.content.Intent
import android.os.Bundle

import com.estimote.mustard.rx_goodness.rx_requirements_wizard.RequestPermissionActivity

class ActivityResultFragment : Fragment() {
    private lateinit var intent: Intent
    private lateinit var onResult: (resultCode: Int) -> Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance, and with it the callback, across configuration changes.
        retainInstance = true
        startActivityForResult(intent, RequestPermissionActivity.REQUEST_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != RequestPermissionActivity.REQUEST_CODE) return
        fragmentManager.beginTransaction().remove(this).commit()
        onResult(resultCode)
    }

    companion object {
        fun startForResult(activity: Activity, intent: Intent, onResult: (resultCode: Int) -> Unit) {
            val fragment = ActivityResultFragment().also { it.intent = intent; it.onResult = onResult }
            activity.fragmentManager.beginTransaction().add(fragment, null).commit()
        }
    }
}
