/*
 * Declares an abstract Plugin subtype with no members of its own.
 */
package com.elvevo.core.admin;

public abstract class AndroidPlugin extends Plugin {
}
