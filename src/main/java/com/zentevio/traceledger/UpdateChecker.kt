package com.zentevio.traceledger

import com.zentevio.traceledger.feature.update.ReleaseChecker

/** The primary update check, reading the update_url setting. */
object UpdateChecker : ReleaseChecker({ it.updateUrl })

/** The fallback update check, reading the fallback_update_url setting. */
object DriveUpdateChecker : ReleaseChecker({ it.fallbackUpdateUrl })
