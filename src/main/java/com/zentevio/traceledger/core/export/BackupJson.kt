/*
 * Converts each database entity to and from the JSONObject form used in the JSON backup.
 * ExportService calls the toJson extensions and toJsonArray to build each table's array.
 * ImportService walks those arrays with mapObjects and the readers, which pass constructor
 * arguments by position, so each reader must follow its entity's declared field order.
 */
package com.zentevio.traceledger.core.export

import com.zentevio.traceledger.core.database.entity.AccountEntity
import com.zentevio.traceledger.core.database.entity.CategoryEntity
import com.zentevio.traceledger.core.database.entity.RecurringTransactionEntity
import com.zentevio.traceledger.core.database.entity.TransactionEntity
import com.zentevio.traceledger.feature.budgets.data.BudgetEntity
import com.zentevio.traceledger.feature.templates.data.TransactionTemplateEntity
import org.json.JSONArray
import org.json.JSONObject

/**
 * The JSON backup's rows, one object per entity with the entity's field names; a null field is
 * left out. [BACKUP_APP] in the root's "app" key marks a TraceLedger backup.
 */
internal const val BACKUP_APP = "traceledger"

/**
 * Builds the array from the mapped list and keeps the list's order.
 */
internal fun <T> List<T>.toJsonArray(toJson: (T) -> JSONObject) = JSONArray(map(toJson))

/**
 * Reads elements by index from 0 to length() - 1. An element that is not an object makes
 * getJSONObject throw JSONException.
 */
internal fun <T> JSONArray.mapObjects(fromJson: (JSONObject) -> T) = List(length()) { fromJson(getJSONObject(it)) }

/**
 * Used for nullable fields: a key that is missing or holds JSON null gives null, where getString
 * would throw.
 */
private fun JSONObject.str(name: String): String? = if (isNull(name)) null else getString(name)

internal fun AccountEntity.toJson(): JSONObject = JSONObject().put("id", id).put("name", name)
    .put("balance", balance).put("color", color).put("includeInTotal", includeInTotal)

/**
 * Required keys are read with getString, getLong and getBoolean, which throw JSONException when a
 * key is absent. ImportService turns that exception into its not-a-backup error.
 */
internal fun JSONObject.toAccount() = AccountEntity(
    getString("id"), getString("name"), getString("balance"), getLong("color"), getBoolean("includeInTotal")
)

internal fun CategoryEntity.toJson(): JSONObject =
    JSONObject().put("id", id).put("name", name).put("icon", icon).put("color", color)

internal fun JSONObject.toCategory() =
    CategoryEntity(getString("id"), getString("name"), getString("icon"), getLong("color"))

internal fun TransactionEntity.toJson(): JSONObject = JSONObject().put("id", id).put("type", type)
    .put("amount", amount).put("categoryId", categoryId).put("fromAccountId", fromAccountId)
    .put("toAccountId", toAccountId).put("date", date).put("notes", notes)

/**
 * categoryId, both account ids and notes go through str because export leaves their keys out when
 * they are null.
 */
internal fun JSONObject.toTransaction() = TransactionEntity(
    getString("id"), getString("type"), getString("amount"), str("categoryId"), str("fromAccountId"),
    str("toAccountId"), getLong("date"), str("notes")
)

internal fun BudgetEntity.toJson(): JSONObject =
    JSONObject().put("id", id).put("categoryId", categoryId).put("monthlyLimit", monthlyLimit)

internal fun JSONObject.toBudget() =
    BudgetEntity(getString("id"), getString("categoryId"), getString("monthlyLimit"))

internal fun RecurringTransactionEntity.toJson(): JSONObject = JSONObject().put("id", id)
    .put("type", type).put("amount", amount).put("categoryId", categoryId)
    .put("fromAccountId", fromAccountId).put("toAccountId", toAccountId).put("notes", notes)
    .put("frequency", frequency).put("startDate", startDate).put("nextDueDate", nextDueDate)
    .put("isActive", isActive)

/**
 * Argument order follows the entity, so notes comes before frequency here, unlike in the
 * transaction reader.
 */
internal fun JSONObject.toRecurring() = RecurringTransactionEntity(
    getString("id"), getString("type"), getString("amount"), str("categoryId"), str("fromAccountId"),
    str("toAccountId"), str("notes"), getString("frequency"), getLong("startDate"),
    getLong("nextDueDate"), getBoolean("isActive")
)

internal fun TransactionTemplateEntity.toJson(): JSONObject = JSONObject().put("id", id)
    .put("name", name).put("type", type).put("amount", amount).put("fromAccountId", fromAccountId)
    .put("toAccountId", toAccountId).put("categoryId", categoryId).put("notes", notes)
    .put("createdAt", createdAt)

/**
 * A template's amount is nullable, so it is read with str rather than getString.
 */
internal fun JSONObject.toTemplate() = TransactionTemplateEntity(
    getString("id"), getString("name"), getString("type"), str("amount"), str("fromAccountId"),
    str("toAccountId"), str("categoryId"), str("notes"), getLong("createdAt")
)
