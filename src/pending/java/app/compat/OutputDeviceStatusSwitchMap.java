/*
 * Holds a lookup array, indexed by OutputDeviceStatus ordinal, for switch statements.
 */
package app.compat;

import com.iab.omid.library.unity3d.adsession.OutputDeviceStatus;

/** Ordinal lookup table for switches over {@link OutputDeviceStatus}. */
public abstract class OutputDeviceStatusSwitchMap {
    /**
     * Sized to the enum's number of constants; every entry is 0 until the static block runs.
     */
    public static final int[] $SwitchMap$com$iab$omid$library$unity3d$adsession$OutputDeviceStatus = new int[OutputDeviceStatus.values().length];

    static {
        try {
            // Ordinal 0 maps to switch case 1; a caught NoSuchFieldError leaves that entry at 0.
            $SwitchMap$com$iab$omid$library$unity3d$adsession$OutputDeviceStatus[0] = 1;
        } catch (NoSuchFieldError e) {}
    }
}
