/*
 * Declares BASE_ROW_COUNT, a public compile-time constant with the value 20.
 */
package com.quatetra.core.data.entities

const val BASE_ROW_COUNT = 20
