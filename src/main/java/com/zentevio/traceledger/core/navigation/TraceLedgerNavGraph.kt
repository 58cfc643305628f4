package com.zentevio.traceledger.core.navigation

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.zentevio.traceledger.TraceLedgerApp
import com.zentevio.traceledger.feature.dashboard.DashboardScreen
import com.zentevio.traceledger.feature.dashboard.DashboardViewModel
import com.zentevio.traceledger.feature.dashboard.DashboardViewModelFactory

/**
 * Every screen of the app; the bottom bar's tabs are dashboard, transactions, statistics and
 * settings.
 */
@Composable
fun TraceLedgerNavGraph(
    navController: NavHostController,
    snackbarHostState: SnackbarHostState,
    isLightTheme: Boolean
) {
    val app = LocalContext.current.applicationContext as TraceLedgerApp
    val container = app.container

    NavHost(navController = navController, startDestination = "dashboard") {

        composable("dashboard") {
            val vm: DashboardViewModel = viewModel(
                factory = DashboardViewModelFactory(
                    container.transactionRepository,
                    container.recurringRepository
                )
            )
            DashboardScreen(
                viewModel = vm,
                onAccountClick = { navController.navigate("edit_account/${it.id}") },
                onManageAccounts = { navController.navigate("accounts") },
                onBudgetsClick = { navController.navigate("budgets") },
                onRecurringClick = { navController.navigate("recurring") }
            )
        }

        // accounts routes

        // categories routes

        // add_transaction routes

        // transactions routes

        // budgets routes

        // recurring routes

        // statistics routes

        // settings routes
        composable("settings") {
            com.zentevio.traceledger.feature.settings.SettingsScreen(
                snackbarHostState = snackbarHostState,
                onNavigate = { navController.navigate(it) }
            )
        }
    }
}
