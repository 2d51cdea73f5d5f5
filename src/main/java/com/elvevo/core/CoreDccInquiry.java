/*
 * Declares no fields or methods; instances carry nothing beyond Object.
 */
package com.elvevo.core;

public class CoreDccInquiry
{
}
