/*
 * Converts a server OfferResult into the UI OfferItem. It picks a logo, splits the tasks and
 * qualifications text into lists, and maps the apply-type string to ApplyType. Content sections
 * are found by fixed ids, and the chosen logo URL passes through filterWrongUrlLogo before it is
 * stored.
 */
package com.quatetra.core.data.ui

import com.quatetra.core.data.entities.OfferResult

private const val WORKS_TIME_CONTENT_ID = "KMD-L000002"
private const val TASKS_CONTENT_ID = "KWD-L001006"
private const val QUALIFICATIONS_CONTENT_ID = "KWD-L001007"
private const val LOGO_BEST_TYPE = "x160_y80"
private val applyStateContentName = mapOf(
    "KEINE" to ApplyType.NONE,
    "EMAIL_CLIENT" to ApplyType.EMAIL_CLIENT,
    "EXTERN" to ApplyType.EXTERNAL,
    "BEWERBUNG2GO" to ApplyType.BEWERBUNG2GO
)

// Логотипы, которые убираются у всех компаний, кроме перечисленных в filterCompanyName
private val filterLogoUrl = listOf(
    "http://www.logo-host.example/jobresources/logo/659/33659/496/001059496/12/210_1_90x28.gif",
    "http://www.logo-host.example/jobresources/logo/659/33659/499/001059499/441/210_4_160x80.gif"
)
private val filterCompanyName = listOf("Sample Recruiting GmbH")

/**
 * A company listed in filterCompanyName keeps any logo. For other companies, a URL found in
 * filterLogoUrl becomes null, and every other URL, null included, passes through unchanged.
 */
private fun filterWrongUrlLogo(logoUrl: String?, companyName: String): String? {
    return when {
        companyName in filterCompanyName -> logoUrl
        else -> when (logoUrl in filterLogoUrl) {
            true -> null
            else -> logoUrl
        }
    }
}


fun OfferResult.mapToOfferItem(): OfferItem {
    // The logo whose type equals LOGO_BEST_TYPE wins; otherwise the first logo is used, and a null
    // or empty logo list gives a null URL.
    val logoUrl = company.logos?.let {
        it.firstOrNull { logo -> logo.type == LOGO_BEST_TYPE } ?: it.firstOrNull()
    }?.url
    val workTimes = content?.firstOrNull { it.id == WORKS_TIME_CONTENT_ID }?.let {
        parseWorkTime(it.content)
    }
    // A missing section gives null rather than an empty list; present text is split on newlines,
    // so "a\nb" becomes ["a", "b"].
    val tasks = content?.firstOrNull { it.id == TASKS_CONTENT_ID }?.content?.split("\n")
    val qualification = content?.firstOrNull { it.id == QUALIFICATIONS_CONTENT_ID }?.content?.split("\n")

    // A fresh mapping has no database id and starts in OfferState.NONE, and any apply type absent
    // from applyStateContentName falls back to ApplyType.NONE.
    return OfferItem(
        dbId = null,
        serverId = id,
        trackingKey = trackingKey ?: "",
        resourceUrl = resourceUrl,
        title = title,
        location = location ?: "",
        companyName = company.name,
        logoUrl = filterWrongUrlLogo(logoUrl, company.name),
        date = date,
        workTimes = workTimes,
        tasks = tasks,
        qualifications = qualification,
        state = OfferState.NONE,
        applyType = applyStateContentName[applyType] ?: ApplyType.NONE,
        applyUrl = applyUrl
    )
}
