package com.elvevo.core;

/**
 * Declares no fields or methods; instances carry nothing beyond Object.
 */
public class CoreTerminalUpdate
{
}
