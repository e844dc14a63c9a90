package app.chat

import androidx.compose.foundation.lazy.LazyListScope
import app.benchmark.BenchmarkRunResult
import app.benchmark.SurvivalQuestions

internal class ToolListItems(
    private val tools: List<BenchmarkRunResult>,
    private val textColor: ULong
) : Function1<LazyListScope, Unit> {
    /**
     * Adds one lazy list item per survival question, each given the tools and text colour.
     */
    override fun invoke(scope: LazyListScope) {
        val questions = SurvivalQuestions.QUESTIONS
        scope.items(
            count = questions.size,
            itemContent = ToolUsageRenderer(textColor, questions, tools).content
        )
    }
}
