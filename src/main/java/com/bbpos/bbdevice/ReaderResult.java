package com.bbpos.bbdevice;

/**
 * The result of a reader command once the reader state has been reset.
 */
final class ReaderResult {
}
