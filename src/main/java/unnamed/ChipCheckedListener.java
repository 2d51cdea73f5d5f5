/*
 * Forwards a check-state change on a Chip to up to two listeners read from the chip's fields A and
 * z, in that order, and skips any that is null.
 */
package unnamed;

import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;
import com.google.android.material.internal.MaterialCheckable;

public final class ChipCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final Chip chip;

    public ChipCheckedListener(Chip chip) {
        this.chip = chip;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Chip chip = this.chip;
        MaterialCheckable.OnCheckedChangeListener onCheckedChangeListener = chip.A;
        if (onCheckedChangeListener != null) {
            // The first listener receives the chip itself, while the second receives the
            // compoundButton argument.
            onCheckedChangeListener.a(chip, isChecked);
        }
        CompoundButton.OnCheckedChangeListener compoundListener = chip.z;
        if (compoundListener != null) {
            compoundListener.onCheckedChanged(compoundButton, isChecked);
        }
    }
}
