/*
 * Voucher model whose annotation documents manual-voucher EBT processing. No fields are held, so
 * every instance equals any other instance of this class, and toString prints approvalCode and
 * serialNumber as null.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;

import io.swagger.annotations.ApiModel;

import java.util.Date;
import java.util.Objects;

import unnamed.EncodingUtil;

@ApiModel(description = "Allows for processing EBT transactions using a manual voucher. This option is only available for EBT food stamp benefit accounts.")
public class Voucher implements ModelInterface
{
    @Override
    public final void onDate(Date date)
    {
    }

    @Override
    public final boolean equals(Object obj)
    {
        return this == obj || obj != null && getClass() == obj.getClass();
    }

    @Override
    public final int hashCode()
    {
        // Objects.hash over two nulls gives 31 * 31 = 961 for every instance.
        return Objects.hash(null, null);
    }

    @Override
    public final String toString()
    {
        return EncodingUtil.concat("class Voucher {\n    approvalCode: ", "null", "\n    serialNumber: ", "null", "\n}");
    }
}
