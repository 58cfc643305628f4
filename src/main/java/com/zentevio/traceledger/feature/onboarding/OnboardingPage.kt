package com.zentevio.traceledger.feature.onboarding

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Represents a single onboarding page/slide.
 *
 * This is the data model for the pager in OnboardingScreen.
 * Each instance describes what one "page" looks like (icon, title, body).
 *
 * Declared `internal` so it's invisible outside this module.
 */
internal data class OnboardingPage(
    // The icon displayed at the top of each onboarding slide
    val icon: ImageVector,

    // Tint color of that icon
    val iconTint: Color,

    // Main title text
    val headline: String,

    // Explanatory text that supports the headline
    val body: String
)
