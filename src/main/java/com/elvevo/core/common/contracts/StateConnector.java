/*
 * Marker interface with no methods; implementing it only tags a type.
 */
package com.elvevo.core.common.contracts;

public interface StateConnector
{
}
