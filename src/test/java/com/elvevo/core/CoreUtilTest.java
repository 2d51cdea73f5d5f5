/*
 * Checks how card brands are found from an AID and from a card number's leading digits, including
 * custom ranges that take precedence, and each brand's version string in hex form.
 */
package com.elvevo.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The card helpers the payments SDK calls while it prepares a ProPay EMV payload. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoreUtilTest {

    @After
    public void clearCustomRanges() {
        // customBinRanges is static, so it is reset after each test; otherwise a range set in one
        // test would change the brands found in the next.
        CoreUtil.customBinRanges = null;
    }

    @Test
    public void tapReadGetsBrandFromAidAndKernelVersionForDf79() {
        // A lower-case AID still gives VISA.
        String brand = CoreUtil.cardTypeBasedOnAid("a0000000031010");
        assertEquals("VISA", brand);
        // The version is compared hex encoded and upper-cased, so the check holds whichever letter
        // case the encoder returns.
        assertEquals("312E3031", CoreUtil.convertAsciiToHex(CoreUtil.getVersionBasedOnBrand(brand)).toUpperCase());

        String mastercard = CoreUtil.cardTypeBasedOnAid("A0000000041010");
        assertEquals("MASTERCARD", mastercard);
        assertEquals("312E30", CoreUtil.convertAsciiToHex(CoreUtil.getVersionBasedOnBrand(mastercard)).toUpperCase());
        // Reads other than tap send version 3.0
        assertEquals("332E30", CoreUtil.convertAsciiToHex("3.0").toUpperCase());
    }

    @Test
    public void aidPrefixesForDebitAndUnknownCards() {
        assertEquals(CoreUtil.VISA_DEBIT, CoreUtil.cardTypeBasedOnAid("A0000000031010020001"));
        assertEquals("MAESTRO", CoreUtil.cardTypeBasedOnAid("A0000000043060"));
        assertEquals("DISCOVER", CoreUtil.cardTypeBasedOnAid("A0000001523010"));
        // An AID that matches no known prefix gives null, not a default brand.
        assertNull(CoreUtil.cardTypeBasedOnAid("B0000000031010"));
    }

    @Test
    public void binRulesAndCustomRangesFirst() {
        assertEquals("VISA", CoreUtil.cardTypeBasedOnBin("411111"));
        assertEquals("MASTERCARD", CoreUtil.cardTypeBasedOnBin("222100"));
        assertEquals("AMEX", CoreUtil.cardTypeBasedOnBin("378282246310005"));
        assertEquals("DISCOVER", CoreUtil.cardTypeBasedOnBin("601111"));
        // Four digits match no rule although 411111 does, so the rules need more leading digits
        // than that.
        assertNull(CoreUtil.cardTypeBasedOnBin("4111"));

        // Custom ranges are written as prefix|name. A matching range wins over the built-in rule,
        // while 422222, which it does not match, still gets VISA.
        CoreUtil.customBinRanges = new String[]{"4111|Visa Debit TT Unit Trust USD"};
        assertEquals("Visa Debit TT Unit Trust USD", CoreUtil.cardTypeBasedOnBin("411111"));
        assertEquals("VISA", CoreUtil.cardTypeBasedOnBin("422222"));
    }
}
