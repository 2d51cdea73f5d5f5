package com.elvevo.core;

import java.util.List;

/**
 * Extends CoreResponse; refunds lists the empty nested CoreRefund, not the package-level one.
 */
public class CoreRefundResponse extends CoreResponse
{
    public String authCode;
    public List<CoreRefund> refunds;
    public String emvData;

    public static class CoreRefund
    {
    }
}
