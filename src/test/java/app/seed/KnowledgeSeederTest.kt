/*
 * Checks that KnowledgeSeeder fills an empty SurvivalKnowledgeDatabase with twelve entries and
 * leaves a non-empty one alone. It also checks that the seeder's getDatabase hands back the same
 * singleton that getInstance returns.
 */
package app.seed

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import de.garlavio.tools.impl.SurvivalKnowledgeDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KnowledgeSeederTest {

    /** The database is a process-wide singleton: the next test starts on its own file. */
    @After
    fun closeDatabase() {
        SurvivalKnowledgeDatabase.instance?.close()
        SurvivalKnowledgeDatabase.instance = null
    }

    @Test
    fun emptyDatabaseIsSeededWithTwelveEntriesAndAFilledOneIsLeftAlone() = runBlocking {
        val db = SurvivalKnowledgeDatabase.getInstance(ApplicationProvider.getApplicationContext())
        assertSame(db, KnowledgeSeeder.getDatabase(ApplicationProvider.getApplicationContext()))
        KnowledgeSeeder.seedIfEmpty(db)
        assertEquals(12, db.knowledgeDao().count())

        // Deletes every row except hitze_001, so the table is non-empty but far from full.
        db.openHelper.writableDatabase.execSQL("DELETE FROM knowledge_chunks WHERE id <> 'hitze_001'")
        KnowledgeSeeder.seedIfEmpty(db)
        // The count stays at 1, showing that any existing row keeps the seeder from running.
        assertEquals(1, db.knowledgeDao().count())
    }
}
