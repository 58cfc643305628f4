/*
 * Registers every navigation route of the app in one NavHost and builds each screen, with its view
 * model, from the process-wide AppContainer. Routes are plain strings, and each add and edit pair
 * shares a screen that differs only by a path argument, which is null on the add route. Callbacks
 * navigate by formatting ids into these same strings or pop the back stack, so renaming a route
 * means changing every navigate call that uses it.
 */
package com.zentevio.traceledger.core.navigation

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.zentevio.traceledger.TraceLedgerApp
import com.zentevio.traceledger.feature.accounts.AccountsScreen
import com.zentevio.traceledger.feature.accounts.AccountsViewModelFactory
import com.zentevio.traceledger.feature.accounts.AddEditAccountScreen
import com.zentevio.traceledger.feature.addtransaction.AddTransactionScreen
import com.zentevio.traceledger.feature.addtransaction.AddTransactionViewModel
import com.zentevio.traceledger.feature.addtransaction.AddTransactionViewModelFactory
import com.zentevio.traceledger.feature.budgets.AddEditBudgetScreen
import com.zentevio.traceledger.feature.budgets.BudgetsScreen
import com.zentevio.traceledger.feature.budgets.BudgetsViewModel
import com.zentevio.traceledger.feature.budgets.BudgetsViewModelFactory
import com.zentevio.traceledger.feature.categories.AddEditCategoryScreen
import com.zentevio.traceledger.feature.categories.CategoriesScreen
import com.zentevio.traceledger.feature.dashboard.DashboardScreen
import com.zentevio.traceledger.feature.dashboard.DashboardViewModel
import com.zentevio.traceledger.feature.dashboard.DashboardViewModelFactory
import com.zentevio.traceledger.feature.recurring.AddEditRecurringScreen
import com.zentevio.traceledger.feature.recurring.AddEditRecurringViewModel
import com.zentevio.traceledger.feature.recurring.RecurringTransactionsScreen
import com.zentevio.traceledger.feature.recurring.RecurringTransactionsViewModel
import com.zentevio.traceledger.feature.statistics.CashflowScreen
import com.zentevio.traceledger.feature.statistics.ExpenseBreakdownScreen
import com.zentevio.traceledger.feature.statistics.IncomeBreakdownScreen
import com.zentevio.traceledger.feature.statistics.StatisticsScreen
import com.zentevio.traceledger.feature.statistics.StatisticsViewModel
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
    // The cast requires the application object to be a TraceLedgerApp; otherwise it throws
    // ClassCastException.
    val app = LocalContext.current.applicationContext as TraceLedgerApp
    val container = app.container

    // dashboard is the start destination, so it stays at the bottom of the back stack.
    NavHost(navController = navController, startDestination = "dashboard") {

        composable("dashboard") {
            // viewModel() is scoped to this route's back stack entry, so the factory is used only
            // when the entry has no instance yet. The instance then survives recomposition and
            // configuration changes.
            val vm: DashboardViewModel = viewModel(
                factory = DashboardViewModelFactory(
                    container.transactionRepository,
                    container.recurringRepository
                )
            )
            // Account clicks reuse the edit_account route declared further down.
            DashboardScreen(
                viewModel = vm,
                onAccountClick = { navController.navigate("edit_account/${it.id}") },
                onManageAccounts = { navController.navigate("accounts") },
                onBudgetsClick = { navController.navigate("budgets") },
                onRecurringClick = { navController.navigate("recurring") }
            )
        }

        // accounts routes
        composable("accounts") {
            // This AccountsViewModel is separate from the one on add_account and edit_account,
            // because each back stack entry holds its own.
            AccountsScreen(
                viewModel = viewModel(factory = AccountsViewModelFactory(container.accountRepository)),
                onBack = { navController.popBackStack() },
                onAddAccount = { navController.navigate("add_account") },
                onAccountClick = { navController.navigate("edit_account/${it.id}") }
            )
        }
        // Registers one composable for each route string. On add_account the accountId argument is
        // absent, so the screen gets null.
        for (route in listOf("add_account", "edit_account/{accountId}")) composable(route) { entry ->
            AddEditAccountScreen(
                viewModel = viewModel(factory = AccountsViewModelFactory(container.accountRepository)),
                accountId = entry.arguments?.getString("accountId"),
                onDone = { navController.popBackStack() }
            )
        }

        // categories routes
        composable("categories") {
            // The categories screens take the repository directly instead of a view model.
            CategoriesScreen(
                categoryRepository = container.categoryRepository,
                isLightTheme = isLightTheme,
                onBack = { navController.popBackStack() },
                onAddCategory = { navController.navigate("add_category") },
                onCategoryClick = { navController.navigate("edit_category/${it.id}") }
            )
        }
        // categoryId is null on add_category and comes from the path segment on edit_category.
        for (route in listOf("add_category", "edit_category/{categoryId}")) composable(route) { entry ->
            AddEditCategoryScreen(
                categoryRepository = container.categoryRepository,
                categoryId = entry.arguments?.getString("categoryId"),
                onDone = { navController.popBackStack() }
            )
        }

        // add_transaction routes
        listOf("add_transaction", "edit_transaction/{transactionId}").forEach { route ->
            composable(route) { entry ->
                val vm: AddTransactionViewModel = viewModel(
                    factory = AddTransactionViewModelFactory(
                        container.transactionRepository,
                        container.templateRepository
                    )
                )
                // Shares this entry with vm above, but it is a different class, so the two are
                // separate instances.
                val templatesVm: TemplatesViewModel =
                    viewModel(factory = TemplatesViewModelFactory(container.templateRepository))
                // transactionId is null on add_transaction, so the same screen serves both routes.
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
            // Scoped to the transactions entry, so it is separate from the view models on the
            // edit_transaction route.
            val vm: TransactionsViewModel =
                viewModel(factory = TransactionsViewModelFactory(container.transactionRepository))
            // Receives the snackbar host state that the caller passed into this graph.
            HistoryScreen(
                viewModel = vm,
                snackbarHostState = snackbarHostState,
                onEdit = { navController.navigate("edit_transaction/${it.id}") }
            )
        }

        // budgets routes
        composable("budgets") {
            // Receives both the budget repository and the transaction repository.
            val vm: BudgetsViewModel = viewModel(
                factory = BudgetsViewModelFactory(container.budgetRepository, container.transactionRepository)
            )
            // onEditBudget's value goes into the route as it is, instead of through an id property
            // as the other callbacks do.
            BudgetsScreen(
                viewModel = vm,
                onBack = { navController.popBackStack() },
                onAddBudget = { navController.navigate("add_budget") },
                onEditBudget = { navController.navigate("edit_budget/$it") }
            )
        }
        // The add and edit budget screens receive no view model or repository from this graph.
        composable("add_budget") {
            AddEditBudgetScreen(budgetId = null, onBack = { navController.popBackStack() })
        }
        composable("edit_budget/{budgetId}") { entry ->
            AddEditBudgetScreen(
                budgetId = entry.arguments?.getString("budgetId"),
                onBack = { navController.popBackStack() }
            )
        }

        // recurring routes
        composable("recurring") {
            // Built with the viewModel initializer lambda instead of a factory class; the lambda
            // runs only when this entry has no instance yet.
            val vm: RecurringTransactionsViewModel =
                viewModel { RecurringTransactionsViewModel(container.recurringRepository) }
            RecurringTransactionsScreen(
                viewModel = vm,
                onBack = { navController.popBackStack() },
                onAdd = { navController.navigate("add_recurring") },
                onEdit = { navController.navigate("edit_recurring/${it.id}") }
            )
        }
        // add_recurring starts its view model with no load effect, unlike the edit route.
        composable("add_recurring") {
            val vm: AddEditRecurringViewModel = viewModel { AddEditRecurringViewModel(container.recurringRepository) }
            AddEditRecurringScreen(viewModel = vm, onBack = { navController.popBackStack() })
        }
        composable("edit_recurring/{recurringId}") { entry ->
            val vm: AddEditRecurringViewModel = viewModel { AddEditRecurringViewModel(container.recurringRepository) }
            // orEmpty turns a missing argument into an empty id instead of null.
            val recurringId = entry.arguments?.getString("recurringId").orEmpty()
            // Keyed on recurringId, so LoadRecurringEffect runs once for this entry and again only
            // if the id changes, not on every recomposition.
            LaunchedEffect(recurringId) { LoadRecurringEffect(vm, recurringId) }
            AddEditRecurringScreen(viewModel = vm, onBack = { navController.popBackStack() })
        }

        // statistics routes
        composable("statistics") {
            // Each statistics sub-route builds its own StatisticsViewModel, so none of them shares
            // state with this screen's instance.
            StatisticsScreen(
                viewModel = viewModel { StatisticsViewModel(container.transactionRepository) },
                onCashflowClick = { navController.navigate("statistics/cashflow") },
                onExpenseClick = { navController.navigate("statistics/expense") },
                onIncomeClick = { navController.navigate("statistics/income") }
            )
        }
        composable("statistics/cashflow") {
            // Creates a new StatisticsViewModel for this entry; the same pattern repeats for the
            // expense and income routes.
            CashflowScreen(viewModel { StatisticsViewModel(container.transactionRepository) })
        }
        composable("statistics/expense") {
            ExpenseBreakdownScreen(viewModel { StatisticsViewModel(container.transactionRepository) })
        }
        composable("statistics/income") {
            IncomeBreakdownScreen(viewModel { StatisticsViewModel(container.transactionRepository) })
        }

        // settings routes
        composable("settings") {
            // onNavigate passes its string straight to navigate, so it must be one of the routes
            // registered in this graph or navigation throws.
            com.zentevio.traceledger.feature.settings.SettingsScreen(
                snackbarHostState = snackbarHostState,
                onNavigate = { navController.navigate(it) }
            )
        }
    }
}
