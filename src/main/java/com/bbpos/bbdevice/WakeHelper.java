package com.bbpos.bbdevice;

/**
 * Made by a serial writer the first time it wakes the reader of a WisePOS Plus through its boot
 * line.
 */
final class WakeHelper {
}
