package app.offers.ui

/**
 * Up to two capital letters from the first words of a name, e.g. "Muster Bau GmbH" gives "MB";
 * a blank name gives "".
 */
fun String.initials(): String =
    split(' ', '-', '.', '&')
        .filter { it.isNotBlank() }
        .take(2)
        .joinToString("") { it.first().uppercase() }
