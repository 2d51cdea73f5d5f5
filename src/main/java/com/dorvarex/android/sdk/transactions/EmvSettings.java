/*
 * Plain holder for three nullable EMV options: a quick chip option number and flags to disable
 * quick chip and to enable an accessible PIN pad. A null value means the option was never set,
 * since no defaults are applied.
 */
package com.dorvarex.android.sdk.transactions;

public class EmvSettings {

    /**
     * Package-private, so same-package code can set these fields without the setters.
     */
    Integer quickChipOption;

    public Integer getQuickChipOption() {
        return quickChipOption;
    }

    Boolean disableQuickChip;

    Boolean isAccessiblePINPad;

    public Boolean getAccessiblePINPad() {
        return isAccessiblePINPad;
    }

    public Boolean getDisableQuickChip() {
        return disableQuickChip;
    }

    public void setQuickChipOption(Integer quickChipOption) {
        this.quickChipOption = quickChipOption;
    }

    public void setDisableQuickChip(Boolean disableQuickChip) {
        this.disableQuickChip = disableQuickChip;
    }
    public void setAccessiblePINPad(Boolean accessiblePINPad) {
        isAccessiblePINPad = accessiblePINPad;
    }
}
