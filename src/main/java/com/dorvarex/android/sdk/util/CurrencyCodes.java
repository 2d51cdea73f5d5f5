/*
 * Maps alphabetic currency codes to numeric codes, using a table deserialized from the raw
 * resource currencycodes through Simple XML annotations. Each lookup calls load, which reads the
 * resource again, and then scans the entries.
 */
package com.dorvarex.android.sdk.util;

import com.dorvarex.android.sdk.PersistableObject;
import com.dorvarex.android.sdk.R;
import com.dorvarex.android.sdk.SerializableObject;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Currency code table loaded from a raw resource
 */
@Root
public class CurrencyCodes extends PersistableObject {

	/**
	 * inline=true means the CcyNtry elements sit directly under the root, with no wrapping list
	 * element.
	 */
	@ElementList(name="CcyNtry", required=false, inline=true)
	public List<CcyNtry> ccyNtry;

	@Root(name="CcyNtry")
	public static class CcyNtry
	{
		@Element(name="CcyNm", required=false)
		public String CcyNm;
		@Element(name="Ccy", required=false)
		public String Ccy;
		@Element(name="CtryNm", required=false)
		public String CtryNm;
		@Element(name="CcyNbr", required=false)
		public String CcyNbr;
		@Element(name="CcyMnrUnts", required=false)
		public String CcyMnrUnts;
	}

	@Override
	public boolean save() {
    	// Returns false without writing anything, so the table is only ever read.
    	return false;
	}

	public static String getCurrencyNumber(String alphaCurrencyCode)
	{
		CurrencyCodes currencyCodes = load();

		for(CurrencyCodes.CcyNtry ccyNtry : currencyCodes.ccyNtry)
		{
			// Matching ignores case and skips entries without a Ccy; the first match wins and its
			// CcyNbr is returned as text, or null if nothing matches.
			if( ccyNtry.Ccy != null &&
				ccyNtry.Ccy.equalsIgnoreCase(alphaCurrencyCode) ) {
				return ccyNtry.CcyNbr;
			}
		}

		return null;
	}

	public static CurrencyCodes load()
	{
		return (CurrencyCodes)SerializableObject.deserializeFromFile(CurrencyCodes.class,R.raw.currencycodes);
	}
}
