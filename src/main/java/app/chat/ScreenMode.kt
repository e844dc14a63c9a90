package app.chat

/** The screen the main activity shows; a null mode shows the chat as well. */
enum class ScreenMode { CHAT, MODEL_PICKER, DEVELOPER, EMERGENCY, EMERGENCY_ACTIVE }
