package com.elvevo.core.admin;

import com.elvevo.core.common.contracts.StateConnector;

/**
 * State container for the terminal class
 */
public class TerminalContext implements StateConnector{

}
