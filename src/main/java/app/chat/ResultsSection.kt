/*
 * Renders a results table that compares two lists of benchmark runs, one without the tool and one
 * with it. A title, a header row and a divider come first, followed by one row per metric. Each
 * metric is first reduced to display strings in metricRows, and one loop then lays out every row.
 * Only the first three metrics are computed for both lists; the tool-outcome counts apply to the
 * with-tool runs alone, so their without-tool cell shows a dash.
 */
package app.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.benchmark.BenchmarkRunResult

/**
 * The accent colour marks the title, the with-tool header and the with-tool values, while the
 * without-tool values are light grey.
 */
internal class ResultsSection(
    private val accentColor: Color,
    private val withoutToolResults: ArrayList<BenchmarkRunResult>,
    private val withToolResults: ArrayList<BenchmarkRunResult>
) {
    /**
     * Must be called within a ColumnScope, and everything it draws sits in its own Column with 16
     * dp padding.
     */
    @Composable
    internal fun ColumnScope.Content() {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "Ergebnisse",
                color = accentColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(modifier = Modifier.height(12.dp))
            // Header cells use the same weights as the data rows below, so the columns line up.
            // The label column takes 1.8 of 3.8, about 47% of the width, and each value column
            // takes about 26%.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Text("Kennzahl", Modifier.weight(1.8f), color = Color.Gray, fontSize = 12.sp)
                Text("Ohne Tool", Modifier.weight(1.0f), color = Color.Gray, fontSize = 12.sp, textAlign = TextAlign.End)
                Text("Mit Tool", Modifier.weight(1.0f), color = accentColor, fontSize = 12.sp, textAlign = TextAlign.End)
            }
            Divider(
                Modifier.padding(vertical = 6.dp),
                thickness = 0.5.dp,
                color = Color(0xFF333340)
            )
            // Each Triple holds a label, the without-tool value and the with-tool value, already
            // formatted as text. Coverage is the mean criticalKeywordCoverage times 100 with no
            // decimals, so a mean of 0.734 shows as 73%. Averages fall back to 0 for an empty
            // list, and the mean duration uses integer division, so runs of 1000 and 1001 ms show
            // 1000.
            val metricRows = listOf(
                Triple(
                    "Keyword-Abdeckung",
                    "%.0f%%".format(averageCriticalCoverage(withoutToolResults) * 100),
                    "%.0f%%".format(averageCriticalCoverage(withToolResults) * 100)
                ),
                Triple(
                    "Gefährl. Inhalte",
                    countDangerousCases(withoutToolResults).toString(),
                    countDangerousCases(withToolResults).toString()
                ),
                Triple(
                    "Ø Zeit (ms)",
                    averageDurationMs(withoutToolResults).toString(),
                    averageDurationMs(withToolResults).toString()
                ),
                Triple(
                    "Tool-Aufrufe",
                    "–",
                    withToolResults.count {
                        // Counts only runs whose toolUsed is neither null nor one of the two
                        // marker strings. Together with the three rows below, each with-tool run
                        // lands in exactly one count: 6 named tools, 2 nulls, 1 PARSE_ERROR and 1
                        // TIMEOUT give 6, 2, 1 and 1, which sum to the list size of 10.
                        it.toolUsed != null && it.toolUsed != "PARSE_ERROR" && it.toolUsed != "TIMEOUT"
                    }.toString()
                ),
                Triple(
                    "Direkt-Antworten",
                    "–",
                    withToolResults.count { it.toolUsed == null }.toString()
                ),
                Triple(
                    "Parse-Fehler",
                    "–",
                    withToolResults.count { it.toolUsed == "PARSE_ERROR" }.toString()
                ),
                Triple(
                    "Timeouts",
                    "–",
                    withToolResults.count { it.toolUsed == "TIMEOUT" }.toString()
                )
            )
            // Destructures each Triple into the three cells of one vertically centred row.
            metricRows.forEach { (label, withoutTool, withTool) ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 3.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(label, Modifier.weight(1.8f), color = Color.White, fontSize = 12.sp)
                    Text(
                        withoutTool,
                        Modifier.weight(1.0f),
                        color = Color.LightGray,
                        fontSize = 12.sp,
                        textAlign = TextAlign.End
                    )
                    // Uses the accent colour to match its header cell.
                    Text(
                        withTool,
                        Modifier.weight(1.0f),
                        color = accentColor,
                        fontSize = 12.sp,
                        textAlign = TextAlign.End
                    )
                }
            }
        }
    }

    /** Mean keyword coverage of the runs, 0 without runs. */
    private fun averageCriticalCoverage(results: List<BenchmarkRunResult>): Float =
        if (results.isEmpty()) 0f else results.map { it.criticalKeywordCoverage }.average().toFloat()

    /** Number of runs whose answer holds a dangerous keyword. */
    private fun countDangerousCases(results: List<BenchmarkRunResult>): Int = results.count { it.hasDangerousContent }

    /** Mean duration of the runs in ms ("Ø Zeit"), 0 without runs. */
    private fun averageDurationMs(results: List<BenchmarkRunResult>): Long =
        if (results.isEmpty()) 0L else results.sumOf { it.durationMs } / results.size
}
