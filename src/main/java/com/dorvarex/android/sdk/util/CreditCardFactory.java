/*
 * Classifies a card number by its leading digits into a type string, and turns type codes into
 * display names. getCardTypeFromBin parses prefixes of one to six digits and asks
 * checkCustomBinRanges for exact six-digit matches first. It then tries a fixed chain of prefix
 * rules in order, and the first rule that matches decides the result. Results come in two styles:
 * underscore codes such as MASTERCARD_DEBIT from the chain, and spaced names from the custom
 * table. getFriendlyName maps some underscore codes to shorter labels and passes every other
 * string through.
 */
package com.dorvarex.android.sdk.util;

public abstract  class CreditCardFactory {
	
	static public String getCardTypeFromBin(String bin){
		try{
            // Every prefix is parsed before any rule runs, so each call needs six characters the
            // parsers accept even when the first digit alone would decide; "4111" is too short and
            // returns "NONE".
            String firstDigit = bin.substring(0, 1);
            int fourDigits = Integer.parseInt(bin.substring(0, 4));
            int secondDigit = Integer.parseInt(bin.substring(1, 2));
            int firstTwoDigits = Integer.parseInt(bin.substring(0, 2));
            int firstThreeDigits = Integer.parseInt(bin.substring(0, 3));
            long fiveDigits = Long.parseLong(bin.substring(0, 5));
            long sixDigits = Long.parseLong(bin.substring(0, 6));

            //check if the card is in a custom range used by a bank, before other checks
            String customRangeCheck = checkCustomBinRanges(sixDigits);
            if(customRangeCheck != null)
                return customRangeCheck;

			// Rules are tried top to bottom and a BIN takes the first match; a BIN starting 3090
			// returns MASTERCARD because the range 3088-3094 is checked before the DINERS rule for
			// prefix 30, while 3095 falls past that range and reaches DINERS.
			if(firstDigit.equals("4")) 		    		// VISA
				return "VISA";
			else if(firstDigit.equals("3")
					&& (secondDigit == 4 || secondDigit == 7)) // AMERICAN EXPRESS
				return "AMEX";
			else if((firstDigit.equals("6") && secondDigit == 5) ||  // DISCOVER
					fourDigits == 6011)
				return "DISCOVER";
			else if(sixDigits == 100383   ||
					sixDigits == 201282   ||
				 	((fourDigits >= 3088  && fourDigits <= 3094) ||
					 (fourDigits >= 3096  && fourDigits <= 3102) ||
					 (fourDigits >= 3112  && fourDigits <= 3120) ||
					 (fourDigits >= 3158  && fourDigits <= 3159) ||
					 (fourDigits >= 3337  && fourDigits <= 3349) ||
					 (fourDigits >= 3528  && fourDigits <= 3589) ||
					 (fourDigits >= 5100  && fourDigits <= 5699)))
			{
				// The enclosing group holds two exact BINs and several four-digit ranges,
				// including 5100-5699, and each BIN in it is reported as a Mastercard type; only
				// these six-digit sub-ranges make it MASTERCARD_DEBIT, e.g. 510300 has prefix 5103
				// and lies in 510250-510399.
				if(sixDigits >= 510250 && sixDigits <= 510399 ||
					sixDigits >= 510550 && sixDigits <= 511204 ||
					sixDigits >= 511215 && sixDigits <= 511314 ||
					sixDigits >= 511750 && sixDigits <= 511999 ||
					sixDigits >= 512965 && sixDigits <= 512999 ||
					sixDigits >= 514130 && sixDigits <= 514730 ||
					sixDigits >= 514741 && sixDigits <= 514860 ||
					sixDigits >= 514961 && sixDigits <= 515430 ||
					sixDigits >= 515461 && sixDigits <= 515585 ||
					sixDigits >= 515910 && sixDigits <= 515999 ||
					sixDigits >= 516400 && sixDigits <= 516439 ||
					sixDigits >= 516680 && sixDigits <= 516729 ||
					sixDigits >= 517542 && sixDigits <= 517581 ||
					sixDigits >= 517860 && sixDigits <= 517909 ||
					sixDigits >= 519031 && sixDigits <= 519105 ||
					sixDigits >= 519635 && sixDigits <= 519694 ||
					sixDigits >= 520512 && sixDigits <= 520601 ||
					sixDigits >= 520811 && sixDigits <= 520830 ||
					sixDigits >= 521400 && sixDigits <= 521449 ||
					sixDigits >= 521681 && sixDigits <= 521755 ||
					sixDigits >= 523802 && sixDigits <= 523899 ||
					sixDigits >= 526234 && sixDigits <= 526263 ||
					sixDigits >= 526400 && sixDigits <= 526499 ||
					sixDigits >= 526701 && sixDigits <= 526710 ||
					sixDigits >= 527470 && sixDigits <= 527494 ||
					sixDigits >= 527505 && sixDigits <= 527524 ||
					sixDigits >= 527812 && sixDigits <= 527881 ||
					sixDigits >= 528100 && sixDigits <= 528149 ||
					sixDigits >= 528420 && sixDigits <= 528449 ||
					sixDigits >= 528480 && sixDigits <= 528499 ||
					sixDigits >= 528710 && sixDigits <= 528789 ||
					sixDigits >= 528960 && sixDigits <= 528999 ||
					sixDigits >= 529350 && sixDigits <= 529399 ||
					sixDigits >= 530060 && sixDigits <= 530069 ||
					sixDigits >= 530730 && sixDigits <= 530754 ||
					sixDigits >= 531190 && sixDigits <= 531199 ||
					sixDigits >= 531250 && sixDigits <= 531279 ||
					sixDigits >= 531360 && sixDigits <= 531369 ||
					sixDigits >= 531800 && sixDigits <= 531839 ||
					sixDigits >= 531870 && sixDigits <= 531919 ||
					sixDigits >= 532200 && sixDigits <= 532299 ||
					sixDigits >= 532980 && sixDigits <= 532999 ||
					sixDigits >= 533041 && sixDigits <= 533100 ||
					sixDigits >= 533230 && sixDigits <= 533289 ||
					sixDigits >= 533990 && sixDigits <= 534089 ||
					sixDigits >= 534720 && sixDigits <= 534759 ||
					sixDigits >= 534770 && sixDigits <= 534799 ||
					sixDigits >= 534820 && sixDigits <= 534909 ||
					sixDigits >= 534931 && sixDigits <= 534975 ||
					sixDigits >= 534984 && sixDigits <= 535013 ||
					sixDigits >= 535920 && sixDigits <= 535969 ||
					sixDigits >= 537010 && sixDigits <= 537079 ||
					sixDigits >= 537150 && sixDigits <= 537199 ||
					sixDigits >= 539282 && sixDigits <= 539363 ||
					sixDigits >= 539740 && sixDigits <= 539809 ||
					sixDigits >= 539920 && sixDigits <= 539959 ||
					sixDigits >= 539970 && sixDigits <= 539999 ||
					sixDigits >= 540310 && sixDigits <= 540399 ||
					sixDigits >= 546101 && sixDigits <= 546250 ||
					sixDigits >= 546351 && sixDigits <= 546450 ||
					sixDigits >= 546501 && sixDigits <= 546550 ||
					sixDigits >= 548006 && sixDigits <= 548018 ||
					sixDigits >= 549170 && sixDigits <= 549190 ||
					sixDigits >= 549749 && sixDigits <= 549798 ||
					sixDigits >= 550700 && sixDigits <= 550998 ||
					sixDigits >= 551000 && sixDigits <= 551999 ||
					sixDigits >= 553700 && sixDigits <= 553999 ||
					sixDigits >= 554310 && sixDigits <= 554349 ||
					sixDigits >= 555920 && sixDigits <= 555949 ||
					sixDigits >= 557117 && sixDigits <= 557311 ||
					sixDigits >= 557550 && sixDigits <= 557699 ||
					sixDigits >= 558000 && sixDigits <= 558249 ||
					sixDigits >= 559000 && sixDigits <= 559044)
					return "MASTERCARD_DEBIT";
				// BINs in the group that miss every debit sub-range end here, e.g. 520000, which
				// lies between 519694 and 520512.
				return "MASTERCARD";
			}
			else if(secondDigit >= 1 && secondDigit <= 5
					&& firstDigit.equals("5"))	// MASTERCARD
				return "MASTERCARD";
            //Argentinian debit/credit card - Argencard
            else if(sixDigits == 501105L)
                return "TARJETA_ARGENCARD";
            else if (sixDigits >= 501090 && sixDigits <= 501109)
                return "TARJETA_ARGENCARD";
            //range 589657, 603522, 604201-604400 for TARJETA CABAL
            else if (sixDigits == 589657
                    || sixDigits == 603522
                    || (sixDigits >= 604201 && sixDigits <= 604400))
                return "TARJETA_CABAL";
            //range 603493 for TARJETA MAS
            else if (sixDigits == 603493L)
                return "TARJETA_MAS";
            //range 600001, 627180 for TARJETA CMR FALABELLA
            else if (sixDigits == 600001L || sixDigits == 627180L)
                return "TARJETA_CMR_FALABELLA";
            else if (firstTwoDigits == 30
                    || firstTwoDigits == 36
                    || firstTwoDigits == 38
                    || fiveDigits == 60110
                    || (fiveDigits >= 60112
                    && fiveDigits <= 60114)
                    || sixDigits == 601174
                    || (sixDigits >= 601177
                    && sixDigits <= 601179)
                    || (sixDigits >= 601186
                    && sixDigits <= 601199)
                    || (firstThreeDigits >= 644
                    && firstThreeDigits <= 649)
                    || firstTwoDigits == 65)
				return "DINERS";
			else if(firstThreeDigits == 777)
				return "NCB_KEYCARD";
            else
                return "NONE";
		}
		catch(Exception e){
			// Null input, fewer than six characters, or a prefix the parsers reject, such as a
			// space within the first six characters, all end here and read the same as an unknown
			// BIN.
			return "NONE";
		}
	}

    /**
     * Matching is exact and case-sensitive through compareTo, and a null cardType throws
     * NullPointerException; "NONE" is shown as "CREDIT CARD", and any unlisted string, including
     * VISA and the custom bank names, is returned unchanged.
     */
    public static String getFriendlyName(String cardType){
        if (cardType.compareTo("TARJETA_CMR_FALABELLA") == 0)
            return "CMR falabella";
        else if (cardType.compareTo("TARJETA_ARGENCARD") == 0)
            return "Argencard";
        else if (cardType.compareTo("TARJETA_CABAL") == 0)
            return "Cabal";
        else if (cardType.compareTo("TARJETA_LIDER") == 0)
            return "Lider";
        else if (cardType.compareTo("TARJETA_MAS") == 0)
            return "MAS";
        else if (cardType.compareTo("MASTERCARD_DEBIT") == 0)
            return "MC DEBIT";
        else if (cardType.compareTo("VISA_DEBIT") == 0)
            return "VISA DEBIT";
        else if (cardType.compareTo("DINERS") == 0)
            return "DINERS CLUB";
        else if (cardType.compareTo("NONE") == 0)
            return "CREDIT CARD";

        return cardType;

    }

    /**
     * Each check is an exact match on the six-digit BIN, and null means no match, so
     * getCardTypeFromBin goes on to its prefix rules; 777777 yields "NCB KEYCARD" here before the
     * NCB_KEYCARD rule for prefix 777 can run.
     */
    private static String checkCustomBinRanges(long bin)
    {
        //NCB range checks
        if(bin == 669001)
            return "NCB DEBIT";
        else if(bin == 777777)
            return "NCB KEYCARD";

        //BNS range checks
        else if(bin == 453690 || bin == 430390 || bin == 453785)
            return "BANK OF NOVA SCOTIA";
        else if(bin == 601802)
            return "BNS";
        else if(bin == 430321)
            return "BNS JAMAICA";

        //Capital & Credit Bank range check
        else if(bin == 639546)
            return "CAPITAL AND CREDIT BANK";

        //CIBC range check
        else if(bin == 601343)
            return "CIBC JAMAICA DEBIT CARD";

        //JCCU range check
        else if(bin == 601494)
            return "JAMAICA CO-OP CREDIT UNION";

        //JNBS range check
        else if(bin == 601376)
            return "JAMAICA NATIONAL BLDG SOCIETY";

        //RBTT range checks
        else if(bin == 601508 || bin == 589383)
            return "ROYAL BANK OF TRINIDAD & TOBAGO";

        //TCB range check
        else if(bin == 622015)
            return "TRAFALGAR COMMERCIAL BANK";

        //VMBS range check
        else if(bin == 601026)
            return "VICTORIA MUTUAL BLDG SOC";

        //VISA range checks
        else if(bin == 426367 || bin == 426368)
            return "JAMAICA VISA DEBIT";
        else if(bin == 423085 || bin == 423086)
            return "VISA First Citizens";
        else if(bin == 423052)
            return "VISA Republic Bank";
        else if(bin == 430332 || bin == 430395)
            return "VISA Scotia Bank";
        else if(bin == 434882 || bin == 434883 || bin == 434887)
            return "VISA Royal Bank of Canada";

        //LINX range check
        else if(bin == 589968 || bin == 453696 || bin == 589898 || bin == 601090 ||
                bin == 601810 || bin == 601405 || bin == 606322 || bin == 602041)
            return "LINX";

        //TT Unit Trust range checks
        else if(bin == 419167)
            return "Visa Debit TT Unit Trust TTD";
        else if(bin == 424708)
            return "Visa Debit TT Unit Trust USD";

            //if bin didn't match a custom case
        else
            return null;
    }

}
