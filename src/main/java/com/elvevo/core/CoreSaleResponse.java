/*
 * CoreResponse plus an auth code, EMV data and an untyped list of sales.
 */
package com.elvevo.core;

import java.util.List;

public class CoreSaleResponse extends CoreResponse
{
    public String authCode;
    public List<Object> sales;
    public String emvData;
}
