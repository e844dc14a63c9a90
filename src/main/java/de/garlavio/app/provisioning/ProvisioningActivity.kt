package de.garlavio.app.provisioning

import activity.BaseActivity
import android.content.Intent
import android.os.Bundle
import androidx.compose.runtime.internal.composableLambdaInstance
import compose.ContentHost
import de.garlavio.app.MainActivity
import app.download.ModelLocator
import app.download.ProvisioningLambda

class ProvisioningActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val locator = ModelLocator(this)
        // When a model is already present, provisioning is skipped. Calling finish() means Back
        // does not return to this screen.
        if (locator.findModel() != null) {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
            return
        }
        ContentHost.show(
            this,
            composableLambdaInstance(-2019852481, true, ProvisioningLambda(this, locator, 0)),
        )
    }
}
