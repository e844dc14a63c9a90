package app.chat

import androidx.compose.foundation.lazy.LazyListScope
import app.benchmark.BenchmarkRunResult
import app.benchmark.SurvivalQuestions

internal class CaseCoverageItems(
    private val results: List<BenchmarkRunResult>,
    private val textColor: ULong
) : Function1<LazyListScope, Unit> {
    /**
     * Adds one lazy list item per survival question, each given the results and text colour.
     */
    override fun invoke(scope: LazyListScope) {
        val questions = SurvivalQuestions.QUESTIONS
        scope.items(
            count = questions.size,
            itemContent = CaseCoverageRenderer(textColor, questions, results).content
        )
    }
}
