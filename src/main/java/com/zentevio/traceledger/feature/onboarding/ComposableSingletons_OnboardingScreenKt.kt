package com.zentevio.traceledger.feature.onboarding

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Singleton holder for composable lambdas used inside OnboardingScreen.
 *
 * This class is used internally by Compose lambda caching.
 */
object ComposableSingletons_OnboardingScreenKt {
  // Pager page content: renders the onboarding page at the given index
  internal val pageContent: @Composable PagerScope.(Int) -> Unit = { pageIndex ->
    PageContent(pages[pageIndex])
  }

  // Content of the "Skip" text button
  internal val skipLabel: @Composable RowScope.() -> Unit = {
    Text(
      text = "Skip",
      color = Color.White.copy(alpha = 0.4f),
      style = MaterialTheme.typography.bodyMedium
    )
  }
}
