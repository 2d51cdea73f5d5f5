/*
 * A class with no fields or methods, only a package-private no-argument constructor.
 */
package com.bbpos.bbdevice;

class EmptyMarker {
    EmptyMarker() {
    }
}
