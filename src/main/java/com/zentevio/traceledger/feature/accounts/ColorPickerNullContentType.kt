package com.zentevio.traceledger.feature.accounts

import androidx.compose.ui.graphics.Color

// Default content type: every swatch gets the same (null) type.
internal object ColorPickerNullContentType : (Color) -> Any? {
    /**
     * Returning null for every item puts all swatches in one shared content type.
     */
    override fun invoke(
        item: Color,
    ): Any? {
        // Null is also the lazy grid's default, so all swatches share one type.
        return null
    }
}
