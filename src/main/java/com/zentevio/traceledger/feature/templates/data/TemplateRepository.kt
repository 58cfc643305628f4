package com.zentevio.traceledger.feature.templates.data

import com.zentevio.traceledger.domain.model.TransactionType
import com.zentevio.traceledger.feature.templates.domain.TransactionTemplateUiModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class TemplateRepository(
    private val dao: TemplateDao
) {
    /** Newest first. */
    fun observeAll(): Flow<List<TransactionTemplateUiModel>> =
        dao.observeAll().map { list ->
            list.map {
                TransactionTemplateUiModel(
                    id = it.id,
                    name = it.name,
                    type = TransactionType.valueOf(it.type),
                    amount = it.amount?.toBigDecimalOrNull(),
                    fromAccountId = it.fromAccountId,
                    toAccountId = it.toAccountId,
                    categoryId = it.categoryId,
                    notes = it.notes
                )
            }
        }

    suspend fun save(template: TransactionTemplateUiModel) {
        dao.upsert(
            TransactionTemplateEntity(
                id = template.id,
                name = template.name,
                type = template.type.name,
                amount = template.amount?.toPlainString(),
                fromAccountId = template.fromAccountId,
                toAccountId = template.toAccountId,
                categoryId = template.categoryId,
                notes = template.notes,
                createdAt = System.currentTimeMillis()
            )
        )
    }

    suspend fun delete(id: String) = dao.delete(id)
}
