/*
 * Holds one name/value pair and feeds it into the hash that its WorldnetObject superclass
 * computes; calcHash appends name then value before deferring to the superclass, and every other
 * override only forwards to it.
 */
package com.dorvarex.android.sdk.endpoints.worldnet.models;

import java.math.BigDecimal;
import java.util.ArrayList;

public class CustomField extends WorldnetObject {

    private String name, value;

    public CustomField(){

    }

    public CustomField(String name, String value){
        this.name = name;
        this.value = value;
    }

    @Override
    public void appendArrayToHash(ArrayList array) {
        super.appendArrayToHash(array);
    }

    @Override
    public void appendBooleanToHash(Boolean val) {
        super.appendBooleanToHash(val);
    }

    @Override
    public String calcHash(){
        // Name is appended before value, so their order decides the sequence handed to the
        // superclass; each calcHash call appends both again.
        appendStringToHash(name);
        appendStringToHash(value);
        return super.calcHash();
    }

    @Override
    public void appendIntegerToHash(Integer val) {
        super.appendIntegerToHash(val);
    }

    @Override
    public void appendNumberToHash(BigDecimal number, int scale) {
        super.appendNumberToHash(number, scale);
    }

    @Override
    public void appendObjectToHash(Object val) {
        super.appendObjectToHash(val);
    }

    @Override
    public void appendStringToHash(String val) {
        super.appendStringToHash(val);
    }

    public void setName(String name){ this.name = name; }
    public String getName(){ return name; }
    public void setValue(String val){ this.value = val; }
    public String getValue(){ return value; }

}
