/*
 * Builds, once at class initialization, a lookup table from four EMV commands (start transaction,
 * transaction data, complete transaction, transaction stop) to the set of Parameter entries each
 * command can carry, with each entry paired with a boolean flag. The static block fills one new
 * HashSet per command and puts it into the shared map under its Command key, so the map is fully
 * populated before any code can read it. The map is a raw HashMap, so callers get Object back and
 * must cast to the set type. Asking for a command with no entry returns null from get. Every one
 * of the four sets holds Parameter.Command with its flag set to true.
 */
package com.valnetia.roamreaderunifiedapi.emvreaders;

import com.valnetia.roamreaderunifiedapi.constants.Command;
import com.valnetia.roamreaderunifiedapi.constants.Parameter;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Final and package-private with only a static member, so the table is reachable only from this
 * package and the class is never instantiated or extended for its state.
 */
final class EmvParameterSets{

    // Parameter sets accepted by each EMV command
    public static final HashMap parametersByCommand = new HashMap();
    static {
        // Start-transaction set of 48 entries. Only four carry true (Command,
        // TransactionCurrencyCode, TransactionType and TransactionDate), and the other 44 carry
        // false. A HashSet keeps no insertion order, so iterating it will not reproduce this
        // listing order.
        HashSet<ParameterFlag> parameterFlagSet = new HashSet<>();
        parameterFlagSet.add(new ParameterFlag(Parameter.Command, true));
        parameterFlagSet.add(new ParameterFlag(Parameter.TransactionCurrencyCode, true));
        parameterFlagSet.add(new ParameterFlag(Parameter.TransactionType, true));
        // Both the numeric and the binary form of the authorized and other amounts are listed, all
        // four with false, so neither form is singled out by the flag.
        parameterFlagSet.add(new ParameterFlag(Parameter.AmountAuthorizedNumeric, false));
        parameterFlagSet.add(new ParameterFlag(Parameter.AmountAuthorizedBinary, false));
        parameterFlagSet.add(new ParameterFlag(Parameter.AmountOtherNumeric, false));
        parameterFlagSet.add(new ParameterFlag(Parameter.AmountOtherBinary, false));
        parameterFlagSet.add(new ParameterFlag(Parameter.TransactionCurrencyExponent, false));
        // TransactionDate is flagged true here, while TransactionTime further down carries false.
        parameterFlagSet.add(new ParameterFlag(Parameter.TransactionDate, true));
        parameterFlagSet.add(new ParameterFlag(Parameter.AcquirerIdentifier, false));
        parameterFlagSet.add(new ParameterFlag(Parameter.MerchantCategoryCode, false));
        parameterFlagSet.add(new ParameterFlag(Parameter.MerchantIdentifier, false));
        parameterFlagSet.add(new ParameterFlag(Parameter.TerminalCountryCode, false));
        parameterFlagSet.add(new ParameterFlag(Parameter.TerminalIdentification, false));
        parameterFlagSet.add(new ParameterFlag(Parameter.TerminalRiskManagementData, false));
        parameterFlagSet.add(new ParameterFlag(Parameter.TransactionTime, false));
        parameterFlagSet.add(new ParameterFlag(Parameter.TerminalCapabilities, false));
        parameterFlagSet.add(new ParameterFlag(Parameter.TerminalType, false));
        parameterFlagSet.add(new ParameterFlag(Parameter.POSEntryMode, false));
        parameterFlagSet.add(new ParameterFlag(Parameter.AmountReferenceCurrency, false));
        parameterFlagSet.add(new ParameterFlag(Parameter.TransactionReferenceCurrency, false));
        parameterFlagSet.add(new ParameterFlag(Parameter.TransactionReferenceCurrencyExponent, false));
        parameterFlagSet.add(new ParameterFlag(Parameter.AdditionalTerminalCapabilities, false));
        parameterFlagSet.add(new ParameterFlag(Parameter.TransactionSequenceCounter, false));
        parameterFlagSet.add(new ParameterFlag(Parameter.DefaultValueForDDOL, false));
        parameterFlagSet.add(new ParameterFlag(Parameter.DefaultValueForTDOL, false));
        parameterFlagSet.add(new ParameterFlag(Parameter.AuthorizationResponseCodeList, false));
        parameterFlagSet.add(new ParameterFlag(Parameter.TerminalConfiguration, false));
        parameterFlagSet.add(new ParameterFlag(Parameter.OverallContactlessTransactionLimit, false));
        parameterFlagSet.add(new ParameterFlag(Parameter.PINEntryDisplayPromptString, false));
        parameterFlagSet.add(new ParameterFlag(Parameter.ExtraProgressMessageFlag, false));
        parameterFlagSet.add(new ParameterFlag(Parameter.RetryConfigurationFlag, false));
        parameterFlagSet.add(new ParameterFlag(Parameter.AcquirerExclusionList, false));
        parameterFlagSet.add(new ParameterFlag(Parameter.TransactionClass, false));
        // KSN and EncryptedTrack appear in three of the four sets, each time as a separate
        // ParameterFlag object and each time with false; the stop set has neither.
        parameterFlagSet.add(new ParameterFlag(Parameter.KSN, false));
        parameterFlagSet.add(new ParameterFlag(Parameter.EncryptedTrack, false));
        parameterFlagSet.add(new ParameterFlag(Parameter.OnlinePINBlockKeyLocator, false));
        parameterFlagSet.add(new ParameterFlag(Parameter.OnlinePINBlockFormat, false));
        parameterFlagSet.add(new ParameterFlag(Parameter.P2Field, false));
        parameterFlagSet.add(new ParameterFlag(Parameter.GenerateACControl, false));
        parameterFlagSet.add(new ParameterFlag(Parameter.TerminalApplicationVersionNumber, false));
        parameterFlagSet.add(new ParameterFlag(Parameter.P1, false));
        parameterFlagSet.add(new ParameterFlag(Parameter.Q1, false));
        parameterFlagSet.add(new ParameterFlag(Parameter.TransactionCategoryCode, false));
        parameterFlagSet.add(new ParameterFlag(Parameter.R1, false));
        parameterFlagSet.add(new ParameterFlag(Parameter.OnlinePINKeyLocator, false));
        parameterFlagSet.add(new ParameterFlag(Parameter.W1, false));
        parameterFlagSet.add(new ParameterFlag(Parameter.PinByPassCFG, false));
        // Registered under EMVStartTransaction. Each command gets its own set variable, so filling
        // the later sets leaves this one unchanged.
        parametersByCommand.put(Command.EMVStartTransaction,parameterFlagSet);

        // Transaction-data set of 28 entries. Eight carry true: Command, TerminalFloorLimit,
        // ThresholdValue, TargetPercentage, Maximumtargetpercentage and the three terminal action
        // codes. The remaining 20 carry false.
        HashSet<ParameterFlag> parameterFlagSet1 = new HashSet<>();
        parameterFlagSet1.add(new ParameterFlag(Parameter.Command, true));
        parameterFlagSet1.add(new ParameterFlag(Parameter.AmountAuthorizedBinary, false));
        parameterFlagSet1.add(new ParameterFlag(Parameter.AmountAuthorizedNumeric, false));
        parameterFlagSet1.add(new ParameterFlag(Parameter.AmountOtherBinary, false));
        parameterFlagSet1.add(new ParameterFlag(Parameter.AmountOtherNumeric, false));
        parameterFlagSet1.add(new ParameterFlag(Parameter.AmountOfLasttransactionWithSameCard, false));
        parameterFlagSet1.add(new ParameterFlag(Parameter.CardIsInTheHotlist, false));
        parameterFlagSet1.add(new ParameterFlag(Parameter.TransactionForcedOnline, false));
        parameterFlagSet1.add(new ParameterFlag(Parameter.TerminalCountryCode, false));
        // Of the run from TerminalFloorLimit to TerminalActionCodeOnline, every entry is true
        // except TerminalCapabilities, which stays false.
        parameterFlagSet1.add(new ParameterFlag(Parameter.TerminalFloorLimit, true));
        parameterFlagSet1.add(new ParameterFlag(Parameter.TerminalCapabilities, false));
        parameterFlagSet1.add(new ParameterFlag(Parameter.ThresholdValue, true));
        parameterFlagSet1.add(new ParameterFlag(Parameter.TargetPercentage, true));
        parameterFlagSet1.add(new ParameterFlag(Parameter.Maximumtargetpercentage, true));
        parameterFlagSet1.add(new ParameterFlag(Parameter.TerminalActionCodeDefault, true));
        parameterFlagSet1.add(new ParameterFlag(Parameter.TerminalActionCodeDenial, true));
        parameterFlagSet1.add(new ParameterFlag(Parameter.TerminalActionCodeOnline, true));
        parameterFlagSet1.add(new ParameterFlag(Parameter.DefaultValueForDDOL, false));
        parameterFlagSet1.add(new ParameterFlag(Parameter.DefaultValueForTDOL, false));
        parameterFlagSet1.add(new ParameterFlag(Parameter.PINEntryDisplayPromptString, false));
        parameterFlagSet1.add(new ParameterFlag(Parameter.VerificationonlyTransactionFlag, false));
        parameterFlagSet1.add(new ParameterFlag(Parameter.MasterSessionKeyLocator, false));
        parameterFlagSet1.add(new ParameterFlag(Parameter.OnlinePINBlockKeyLocator, false));
        parameterFlagSet1.add(new ParameterFlag(Parameter.OnlinePINBlockFormat, false));
        parameterFlagSet1.add(new ParameterFlag(Parameter.KSN, false));
        parameterFlagSet1.add(new ParameterFlag(Parameter.EncryptedTrack, false));
        parameterFlagSet1.add(new ParameterFlag(Parameter.OnlinePINKeyLocator, false));
        parameterFlagSet1.add(new ParameterFlag(Parameter.PinByPassCFG, false));
        // Registered under EMVTransactionData. The start-transaction set and this one share
        // parameters such as TerminalCountryCode and the DDOL/TDOL defaults, but as distinct
        // objects in distinct sets.
        parametersByCommand.put(Command.EMVTransactionData,parameterFlagSet1);

        // Complete-transaction set of 14 entries. Only Command and ResultofOnlineProcess carry
        // true, and the 12 issuer-response, script, amount and key-related entries carry false.
        HashSet<ParameterFlag> parameterFlagSet2 = new HashSet<>();
        parameterFlagSet2.add(new ParameterFlag(Parameter.Command, true));
        // ResultofOnlineProcess is the only true entry besides Command in this set.
        parameterFlagSet2.add(new ParameterFlag(Parameter.ResultofOnlineProcess, true));
        parameterFlagSet2.add(new ParameterFlag(Parameter.IssuerScript1, false));
        parameterFlagSet2.add(new ParameterFlag(Parameter.IssuerScript2, false));
        parameterFlagSet2.add(new ParameterFlag(Parameter.WrapperforIssuerScriptTagWithIncorrectLength, false));
        parameterFlagSet2.add(new ParameterFlag(Parameter.AuthorizationCode, false));
        parameterFlagSet2.add(new ParameterFlag(Parameter.AuthorizationResponseCode, false));
        parameterFlagSet2.add(new ParameterFlag(Parameter.IssuerAuthenticationData, false));
        parameterFlagSet2.add(new ParameterFlag(Parameter.AuthorizationResponseCodeList, false));
        parameterFlagSet2.add(new ParameterFlag(Parameter.KSN, false));
        parameterFlagSet2.add(new ParameterFlag(Parameter.EncryptedTrack, false));
        parameterFlagSet2.add(new ParameterFlag(Parameter.AmountAuthorizedBinary, false));
        parameterFlagSet2.add(new ParameterFlag(Parameter.AmountAuthorizedNumeric, false));
        parameterFlagSet2.add(new ParameterFlag(Parameter.GenerateACControl, false));
        // Registered under EMVCompleteTransaction; the next set begins right after it with no
        // separating line.
        parametersByCommand.put(Command.EMVCompleteTransaction,parameterFlagSet2);
        // Stop set with three entries. Command is true, and the alternate remove-card message and
        // the contactless signature check result are false.
        HashSet<ParameterFlag> parameterFlagSet3 = new HashSet<>();
        parameterFlagSet3.add(new ParameterFlag(Parameter.Command, true));
        parameterFlagSet3.add(new ParameterFlag(Parameter.AlternateMessageForRemoveCardPrompt, false));
        parameterFlagSet3.add(new ParameterFlag(Parameter.ContactlessSignatureCheckResult, false));
        // Last put of the static block, which leaves the map holding exactly four keys.
        parametersByCommand.put(Command.EMVTransactionStop,parameterFlagSet3);
    }

}
