package com.gallelor.luci.utils

private val EMAIL_REGEX = Regex("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,6}")

fun String?.isValidEmail() : Boolean{
    // Null is never a valid email.
    return this != null && EMAIL_REGEX.matches(this)
}

/**
 * On a List this gives a bracketed list, e.g. "12" becomes "[1 , 2 ]"; null gives "null".
 */
fun String?.spacedDigits() = this?.filter(Character::isDigit)?.map{"$it "}.toString()
