/*
 * Keeps typed lists of tax rates, tip options and fee options drawn from a Configuration's
 * taxRates, tipOptions and surchargeOptions arrays. When an array is missing or cannot be parsed,
 * built-in defaults are used instead. Each add, delete and set-default method edits the in-memory
 * list and then writes the whole list back with setProperty, which also stamps dateModified. The
 * defaults reach the configuration only once one of those methods runs.
 */
package com.dorvarex.android.sdk.configuration;

import com.dorvarex.android.sdk.Logger;
import com.dorvarex.android.sdk.models.FeeLineItem;
import com.dorvarex.android.sdk.models.SurchargeCalculationMethod;
import com.dorvarex.android.sdk.models.TaxLineItem;
import com.dorvarex.android.sdk.models.TipLineItem;
import com.dorvarex.android.sdk.util.Amount;
import com.dorvarex.android.sdk.util.LineItemSorter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

public class ConfigurationHelper {

	Configuration src;
	
	public ArrayList<TaxLineItem> taxRates;
	public ArrayList<TipLineItem> tipOptions;
	public ArrayList<FeeLineItem> surchargeOptions;
	
	public ConfigurationHelper(Configuration src) {
		this.src=src;
		
		Type taxRatesType = new TypeToken<ArrayList<TaxLineItem>>(){}.getType();
		try {
            // The array is fetched through getPropertyAs and then parsed into TaxLineItem objects.
            // An absent key gives null here, and a parse error is logged and leaves the field
            // null; either case selects the default below.
            taxRates = new Gson().fromJson(
                    src.getPropertyAs("taxRates", null, JsonArray.class), taxRatesType
            );
        } catch ( Exception e ) {
            Logger.logException(e);
        }
		if (taxRates == null) {
			taxRates = new ArrayList<TaxLineItem>(
					Arrays.asList(
								  new TaxLineItem("None", "0.000%")
								  )
			        );
		}
		
		Type tipOptionsType = new TypeToken<ArrayList<TipLineItem>>(){}.getType();
		try {
            // Tips follow the same fetch, log and fallback path as tax rates.
            tipOptions = new Gson().fromJson(
                    src.getPropertyAs("tipOptions", null, JsonArray.class), tipOptionsType
            );
		} catch (Exception e) {
            Logger.logException(e);
		}
		
		if (tipOptions == null) {
			tipOptions = new ArrayList<TipLineItem>(
					Arrays.asList(
								  new TipLineItem("10%"),
								  new TipLineItem("15%"),
								  new TipLineItem("20%")
								  )
			        );
		}

		Type surchargeOptionType = new TypeToken<ArrayList<FeeLineItem>>(){}.getType();
		try {
            surchargeOptions = new Gson().fromJson( src.getPropertyAs("surchargeOptions", null, JsonArray.class), surchargeOptionType );
        } catch ( Exception e ) {
            Logger.logException(e);
        }
		
		if (surchargeOptions == null) {
			surchargeOptions = new ArrayList<FeeLineItem>(
					Arrays.asList(
							new FeeLineItem(SurchargeCalculationMethod.PERCENTAGE_SUBTOTAL.value(), "0.000%"),
							new FeeLineItem(SurchargeCalculationMethod.PERCENTAGE_TOTAL.value(), "0.000%"),
							new FeeLineItem(SurchargeCalculationMethod.FLAT_RATE.value(), "0.00")
							)
					);
		}
	}

	public void addFeeOption(FeeLineItem surchargeOption) {
		if (this.surchargeOptions == null) {
			this.surchargeOptions = new ArrayList<FeeLineItem>();
		}
		
		// An option whose name and display string are already listed is not added again.
		boolean exists = false;
		for (FeeLineItem item : this.surchargeOptions) {
			if (surchargeOption.name.equalsIgnoreCase(item.name)
					&& surchargeOption.getDisplayString().equals(item.getDisplayString())) {
				exists = true;
				break;
			}
		}
		if (!exists) {
			// New fee options go to the front, so the newest one sits at index 0.
			this.surchargeOptions.add(0, surchargeOption);
		}
		
		src.setProperty("surchargeOptions", this.surchargeOptions);
	}

    public void addTaxRate(TaxLineItem taxRate) {
    	if (this.taxRates == null) {
			this.taxRates = new ArrayList<TaxLineItem>();
		}
    	
    	//loop through and check for equivalent rates
    	boolean exists = false;
    	// Duplicates are judged by Amount.isEquivalentTo on the rates, not by name.
    	for (TaxLineItem item : taxRates) {
    		Amount incomingRate = new Amount(taxRate.rate);
    		Amount existingRate = new Amount(item.rate);
    		if (incomingRate.isEquivalentTo(existingRate)) {
    			exists = true;
    			break;
    		}
    	}
    	
    	if (!exists) {
    		this.taxRates.add(taxRate);
    		// Only a newly added rate triggers the sort, which orders the list by each rate's
    		// BigDecimal value, smallest first.
    		Collections.sort(taxRates, new Comparator() {
				@Override
				public int compare(Object lhs, Object rhs) {
					TaxLineItem lhsRate = ((TaxLineItem)lhs);
					TaxLineItem rhsRate = ((TaxLineItem)rhs);
					
					Amount lhsAmt = new Amount(lhsRate.rate);
					Amount rhsAmt = new Amount(rhsRate.rate);
					
					BigDecimal lhsBigDecimal = (BigDecimal)lhsAmt.convertTo(BigDecimal.class);
					BigDecimal rhsBigDecimal = (BigDecimal)rhsAmt.convertTo(BigDecimal.class);
					
					return lhsBigDecimal.compareTo(rhsBigDecimal);
					
				}
    			
    		});
    	}   
    	
    	src.setProperty("taxRates", this.taxRates);
    }

    public void addTipOption(TipLineItem tipOption) {
    	if (this.tipOptions == null) {
			this.tipOptions = new ArrayList<TipLineItem>();
		}
		
		// Tips are deduplicated by display string and appended at the end without sorting.
		boolean exists = false;
		for (TipLineItem item : this.tipOptions) {
			if (tipOption.getDisplayString().equals(item.getDisplayString())) {
				exists = true;
				break;
			}
		}
		if (!exists) {
			this.tipOptions.add(tipOption);
		}
		
		src.setProperty("tipOptions", this.tipOptions);
	}

    public void deleteFeeOption(FeeLineItem surchargeOption) {
    	//remove fee from array
		if (this.surchargeOptions != null) {
			FeeLineItem targetFee = null;
			// The loop does not stop at a match, so the last fee whose name equals the given one,
			// ignoring case, is the one removed; other fields are not compared.
			for (FeeLineItem item : this.surchargeOptions) {
				if (item.name.equalsIgnoreCase(surchargeOption.name)) {
					targetFee = item;
				}
			}
			this.surchargeOptions.remove(targetFee);
		}

		//update the configuration with the modified array
		src.setProperty("surchargeOptions", this.surchargeOptions);
	}

    public void deleteTaxRate(TaxLineItem taxRate) {
		//remove tax from array
		if (this.taxRates != null) {
			TaxLineItem targetRate = null;
			// Matching is by rate equivalence and the last match wins; with no match the list
			// stays as it was.
			for (TaxLineItem item : this.taxRates) {
				if (item.rate.isEquivalentTo(taxRate.rate)) {
					targetRate = item;
				}
			}
			if (targetRate != null) {
				this.taxRates.remove(targetRate);
			}
		}

		//update the configuration with the modified array
		src.setProperty("taxRates", this.taxRates);
	}

    public void deleteTipOption(TipLineItem tipOption) {
    	//remove tip from array
    			if (this.tipOptions != null) {
    				TipLineItem targetTip = null;
    				// As in deleteTaxRate, the last tip with an equivalent rate is the one
    				// removed.
    				for (TipLineItem item : this.tipOptions) {
    					if (item.rate.isEquivalentTo(tipOption.rate)) {
    						targetTip = item;
    					}
    				}
    				if (targetTip != null) {
    					this.tipOptions.remove(targetTip);
    				}
    			}

    			//update the configuration with the modified array
    			src.setProperty("tipOptions", this.tipOptions);
	}

    public void setDefaultFeeOption(FeeLineItem option) {
    	if (this.surchargeOptions != null) {
    		// Removing by name first keeps the chosen fee from appearing twice. Example: with [A,
    		// B, C] and B chosen, the delete leaves [A, C], set(0) gives [B, C] and returns A, and
    		// add(1) gives [B, A, C]. A null list stays null.
    		this.deleteFeeOption(option);
    		// The chosen fee replaces index 0 and the former first entry moves to index 1. An
    		// empty list just receives the chosen fee.
    		if (this.surchargeOptions.isEmpty()) {
    			this.surchargeOptions.add(option);
    		} else {
    			FeeLineItem oldDefault = this.surchargeOptions.set(0, option);
    			this.surchargeOptions.add(1, oldDefault);
    		}
    	}
    	
    	src.setProperty("surchargeOptions", this.surchargeOptions);
    }

    public void setDefaultTaxRate(TaxLineItem rate) {
    	// The list is sorted with LineItemSorter first, then any equivalent rate is removed and
    	// the chosen one inserted at index 0. The result is the default followed by the rest in
    	// sorter order.
    	Collections.sort(this.taxRates, LineItemSorter.sortByRate());
    	this.deleteTaxRate(rate);
    	this.taxRates.add(0, rate);
    	src.setProperty("taxRates", this.taxRates);
    }
	
	
}
