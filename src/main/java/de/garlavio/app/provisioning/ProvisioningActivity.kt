/*
 * Entry screen that jumps straight to the main activity when the locator already finds a model,
 * and otherwise shows the provisioning UI, built from a lambda holding this activity and the same
 * locator.
 */
package de.garlavio.app.provisioning

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import android.content.Intent
import android.os.Bundle
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.composableLambdaInstance
import de.garlavio.app.MainActivity
import app.download.ModelLocator
import app.download.ProvisioningLambda

class ProvisioningActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val locator = ModelLocator(this)
        if (locator.findModel() != null) {
            startActivity(Intent(this, MainActivity::class.java))
            // Finishing keeps Back on the main screen from returning here.
            finish()
            return
        }
        setContent {
            composableLambdaInstance(-2019852481, true, ProvisioningLambda(this, locator, 0)).invoke(currentComposer, 0)
        }
    }

    companion object
}
