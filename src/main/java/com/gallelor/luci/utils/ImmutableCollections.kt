package com.gallelor.luci.utils

/**
 * Given an immutable list [this] and a new [entry], returns a new immutable list
 * containing all of the elements of [this] plus the new [entry].
 */
fun <T> List<T>.plus(entry: T) = ArrayList(this).also { it.add(entry) }

/**
 * Given an immutable list [this] and another immutable list [entry],
 * returns a new immutable list containing all the elements of [this] plus those of [entry]
 */
fun <T> List<T>.plusAll(entry: List<T>) = ArrayList(this).also{it.addAll(entry)}

/**
 * Folds all entries in this [Map].
 *
 * @param [initial] The value to initialize the fold operation.
 * @param [apply] A function to apply to the entries.
 * @return The result of the computation.
 */
inline fun <R> Map<*, *>.fold(initial: R, apply: (R, Map.Entry<*, *>)->R) : R{
    var result = initial

    // Entries are visited in the map's own iteration order, which matters when apply is not
    // commutative.
    for(entry in this){
        result = apply(result, entry)
    }

    return result

}

/**
 * Tests if any of the values in the collection match the given [predicate].
 */
inline fun <T> Collection<T>.any(predicate: (T) -> Boolean) : Boolean {
    // A matching element that is itself null is treated as no match, so a null-matching predicate
    // returns false.
    return firstOrNull(predicate) != null
}
