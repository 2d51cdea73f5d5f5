/*
 * Adds no fields or methods to ResponseJson; only its type differs.
 */
package com.elvevo.core;

import com.elvevo.core.common.ResponseJson;

public class CoreCloseBatchResponse extends ResponseJson
{
}
