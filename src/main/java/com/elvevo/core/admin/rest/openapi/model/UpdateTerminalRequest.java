/*
 * Request model carrying two sets, terminal tips and terminal taxes, both null after construction.
 * Each chained setter assigns its set and returns this, so a call such as new
 * UpdateTerminalRequest().terminalTips(a).terminalTaxes(b) builds one instance. The getters return
 * the same references that were stored. equals, hashCode and toString read only these two sets.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;

import java.util.Date;
import java.util.Objects;
import java.util.Set;

import unnamed.ComposeHelpers;

public class UpdateTerminalRequest implements ModelInterface
{
    public Set terminalTips;
    public Set terminalTaxes;

    public UpdateTerminalRequest()
    {
        this.terminalTips = null;
        this.terminalTaxes = null;
    }

    @Override
    public final boolean equals(Object obj)
    {
        // Requires the same class, then compares both sets with Objects.equals, which accepts
        // nulls, so two fresh instances with both sets null are equal.
        return this == obj || obj != null && (getClass() != obj.getClass() ? false : Objects.equals(this.terminalTips, ((UpdateTerminalRequest) obj).terminalTips) && Objects.equals(this.terminalTaxes, ((UpdateTerminalRequest) obj).terminalTaxes));
    }

    @Override
    public final int hashCode()
    {
        // Hashes the same two sets that equals compares, so equal requests give equal hash codes.
        return Objects.hash(this.terminalTips, this.terminalTaxes);
    }

    @Override
    public final String toString()
    {
        // Each set's own text is indented by replacing every newline with a newline and four
        // spaces; a null set prints as null.
        return ComposeHelpers.appendTwoStrings(new StringBuilder("class UpdateTerminalRequest {\n").append("    terminalTips: ").append(this.terminalTips == null ? "null" : this.terminalTips.toString().replace("\n", "\n    ")).append("\n").append("    terminalTaxes: "), this.terminalTaxes == null ? "null" : this.terminalTaxes.toString().replace("\n", "\n    "), "\n}");
    }

    @Override
    public final void onDate(Date date)
    {
    }

    public Set<TerminalTip> getTerminalTips() { return terminalTips; }
    public UpdateTerminalRequest terminalTips(Set terminalTips) { this.terminalTips = terminalTips; return this; }
    public Set<TerminalTax> getTerminalTaxes() { return terminalTaxes; }
    public UpdateTerminalRequest terminalTaxes(Set terminalTaxes) { this.terminalTaxes = terminalTaxes; return this; }
}
