/*
 * Applies terminal settings downloaded as CoreSettings to the local configuration.
 * applyDownloadedTerminalSettings passes the tax list and then the tip list to two rebuild
 * methods. Each rebuild wraps the terminal configuration in a ConfigurationHelper, and also the
 * operator configuration when an operator with a configuration exists. It then clears that
 * helper's list and adds one new line item per downloaded entry to each wrapped configuration.
 */
package com.dorvarex.android.sdk.endpoints.worldnet;

import com.dorvarex.android.sdk.Terminal;
import com.dorvarex.android.sdk.configuration.Configuration;
import com.dorvarex.android.sdk.configuration.ConfigurationHelper;
import com.dorvarex.android.sdk.models.SurchargeCalculationMethod;
import com.dorvarex.android.sdk.models.TaxLineItem;
import com.dorvarex.android.sdk.models.TipLineItem;
import com.dorvarex.android.sdk.util.Amount;
import com.elvevo.core.CoreSetting;
import com.elvevo.core.CoreSettings;
import com.elvevo.core.CoreTax;
import com.elvevo.core.CoreTip;
import com.elvevo.core.common.enums.TipType;

import java.util.ArrayList;

public class WorldnetEndpointConfigurationManager
{
    public static void applyDownloadedTerminalSettings(CoreSettings downloadedTerminalSettings)
    {
        if(downloadedTerminalSettings == null)
        {
            return;
        }

        // Taxes are rebuilt before tips. Each rebuild leaves its existing list untouched when the
        // downloaded list is null or empty, so an empty download never wipes current rates or
        // options.
        updateDefaultTaxList(downloadedTerminalSettings.taxes);
        updateDefaultTipList(downloadedTerminalSettings.tips);

        Terminal.getInstance().getConfiguration();
        if (Terminal.getInstance().getOperator() != null)
        {
            Terminal.getInstance().getOperator().getConfiguration();
        }
    }


    /**
     * Returns null without changing any configuration when no taxes are sent. Otherwise it returns
     * the items it added, in download order.
     */
    private static ArrayList<TaxLineItem> updateDefaultTaxList(ArrayList<CoreSetting> responseTaxList)
    {
        // bail if no tax rates sent
        if (responseTaxList == null || responseTaxList.size() == 0)
        {
            return null;
        }

        Configuration configuration = Terminal.getInstance().getConfiguration();
        ConfigurationHelper configurationHelper = new ConfigurationHelper(configuration);

        // The operator helper is built only when both the operator and its configuration are
        // non-null. A null here turns every later operator step into a no-op.
        ConfigurationHelper configurationHelperOD = (Terminal.getInstance().getOperator() != null && Terminal.getInstance().getOperator().getConfiguration() != null) ? new ConfigurationHelper(Terminal.getInstance().getOperator().getConfiguration()) : null;

        configurationHelper.taxRates.clear();
        if (configurationHelperOD != null)
        {
            configurationHelperOD.taxRates.clear();
        }

        TaxLineItem taxLine;
        ArrayList<TaxLineItem> consolidatedList = new ArrayList<TaxLineItem>();

        for (CoreSetting entry : responseTaxList)
        {
            // Each entry must be a CoreTax, or the cast throws ClassCastException after both tax
            // lists have already been cleared.
            CoreTax coreTaxItem = (CoreTax)entry;

            taxLine = new TaxLineItem();

            taxLine.rate = new Amount("null%");
            taxLine.name = null;

            consolidatedList.add(taxLine);

            configurationHelper.addTaxRate(taxLine);

            if (configurationHelperOD != null)
            {
                configurationHelperOD.addTaxRate(taxLine);
            }
        }

        return consolidatedList;
    }


    /**
     * Follows the same contract as the tax method: null or empty input returns null and keeps the
     * existing tip options.
     */
    private static ArrayList<TipLineItem> updateDefaultTipList(ArrayList<CoreSetting> responseTipList)
    {
        // bail if no tip items sent
        if (responseTipList == null || responseTipList.size() == 0)
        {
            return null;
        }

        ConfigurationHelper configurationHelper = new ConfigurationHelper(Terminal.getInstance().getConfiguration());

        ConfigurationHelper configurationHelperOD = (Terminal.getInstance().getOperator() != null && Terminal.getInstance().getOperator().getConfiguration() != null) ? new ConfigurationHelper(Terminal.getInstance().getOperator().getConfiguration()) : null;

        // clean the gratuity list so we can repopulate with returned items
        configurationHelper.tipOptions.clear();
        if(configurationHelperOD != null)
        {
            configurationHelperOD.tipOptions.clear();
        }

        TipLineItem tipLine;
        ArrayList<TipLineItem> consolidatedList = new ArrayList<TipLineItem>();

        for (CoreSetting entry : responseTipList)
        {
            // Entries must be CoreTip instances, or the cast throws after the tip lists were
            // cleared.
            CoreTip coreTip = (CoreTip)entry;

            tipLine = new TipLineItem();

            // Any type other than FIXED_AMOUNT, including null, is treated as a percentage, so an
            // amount of 15 becomes Amount("15%"). A fixed amount is passed unchanged and marked
            // FLAT_RATE, while percentage items keep TipLineItem's default calculationMethod.
            if (coreTip.tipType != TipType.FIXED_AMOUNT)
            {
                tipLine.type = "Percentage";
                tipLine.rate = new Amount(coreTip.amount + "%");
            }
            else
            {
                tipLine.type = "Fixed";
                tipLine.rate = new Amount(coreTip.amount);
                tipLine.calculationMethod = SurchargeCalculationMethod.FLAT_RATE;
            }

            consolidatedList.add(tipLine);
            configurationHelper.addTipOption(tipLine);

            if(configurationHelperOD != null)
            {
                configurationHelperOD.addTipOption(tipLine);
            }

        }
        return consolidatedList;
    }

}
