/*
 * Holds a single POS device configuration flag, quickChip, which can be set to any Boolean,
 * including null, through setQuickChipEnabled. Equality, hashing and the text form each depend on
 * that one value.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;

import io.swagger.annotations.ApiModel;

import java.util.Date;
import java.util.Objects;

@ApiModel(description = "Information about the POS device configurations.")
public class DeviceConfig implements ModelInterface {

    @Override
    public final void onDate(Date startDate) {
    }

    /**
     * Starts as false. The field is public and the setter accepts null, which toString prints as
     * the word null.
     */
    public Boolean quickChip = false;

    @Override
    public final boolean equals(java.lang.Object o) {
        if(this == o) return true;
        if(o == null || getClass() != o.getClass()) return false;
        DeviceConfig deviceConfig = (DeviceConfig)o;
        return Objects.equals(this.quickChip, deviceConfig.quickChip);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(quickChip);
    }

    @Override
    public final String toString() {
        return "class DeviceConfig {\n" +
                "    quickChip: " +  (quickChip == null ? "null" : quickChip.toString().replace("\n", "\n    ")) + "\n" +
                "}";
    }

    public void setQuickChipEnabled(Boolean quickChip) { this.quickChip = quickChip; }
}
