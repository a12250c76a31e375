/*
 * Relays checked-state changes from a button to whatever listener the wrapped chip holds when the
 * change happens, and does nothing when it holds none.
 */
package unnamed;

import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

/**
 * Forwards checked-state changes to the chip's own listener.
 */
public final class ChipCheckedChangeForwarder implements CompoundButton.OnCheckedChangeListener {
    public final Chip chip;
    public ChipCheckedChangeForwarder(Chip chip) {
        this.chip = chip;
    }
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        CompoundButton.OnCheckedChangeListener listener = chip.onCheckedChangeListener; // the chip's internal listener
        // The field is read on every change, so a listener set after construction is used.
        if (listener != null) {
            listener.onCheckedChanged(buttonView, isChecked);
        }
    }
}
