package com.elvevo.core;

import com.elvevo.core.common.enums.TipType;

import java.math.BigDecimal;

/**
 * A setting that carries a tip amount as a BigDecimal and a TipType.
 */
public class CoreTip extends CoreSetting
{
    public BigDecimal amount;
    public TipType tipType;
}
