package app.zenbevex.offersresult

// --- Events posted by the offers result screen ---

sealed class UiEvent
