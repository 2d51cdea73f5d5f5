package com.dorvarex.android.sdk.devices;

import com.dorvarex.android.sdk.GenericEventListener;
import com.dorvarex.android.sdk.GenericEventListenerWithParam;
import com.dorvarex.android.sdk.Logger;
import com.dorvarex.android.sdk.transactions.Transaction;

import java.util.ArrayList;

/**
 * EMVWorkflow provides an interface for EMV specific information that is only relevant to SDK users
 * who are specifically working with EMV chip cards.
 */

public abstract class EMVWorkflow extends TransactionWorkflow {

    /**
     * Each event holds a single listener; registering again replaces the previous one.
     */
    protected GenericEventListener securePINEntryRequiredListener;
    protected GenericEventListenerWithParam<ArrayList<String>> selectedApplicationRequiredListener;

    public EMVWorkflow(Transaction t) {
        super(t);
    }

    /**
     * onSecurePINEntryRequired is EMV specific event that is triggered when the SDK requires
     * secure PIN entry. Replaces any previously registered listener.
     * @param securePINEntryRequiredListener
     */
    public void onSecurePINEntryRequiredListener(GenericEventListener securePINEntryRequiredListener){
        // Logs a warning but still replaces the listener. Passing null clears it, and the next
        // registration then gives no warning.
        Logger.warnIf(this.securePINEntryRequiredListener != null,
                "securePINEntryRequiredListener already registered.  Replacing existing listener");
        this.securePINEntryRequiredListener = securePINEntryRequiredListener;
    }

    /**
     * onSelectApplicationRequired is EMV specific event that is triggered when SDK has to request user's input
     * when deciding which application to use for processing payment transaction.
     * @param selectedApplicationRequiredListener Listener with list of application labels to chose from.
     */
    public void onSelectApplicationRequired(GenericEventListenerWithParam<ArrayList<String>> selectedApplicationRequiredListener)
    {
        Logger.warnIf(this.selectedApplicationRequiredListener != null,
                "selectedApplicationRequiredListener already registered.  Replacing existing listener");
        this.selectedApplicationRequiredListener = selectedApplicationRequiredListener;
    }
}
