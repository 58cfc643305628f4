package com.zentevio.traceledger.core.export

/** JSON is a full backup of every table; CSV holds the transactions only. */
enum class ExportFormat {
    /**
     * ImportService can read both formats back.
     */
    JSON,
    CSV
}
