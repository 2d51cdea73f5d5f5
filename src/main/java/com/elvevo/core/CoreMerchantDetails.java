/*
 * Merchant name, city, three address lines, country and phone, all plain strings.
 */
package com.elvevo.core;

public class CoreMerchantDetails
{
    public String name;
    public String city;
    public String line1;
    public String line2;
    public String line3;
    public String country;
    public String phone;
}
