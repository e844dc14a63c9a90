/*
 * Checks that GuardTest.checkRepetition flags a word said three times as a stopping REPETITION
 * alert and returns null for an ordinary question.
 */
package de.garlavio.guards

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class GuardTestTest {

    @Test
    fun repeatedWordIsStoppedAndOrdinaryPromptPasses() {
        val alert = GuardTest.checkRepetition("hilfe hilfe hilfe bitte")
        assertEquals(GuardType.REPETITION, alert?.type)
        assertEquals(true, alert?.isStopTriggered())
        assertNull(GuardTest.checkRepetition("Wie reinige ich Wasser ohne Filter?"))
    }
}
