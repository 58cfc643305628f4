package com.zentevio.traceledger.core.navigation

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.zentevio.traceledger.TraceLedgerApp
import com.zentevio.traceledger.feature.addtransaction.AddTransactionScreen
import com.zentevio.traceledger.feature.addtransaction.AddTransactionViewModel
import com.zentevio.traceledger.feature.addtransaction.AddTransactionViewModelFactory
import com.zentevio.traceledger.feature.dashboard.DashboardScreen
import com.zentevio.traceledger.feature.dashboard.DashboardViewModel
import com.zentevio.traceledger.feature.dashboard.DashboardViewModelFactory
import com.zentevio.traceledger.feature.templates.TemplatesViewModel
import com.zentevio.traceledger.feature.templates.TemplatesViewModelFactory
import com.zentevio.traceledger.feature.transactions.HistoryScreen
import com.zentevio.traceledger.feature.transactions.TransactionsViewModel
import com.zentevio.traceledger.feature.transactions.TransactionsViewModelFactory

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
        listOf("add_transaction", "edit_transaction/{transactionId}").forEach { route ->
            composable(route) { entry ->
                val vm: AddTransactionViewModel = viewModel(
                    factory = AddTransactionViewModelFactory(
                        container.transactionRepository,
                        container.templateRepository
                    )
                )
                val templatesVm: TemplatesViewModel =
                    viewModel(factory = TemplatesViewModelFactory(container.templateRepository))
                AddTransactionScreen(
                    viewModel = vm,
                    templatesViewModel = templatesVm,
                    transactionId = entry.arguments?.getString("transactionId"),
                    onBack = { navController.popBackStack() }
                )
            }
        }

        // transactions routes
        composable("transactions") {
            val vm: TransactionsViewModel =
                viewModel(factory = TransactionsViewModelFactory(container.transactionRepository))
            HistoryScreen(
                viewModel = vm,
                snackbarHostState = snackbarHostState,
                onEdit = { navController.navigate("edit_transaction/${it.id}") }
            )
        }

        // budgets routes

        // recurring routes

        // statistics routes

        // settings routes
    }
}
