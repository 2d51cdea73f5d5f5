package com.gallelor.luci.utils

private val EMAIL_REGEX = Regex("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,6}")

fun String?.isValidEmail() : Boolean{
    // Null is never a valid email.
    return this != null && EMAIL_REGEX.matches(this)
}

/**
 * The digits alone, each followed by a space, so a screen reader reads them one by one: "(55) 1" becomes "5 5 1 ".
 */
fun String?.spacedDigits() = this?.filter(Character::isDigit)?.map{"$it "}?.joinToString("").orEmpty()
