/*
 * Renders one row per benchmark case for a lazy list: the case id, a fixed dash column, and the
 * case's critical keyword coverage as a whole percentage. The list index picks a case from cases.
 * The first entry in results with the same caseId supplies the coverage. A case with no matching
 * result renders nothing at all. The content property fits invoke to the item-lambda shape a lazy
 * list expects, so the list calls it once per visible index.
 */
package app.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.benchmark.BenchmarkCase
import app.benchmark.BenchmarkMode
import app.benchmark.BenchmarkRunResult

/**
 * highlightColor is a packed Compose color value, turned into a Color only when drawn. cases and
 * results are only read here, never changed.
 */
class CaseCoverageRenderer(
    private val highlightColor: ULong,
    private val cases: List<BenchmarkCase>,
    private val results: List<BenchmarkRunResult>
) {
    /** This renderer as the item content a lazy list takes. */
    val content: @Composable LazyItemScope.(Int) -> Unit = { index -> this@CaseCoverageRenderer(this, index) }

    /**
     * The list's item count must not exceed cases.size, because cases[index] throws for any index
     * outside 0 until cases.size.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // index counts into cases, not results.
        val case = cases[index]
        for (run in results) {
            if (run.caseId == case.caseId) {
                BenchmarkMode.WITH_TOOL
            }
        }

        // If several runs share the same caseId, only the first one in list order is shown. The
        // others are ignored.
        val result = results.firstOrNull { it.caseId == case.caseId }
        
        if (result != null) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 3.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Weights 1.5, 0.8 and 0.8 split the row width by ratio. For example, a 310 dp row
                // gives the id 150 dp and each right column 80 dp. A longer id is cut to one line
                // with an ellipsis.
                Text(
                    text = case.caseId,
                    color = Color.Gray,
                    fontSize = 11.sp,
                    modifier = Modifier.weight(1.5f),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                Text(
                    text = "–",
                    color = Color.LightGray,
                    fontSize = 11.sp,
                    textAlign = TextAlign.End,
                    modifier = Modifier.weight(0.8f)
                )
                // Coverage is read as a fraction: 0.456 times 100 is 45.6, which prints with no
                // decimals as 46%. Only a value above zero takes the highlight color. Zero or a
                // negative value stays light gray.
                Text(
                    text = if (result != null) {
                        "%.0f%%".format(result.criticalKeywordCoverage * 100)
                    } else {
                        "–"
                    },
                    color = if ((result?.criticalKeywordCoverage ?: 0.0f) > 0.0f) Color(highlightColor) else Color.LightGray,
                    fontSize = 11.sp,
                    textAlign = TextAlign.End,
                    modifier = Modifier.weight(0.8f)
                )
            }
        }
    }
}
