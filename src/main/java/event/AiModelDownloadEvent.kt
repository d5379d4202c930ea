package event

/** Posted on the event bus when an AI model's files are downloaded (success) or fail. */
data class AiModelDownloadEvent(val key: String, val success: Boolean)
