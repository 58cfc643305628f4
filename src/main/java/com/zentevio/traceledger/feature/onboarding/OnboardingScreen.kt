/*
 * Runs a first-launch walkthrough: a black full-screen pager over the fixed pages list, with a
 * Skip button and a Next button drawn on top of it. The pager's page count comes from pages.size.
 * The Next button reads the pager's current page to decide whether to scroll one page on or to
 * finish. Both ways out of the walkthrough call the caller's onFinish.
 */
package com.zentevio.traceledger.feature.onboarding

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material.icons.filled.BarChart
import androidx.compose.material.icons.filled.Repeat
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.zentevio.traceledger.core.ui.theme.NothingRed
import kotlinx.coroutines.launch

/**
 * The order here is the order the pager shows, and the list size sets both the page count and
 * which page counts as last.
 */
internal val pages = listOf(
    OnboardingPage(
        icon = Icons.Default.AccountBalanceWallet,
        iconTint = NothingRed,
        headline = "Track every account",
        body = "Keep cash, bank and card balances in one place."
    ),
    OnboardingPage(
        icon = Icons.Default.Repeat,
        iconTint = Color.White,
        headline = "Record in seconds",
        body = "Add expenses, income and transfers, or reuse a template."
    ),
    OnboardingPage(
        icon = Icons.Default.BarChart,
        iconTint = NothingRed,
        headline = "See where it goes",
        body = "Budgets and statistics show your spending month by month."
    )
)

/**
 * Lays out one page in the centre: a 72 dp icon, then the headline, then the body at 70% opacity,
 * with fixed gaps between them. The icon is decorative, so it has no content description.
 */
@Composable
internal fun PageContent(page: OnboardingPage) {
    Column(
        modifier = Modifier.fillMaxSize().padding(32.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(page.icon, contentDescription = null, tint = page.iconTint, modifier = Modifier.size(72.dp))
        Spacer(Modifier.height(24.dp))
        Text(page.headline, color = Color.White, style = MaterialTheme.typography.headlineSmall)
        Spacer(Modifier.height(12.dp))
        Text(
            page.body,
            color = Color.White.copy(alpha = 0.7f),
            style = MaterialTheme.typography.bodyMedium,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Pages through [pages]; Skip, or Next on the last page ("Get Started"), calls onFinish.
 */
@Composable
fun OnboardingScreen(onFinish: () -> Unit) {
    // The lambda gives the page count the pager reads; with three pages the indices run from 0 to
    // 2.
    val pagerState = rememberPagerState { pages.size }
    // animateScrollToPage suspends, so the Next click needs this composition-bound scope to run
    // it.
    val scope = rememberCoroutineScope()
    // Children of the Box draw in order, so the Skip and Next buttons sit above the pager and stay
    // visible on every page.
    Box(Modifier.fillMaxSize().background(Color.Black)) {
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize(),
            pageContent = ComposableSingletons_OnboardingScreenKt.pageContent
        )
        // Skip finishes from any page, without paging to the end.
        TextButton(
            onClick = onFinish,
            modifier = Modifier.align(Alignment.TopEnd).padding(16.dp),
            content = ComposableSingletons_OnboardingScreenKt.skipLabel
        )
        Row(
            modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth().padding(24.dp),
            horizontalArrangement = Arrangement.Center
        ) {
            // currentPage is read during composition, so the button label updates as the user
            // swipes; with three pages, last is true only on index 2.
            val last = pagerState.currentPage == pages.lastIndex
            Button(
                onClick = {
                    if (last) onFinish()
                    else scope.launch { pagerState.animateScrollToPage(pagerState.currentPage + 1) }
                },
                colors = ButtonDefaults.buttonColors(containerColor = NothingRed)
            ) {
                Text(if (last) "Get Started" else "Next", color = Color.White)
            }
        }
    }
}
