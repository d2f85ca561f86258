package com.quatetra.core.ui.offerslist

import app.offers.ui.Adapters
import app.offers.ui.LoadingItem

/**
 * The offers followed by a loading row (OffersFullAdapter shows a progress bar for it).
 */
fun addLoadingItem(offers: List<Any>): List<Any> = offers + LoadingItem()

/**
 * The offers followed by an error row (OffersFullAdapter shows a retry message for it).
 */
fun addRetryItem(offers: List<Any>): List<Any> = offers + Adapters()
