/*
 * Settings response holding users and terminals as untyped lists, extra settings by name, merchant
 * details, and lists of tip and tax settings.
 */
package com.elvevo.core;

import com.elvevo.core.common.ResponseJson;

import java.util.ArrayList;
import java.util.HashMap;

public class CoreSettings extends ResponseJson
{
    public ArrayList<Object> users;
    public ArrayList<Object> terminals;
    public HashMap<String, Object> extraSettings;
    public CoreMerchantDetails merchantDetails;
    /**
     * Declared as CoreSetting, so each element is typed only as the base class.
     */
    public ArrayList<CoreSetting> tips;
    public ArrayList<CoreSetting> taxes;
}
