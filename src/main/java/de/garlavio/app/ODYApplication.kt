/*
 * Sets up the process at startup: conversation storage, the assistant engine loaded with a located
 * model file, its tools, an emergency connectivity watcher, and a one-time knowledge seeding on a
 * background scope. Each stage sits in its own try block, so a failure is logged and the later
 * stages still run. onModelReady replaces the engine with a new one started on a given file and
 * registers the tools again, and onTerminate stops the engine and the watcher. The class also
 * provides a default WorkManager configuration.
 */
package de.garlavio.app

import android.app.ActivityManager
import android.app.Application
import android.util.Log

import androidx.compose.runtime.internal.StabilityInferred
import androidx.work.Configuration

import app.seed.DeviceLocationTool
import tools.SurvivalKnowledgeTool

import app.seed.KnowledgeSeeder

import de.garlavio.app.conversation.ConversationDatabase
import de.garlavio.emergency.worker.EmergencyConnectivityWatcher
import de.garlavio.tools.impl.SurvivalKnowledgeDatabase

import java.io.File
import java.util.Objects

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import app.conversation.ConversationRepository

import app.assistant.AssistantEngine

import app.download.ModelLocator

@StabilityInferred(parameters = 0)
class ODYApplication : Application(), Configuration.Provider {

    /**
     * Builds a new default Configuration on each access.
     */
    override val workManagerConfiguration: Configuration get() = Configuration.Builder().build()

    /**
     * With a SupervisorJob, a failing child coroutine does not cancel the other coroutines
     * launched here.
     */
    private val appScope: CoroutineScope

    /**
     * appScope combines a fresh SupervisorJob with Dispatchers.IO and is built once, together with the
     * Application.
     */
    init {
        val job = SupervisorJob()

        appScope = CoroutineScope(job.plus(Dispatchers.IO))
    }

    /**
     * Stays uninitialized if both construction attempts in onCreate fail; reading it then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var engine: AssistantEngine

    lateinit var conversationRepository: ConversationRepository

    lateinit var emergencyConnectivityWatcher: EmergencyConnectivityWatcher
        private set

    override fun onCreate() {
        super.onCreate()

        // The non-null assertion throws NullPointerException if the service lookup returns null.
        val am = getSystemService(ActivityManager::class.java)!!
        val rt = Runtime.getRuntime()
        Log.i(
            "ODY_MEM",
            "START memoryClass=${am.memoryClass}MB largeMemoryClass=${am.largeMemoryClass}MB maxHeap=${rt.maxMemory() / 1024 / 1024}MB"
        )

        // One try covers storage, engine creation, model lookup and start, so an exception at any
        // step skips the steps after it.
        try {
            val db = ConversationDatabase.getInstance(this)
            conversationRepository = ConversationRepository(db.conversationDao())

            engine = AssistantEngine(this)

            // May be null, so the calls below use safe calls and start receives a nullable file.
            val modelFile = ModelLocator(this).findModel()

            modelFile?.exists()
            modelFile?.length()
            Objects.toString(modelFile)

            val rtPre = Runtime.getRuntime()
            // Used heap in MiB, for example total 256 MiB minus free 64 MiB gives 192.
            val used = (rtPre.totalMemory() - rtPre.freeMemory()) / 1024 / 1024
            Log.i(
                "ODY_MEM",
                "PRE_LOAD usedHeap=${used}MB totalHeap=${rtPre.totalMemory() / 1024 / 1024}MB maxHeap=${rtPre.maxMemory() / 1024 / 1024}MB"
            )
            engine.start(modelFile)
            Log.i(TAG, "onCreate: Engine gestartet.")
        } catch (t: Throwable) {
            Log.e(TAG, "onCreate: Kritischer Fehler bei Engine-Initialisierung — Notfall-Modus", t)

            // The fallback runs only when the constructor itself never succeeded; if start threw,
            // the constructed engine stays assigned and tools are still registered.
            if (!::engine.isInitialized) {
                try {
                    engine = AssistantEngine(this)
                } catch (inner: Throwable) {
                    Log.e(TAG, "onCreate: AssistantEngine-Fallback fehlgeschlagen", inner)
                }
            }
        }

        if (::engine.isInitialized) {
            try {
                registerTools()
                Log.i(TAG, "onCreate: ${engine.toolRegistry.names().size} Tools registriert: ${engine.toolRegistry.names()}")
            } catch (t: Throwable) {
                Log.e(TAG, "onCreate: Tool-Registrierung fehlgeschlagen — App läuft ohne Tools", t)
            }
        }

        // The watcher is started before triggerOutbox, and a failure here leaves the property
        // uninitialized without stopping onCreate.
        try {
            emergencyConnectivityWatcher = EmergencyConnectivityWatcher(this)
            emergencyConnectivityWatcher.start()
            emergencyConnectivityWatcher.triggerOutbox()
            Log.i(TAG, "onCreate: EmergencyConnectivityWatcher gestartet")
        } catch (t: Throwable) {
            Log.e(TAG, "onCreate: ConnectivityWatcher fehlgeschlagen", t)
        }

        // This launch comes last, after the engine and watcher setup have been attempted. It seeds
        // the survival knowledge database once, off the main thread.
        appScope.launch { KnowledgeSeeder.seedIfEmpty(KnowledgeSeeder.getDatabase(this@ODYApplication)) }
    }

    /**
     * Registers three tools on the current engine, so it must run again whenever engine is
     * replaced.
     */
    private fun registerTools() {
        engine.registerTool(
            DeviceLocationTool(0)
        )
        engine.registerTool(
            DeviceLocationTool(1)
        )

        val survivalDb = SurvivalKnowledgeDatabase.getInstance(applicationContext)
        engine.registerTool(
            SurvivalKnowledgeTool(survivalDb)
        )
        Log.i(
            TAG,
            "registerTools: DeviceContext v1.0, Location v2.0, SurvivalKnowledge v1.0"
        )
    }

    fun onModelReady(modelFile: File) {
        modelFile.exists()
        modelFile.length()
        modelFile.toString()
        // Stopping comes first; if stop throws, the old engine remains assigned and no new one is
        // built.
        try {
            engine.stop()
            engine = AssistantEngine(this)

            val rtPre = Runtime.getRuntime()
            val used = (rtPre.totalMemory() - rtPre.freeMemory()) / 1024 / 1024
            Log.i(
                "ODY_MEM",
                "PRE_LOAD usedHeap=${used}MB totalHeap=${rtPre.totalMemory() / 1024 / 1024}MB maxHeap=${rtPre.maxMemory() / 1024 / 1024}MB"
            )
            engine.start(modelFile)
            // The nested try keeps a tool registration failure from being reported as an engine
            // restart failure.
            try {
                registerTools()
                Log.i(TAG, "onModelReady: Tools re-registriert.")
            } catch (t: Throwable) {
                Log.e(TAG, "onModelReady: Tool-Re-Registrierung fehlgeschlagen", t)
            }
        } catch (t: Throwable) {
            Log.e(TAG, "onModelReady: Fehler beim Neustart der Engine", t)
        }
    }

    /**
     * Each stop has its own catch, so a failure or an uninitialized property in one still lets the
     * other run.
     */
    override fun onTerminate() {
        super.onTerminate()
        try {
            engine.stop()
        } catch (ignored: Throwable) {
        }
        try {
            emergencyConnectivityWatcher.stop()
        } catch (ignored: Throwable) {
        }
    }

    companion object {
        private const val TAG = "ODY.Application"
    }
}
