/*
 * Single callback that receives each log message text with its level.
 */
package com.elvevo.core.common.contracts;

import com.elvevo.core.common.enums.LogLevel;

public interface CoreAPILogsListener
{
    void onLogMessage(String data, LogLevel logLevel);
}
