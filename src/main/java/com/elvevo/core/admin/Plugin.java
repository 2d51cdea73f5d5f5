package com.elvevo.core.admin;

import com.elvevo.core.common.contracts.PluginListener;

/**
 * Base class for plugins to use common interface
 */
public abstract class Plugin implements PluginListener {

	/**
	 * State of the current transaction in a plugin
	 */
	public enum TransactionState {
		/**
		 * Each plugin keeps its transaction in one of these states. DEFAULT is the idle state,
		 * outside any transaction.
		 */
		DEFAULT,
		IN_TRANSACTION,
		CANCELLED,
		GOING_ONLINE,
		TRANSACTION_OFFLINE,
		SIGNATURE_REQUIRED,
		AUTHORIZE_CARD,
		AWAITING_POLLING_SIGNAL,
		AWAITING_CARD_REMOVAL,
		AWAITING_REVERSAL,
		AWAITING_SUBMIT_AMOUNT,
		TRANSACTION_RESTARTING,
		TRANSACTION_STARTING,
	}

}
