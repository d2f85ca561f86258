package app.analytics

import kotlin.random.Random

private const val ID_CHARACTERS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"

/**
 * The time in milliseconds as decimal digits (13 of them for today's dates).
 */
fun Long.timestampString(): String = toString()

/**
 * length letters and digits, chosen at random.
 */
fun randomString(length: Int): String =
    (1..length).map { ID_CHARACTERS[Random.nextInt(ID_CHARACTERS.length)] }.joinToString("")

/**
 * The first length characters, or the whole text when it is shorter.
 */
fun String.trimTo(length: Int): String = take(length)
