package com.elvevo.core;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A page of listed transactions, read from the event data: "transactions" and the "next" cursor.
 */
public class CoreTransactions
{
    public final ArrayList<?> transactions;
    public final String next;

    public CoreTransactions(HashMap data)
    {
        // A missing key gives null, while a value of another type throws ClassCastException here.
        this.transactions = (ArrayList<?>) data.get("transactions");
        this.next = (String) data.get("next");
    }
}
