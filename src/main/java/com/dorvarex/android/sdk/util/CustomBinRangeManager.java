/*
 * Decides whether a card BIN belongs to a fixed set of PIN-debit issuers and whether it is on a
 * blocked list. isPinDebitCard turns the BIN into a card-type name through CoreUtil and, if that
 * name does not match, through CreditCardFactory, then checks the name against the issuer names
 * declared here. isBINBlocked loads the blocked list once from the binconfiguration raw resource
 * and keeps it in a static field shared by all callers.
 */
package com.dorvarex.android.sdk.util;

import com.dorvarex.android.sdk.R;
import com.elvevo.core.CoreUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class CustomBinRangeManager {


    protected static final String JETS_DEBIT_BANK_OF_NOVA_SCOTIA = "BANK OF NOVA SCOTIA";
    protected static final String JETS_BNS_JAMAICA = "BNS JAMAICA";
    protected static final String JETS_JAMAICA_NATIONAL_BLDG_SOCIETY = "JAMAICA NATIONAL BLDG SOCIETY";
    protected static final String JETS_JAMAICA_CO_OP_CREDIT_UNION = "JAMAICA CO-OP CREDIT UNION";
    protected static final String JETS_CAPITAL_AND_CREDIT_BANK = "CAPITAL AND CREDIT BANK";
    protected static final String JETS_TRAFALGAR_COMMERCIAL_BANK = "TRAFALGAR COMMERCIAL BANK";
    protected static final String JETS_CIBC_JAMAICA_DEBIT_CARD = "CIBC JAMAICA DEBIT CARD";
    protected static final String JETS_BNS = "BNS";
    protected static final String JETS_VICTORIA_MUTUAL_BLDG_SOC = "VICTORIA MUTUAL BLDG SOC";
    /**
     * Cache for the "blocked" array of the BIN configuration; it is null until a load succeeds,
     * and after that the resource is not read again. When the resource has no "blocked" key the
     * field stays null, so each later call reads the resource anew.
     */
    protected static transient ArrayList<String> blockedBINs;
    protected static final String VISA_DEBIT_TT_UNIT_TRUST_TTD = "Visa Debit TT Unit Trust TTD";
    protected static final String VISA_DEBIT_TT_UNIT_TRUST_USD = "Visa Debit TT Unit Trust USD";
    protected static final String LINX = "LINX";
    protected static final String JETS_DEBIT = "JETS DEBIT";


    protected static final String JETS_ROYAL_BANK_OF_TRINIDAD_TOBAGO = "ROYAL BANK OF TRINIDAD & TOBAGO";
    protected static final String NCB_DEBIT = "NCB DEBIT";
    protected static final String JAMAICA_VISA_DEBIT = "JAMAICA VISA DEBIT";
    protected static final String RBC_VISA_DEBIT = "VISA Royal Bank of Canada";
    protected static final String SCOTIA_BANK_VISA_DEBIT = "VISA Scotia Bank";
    protected static final String REPUBLIC_BANK_VISA_DEBIT = "VISA Republic Bank";
    protected static final String NCB_KEYCARD = "NCB KEYCARD";

    protected static final String FIRST_CITIZENS_BANK_VISA_DEBIT = "VISA First Citizens";

    /**
     * Method that helps to identify if card type is that of custom bin ranges
     *
     * @param cardType - Name of the card to be checked
     * @return - true if match found. false otherwise
     */
    private static boolean checkCustomBinRage(String cardType) {
        // Exact, case-sensitive match against each of the 21 issuer names declared above; a null
        // name yields false rather than throwing.
        return cardType != null && (cardType.equals(LINX)
                ||cardType.equals(NCB_DEBIT)
                ||cardType.equals(JETS_DEBIT)
                ||cardType.equals(JETS_DEBIT_BANK_OF_NOVA_SCOTIA)
                ||cardType.equals(JETS_BNS)
                ||cardType.equals(JETS_BNS_JAMAICA)
                ||cardType.equals(JETS_CAPITAL_AND_CREDIT_BANK)
                ||cardType.equals(JETS_CIBC_JAMAICA_DEBIT_CARD)
                ||cardType.equals(JETS_JAMAICA_CO_OP_CREDIT_UNION)
                ||cardType.equals(JETS_JAMAICA_NATIONAL_BLDG_SOCIETY)
                ||cardType.equals(JETS_ROYAL_BANK_OF_TRINIDAD_TOBAGO)
                ||cardType.equals(JETS_TRAFALGAR_COMMERCIAL_BANK)
                ||cardType.equals(JETS_VICTORIA_MUTUAL_BLDG_SOC)
                ||cardType.equals(JAMAICA_VISA_DEBIT)
                ||cardType.equals(RBC_VISA_DEBIT)
                ||cardType.equals(SCOTIA_BANK_VISA_DEBIT)
                ||cardType.equals(REPUBLIC_BANK_VISA_DEBIT)
                ||cardType.equals(NCB_KEYCARD)
                ||cardType.equals(FIRST_CITIZENS_BANK_VISA_DEBIT)
                ||cardType.equals(VISA_DEBIT_TT_UNIT_TRUST_USD)
                ||cardType.equals(VISA_DEBIT_TT_UNIT_TRUST_TTD));
    }

    public static boolean isBINBlocked(String bin) {
        try {
            if (blockedBINs == null) {
                // The lenient Gson reader turns the JSON into a raw map. Any failure in this
                // block, including a "blocked" value that is not an ArrayList, falls to the catch
                // and reports the BIN as not blocked.
                HashMap binConfig = FileUtils.deserializeFromFile(R.raw.binconfiguration, HashMap.class);
                if (binConfig != null && binConfig.containsKey("blocked"))
                    blockedBINs = (ArrayList<String>) binConfig.get("blocked");
                else
                    return false;
            }


            // Matching uses String.equals on whole entries, so a BIN counts as blocked only when
            // it equals a listed entry exactly, not when it merely starts with one.
            return blockedBINs.contains(bin);
        } catch (Exception e) {
            // Eat it
            return false;
        }
    }


    public static boolean isPinDebitCard(String bin) {
        boolean isPinDebitCard = false;
        // A null BIN is not passed to either lookup.
        if (bin == null) {
            return false;
        }

        // Check both the CoreUtil and the CreditCardFactory card types
        String jetsCardType = CoreUtil.cardTypeBasedOnBin(bin);
        isPinDebitCard = checkCustomBinRage(jetsCardType);

        // A match from the CoreUtil lookup ends the check without consulting the second source.
        if (isPinDebitCard) {
            return isPinDebitCard;
        }

        // Reached only when the CoreUtil name is not a listed issuer, so a BIN counts as PIN debit
        // if either source gives a listed name.
        String cardType = CreditCardFactory.getCardTypeFromBin(bin);
        isPinDebitCard = checkCustomBinRage(cardType);

        return isPinDebitCard;
    }

}
