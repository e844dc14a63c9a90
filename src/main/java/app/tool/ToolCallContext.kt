package app.tool

import android.content.Context

data class ToolCallContext(val context: Context, val requestId: String, val userMessage: String)
