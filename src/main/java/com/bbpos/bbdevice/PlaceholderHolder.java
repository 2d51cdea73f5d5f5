/*
 * Empty package-private class with no members or behavior.
 */
package com.bbpos.bbdevice;

final class PlaceholderHolder {
}
