/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.bbpos.bbdevice;

class Placeholder {}
