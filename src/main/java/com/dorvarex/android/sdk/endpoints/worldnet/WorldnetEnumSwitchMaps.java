/*
 * Builds three int lookup tables at class initialization, one each for CoreMessage,
 * CoreDeviceError and CoreError. Each table is as long as its enum's values() array and is indexed
 * by ordinal. The static block fills chosen slots with positive labels, counted 1, 2, 3 upward in
 * the order it writes them; slots it never writes keep Java's default 0. The CoreMessage table
 * comes from its field initializer, which runs before the static block, while the other two are
 * blank finals created inside the block just before their own stores. There are no methods, so
 * callers index the public arrays directly.
 */
package com.dorvarex.android.sdk.endpoints.worldnet;

import com.elvevo.core.common.enums.CoreDeviceError;
import com.elvevo.core.common.enums.CoreError;
import com.elvevo.core.common.enums.CoreMessage;

// Switch lookup tables: enum ordinal -> case label used by WorldnetUtilities.
class WorldnetEnumSwitchMaps {
    /**
     * The length comes from CoreMessage.values().length when this class initializes, so it follows
     * the enum present at run time rather than a fixed count. The static block writes indices up
     * to 99, so this table needs at least 100 constants. With a shorter enum, a store would throw
     * ArrayIndexOutOfBoundsException. That is not a NoSuchFieldError, so the handlers below would
     * not catch it and class initialization would fail.
     */
    public static final int[] $SwitchMap$com$payments$core$common$enums$CoreMessage = new int[CoreMessage.values().length];
    /**
     * This is a blank final with no initializer here. Java's definite-assignment rule requires
     * exactly one assignment before the static block ends, and the array creation placed between
     * the CoreMessage and CoreDeviceError stores provides it. The stores reach index 67, so
     * CoreDeviceError must have at least 68 constants for every store to land.
     */
    public static final int[] $SwitchMap$com$payments$core$common$enums$CoreDeviceError;
    /**
     * This is also a blank final, assigned once near the end of the static block after all
     * CoreDeviceError stores. Its highest written index is 52, so CoreError must have at least 53
     * constants.
     */
    public static final int[] $SwitchMap$com$payments$core$common$enums$CoreError;

    static {
        // Each store sits in its own try, so a NoSuchFieldError caught for one store leaves every
        // earlier and later store in effect. Because the handler is empty, the affected slot just
        // keeps 0 and initialization carries on with the next store.
        try {
            // Labels begin at 1 rather than 0. Unwritten slots already hold 0, so any label of 1
            // or more stays distinguishable from a slot that was never set. Here ordinal 10 is the
            // first slot written and maps to 1.
            $SwitchMap$com$payments$core$common$enums$CoreMessage[10] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            // Labels rise by exactly one per store while the ordinals jump around: 10 gets 1, 11
            // gets 2, 41 gets 3 and 12 gets 4. A label therefore reflects the store's position in
            // this block, not the ordinal. Moving or inserting a store renumbers every label after
            // it, so anything matching on those numbers would have to change in step.
            $SwitchMap$com$payments$core$common$enums$CoreMessage[11] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            // As a worked lookup, reading entry 41 after initialization yields 3. Entry 42,
            // written much later, yields 85, so neighbouring ordinals need not have neighbouring
            // labels.
            $SwitchMap$com$payments$core$common$enums$CoreMessage[41] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreMessage[12] = 4;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreMessage[43] = 5;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreMessage[85] = 6;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreMessage[86] = 7;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreMessage[76] = 8;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreMessage[70] = 9;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreMessage[58] = 10;
        } catch (NoSuchFieldError unused) {
        }
        try {
            // Index 13 gets 11. Alongside 10, 11 and 12 (labels 1, 2 and 4), this shows that even
            // consecutive ordinals need not receive consecutive labels.
            $SwitchMap$com$payments$core$common$enums$CoreMessage[13] = 11;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreMessage[59] = 12;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreMessage[14] = 13;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreMessage[37] = 14;
        } catch (NoSuchFieldError unused) {
        }
        try {
            // Ordinal 9 maps to 15, while ordinals 8 and 7, written a few stores later, map to 17
            // and 21. Falling ordinals here get rising labels.
            $SwitchMap$com$payments$core$common$enums$CoreMessage[9] = 15;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreMessage[95] = 16;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreMessage[8] = 17;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreMessage[15] = 18;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreMessage[89] = 19;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreMessage[91] = 20;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreMessage[7] = 21;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreMessage[48] = 22;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreMessage[6] = 23;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreMessage[4] = 24;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreMessage[92] = 25;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreMessage[90] = 26;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreMessage[64] = 27;
        } catch (NoSuchFieldError unused) {
        }
        try {
            // Index 16 gets 28, while its neighbours 15 and 17 were given 18 and 33. Reading
            // entries 15, 16 and 17 in turn yields 18, 28 and 33.
            $SwitchMap$com$payments$core$common$enums$CoreMessage[16] = 28;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreMessage[94] = 29;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreMessage[2] = 30;
        } catch (NoSuchFieldError unused) {
        }
        try {
            // Slot 0 is written explicitly with label 31, so ordinal 0 ends up mapped, not left at
            // the default, even though its index is 0.
            $SwitchMap$com$payments$core$common$enums$CoreMessage[0] = 31;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreMessage[1] = 32;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreMessage[17] = 33;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreMessage[18] = 34;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreMessage[57] = 35;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreMessage[84] = 36;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreMessage[3] = 37;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreMessage[19] = 38;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreMessage[65] = 39;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreMessage[20] = 40;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreMessage[53] = 41;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreMessage[45] = 42;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreMessage[44] = 43;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreMessage[93] = 44;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreMessage[40] = 45;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreMessage[87] = 46;
        } catch (NoSuchFieldError unused) {
        }
        try {
            // Index 99 receives label 47. Indices 95 to 98 are spread across other stores with
            // labels 16, 65, 75 and 87, so the top of the ordinal range is filled in no particular
            // order.
            $SwitchMap$com$payments$core$common$enums$CoreMessage[99] = 47;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreMessage[50] = 48;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreMessage[51] = 49;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreMessage[61] = 50;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreMessage[38] = 51;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreMessage[66] = 52;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreMessage[46] = 53;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreMessage[62] = 54;
        } catch (NoSuchFieldError unused) {
        }
        try {
            // Index 22 is written here, but no store in this table writes index 21, so entry 21
            // stays 0 after initialization.
            $SwitchMap$com$payments$core$common$enums$CoreMessage[22] = 55;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreMessage[88] = 56;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreMessage[33] = 57;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreMessage[49] = 58;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreMessage[23] = 59;
        } catch (NoSuchFieldError unused) {
        }
        try {
            // Index 82 gets label 60. Indices 80 and 81 are never written, so together with 21
            // they are the only slots from 0 to 99 left at 0. Every other index in that range is
            // written exactly once, so no store overwrites an earlier label.
            $SwitchMap$com$payments$core$common$enums$CoreMessage[82] = 60;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreMessage[24] = 61;
        } catch (NoSuchFieldError unused) {
        }
        try {
            // Indices 67, 68 and 69 are stored in a row and receive 62, 63 and 64, one of the few
            // stretches where ordinal order and label order line up.
            $SwitchMap$com$payments$core$common$enums$CoreMessage[67] = 62;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreMessage[68] = 63;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreMessage[69] = 64;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreMessage[96] = 65;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreMessage[36] = 66;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreMessage[34] = 67;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreMessage[25] = 68;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreMessage[30] = 69;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreMessage[47] = 70;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreMessage[26] = 71;
        } catch (NoSuchFieldError unused) {
        }
        try {
            // Indices 79, 78 and 77 are stored in falling order and get rising labels 72, 73 and
            // 74. A reader of entry 77 therefore gets 74, not 72.
            $SwitchMap$com$payments$core$common$enums$CoreMessage[79] = 72;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreMessage[78] = 73;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreMessage[77] = 74;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreMessage[97] = 75;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreMessage[39] = 76;
        } catch (NoSuchFieldError unused) {
        }
        try {
            // The same pattern repeats for indices 74, 73 and 72, which get 77, 78 and 79.
            $SwitchMap$com$payments$core$common$enums$CoreMessage[74] = 77;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreMessage[73] = 78;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreMessage[72] = 79;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreMessage[52] = 80;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreMessage[54] = 81;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreMessage[55] = 82;
        } catch (NoSuchFieldError unused) {
        }
        try {
            // Index 5 gets label 83, even though ordinals 0 to 4 received labels between 24 and
            // 37. Label order follows write order only.
            $SwitchMap$com$payments$core$common$enums$CoreMessage[5] = 83;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreMessage[75] = 84;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreMessage[42] = 85;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreMessage[60] = 86;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreMessage[98] = 87;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreMessage[71] = 88;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreMessage[31] = 89;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreMessage[56] = 90;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreMessage[29] = 91;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreMessage[32] = 92;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreMessage[83] = 93;
        } catch (NoSuchFieldError unused) {
        }
        try {
            // Indices 27 and 28 arrive next to each other with labels 94 and 95, just before the
            // final two stores for indices 35 and 63.
            $SwitchMap$com$payments$core$common$enums$CoreMessage[27] = 94;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreMessage[28] = 95;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreMessage[35] = 96;
        } catch (NoSuchFieldError unused) {
        }
        try {
            // This is the final CoreMessage store. Its label 97 equals the number of stores in
            // this table, so CoreMessage labels cover 1 to 97 with no gaps or repeats.
            $SwitchMap$com$payments$core$common$enums$CoreMessage[63] = 97;
        } catch (NoSuchFieldError unused) {
        }
        // The array is created only after every CoreMessage store and before the first
        // CoreDeviceError store. Moving this line below any CoreDeviceError store would break
        // compilation, because a blank final cannot be read by simple name before it is definitely
        // assigned.
        $SwitchMap$com$payments$core$common$enums$CoreDeviceError = new int[CoreDeviceError.values().length];
        try {
            // Labels restart at 1 for this table and are numbered independently of the CoreMessage
            // labels; only the write order inside this section decides them.
            $SwitchMap$com$payments$core$common$enums$CoreDeviceError[10] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreDeviceError[53] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            // Index 66 gets 3, while index 67, the highest index in this table, is written later
            // with label 19, so the top two slots are filled out of order.
            $SwitchMap$com$payments$core$common$enums$CoreDeviceError[66] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            // Indices 30, 31 and 32 are stored back to back and get consecutive labels 4, 5 and 6,
            // a run where the two orders agree.
            $SwitchMap$com$payments$core$common$enums$CoreDeviceError[30] = 4;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreDeviceError[31] = 5;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreDeviceError[32] = 6;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreDeviceError[48] = 7;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreDeviceError[65] = 8;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreDeviceError[49] = 9;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreDeviceError[55] = 10;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreDeviceError[56] = 11;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreDeviceError[22] = 12;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreDeviceError[14] = 13;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreDeviceError[6] = 14;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreDeviceError[24] = 15;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreDeviceError[29] = 16;
        } catch (NoSuchFieldError unused) {
        }
        try {
            // Index 57 gets 17, while the later stores give index 58 label 43 and index 59 label
            // 45, so nearby ordinals land far apart.
            $SwitchMap$com$payments$core$common$enums$CoreDeviceError[57] = 17;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreDeviceError[23] = 18;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreDeviceError[67] = 19;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreDeviceError[47] = 20;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreDeviceError[17] = 21;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreDeviceError[39] = 22;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreDeviceError[52] = 23;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreDeviceError[16] = 24;
        } catch (NoSuchFieldError unused) {
        }
        try {
            // Indices 8 and 9 are stored together and get 25 and 26.
            $SwitchMap$com$payments$core$common$enums$CoreDeviceError[8] = 25;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreDeviceError[9] = 26;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreDeviceError[41] = 27;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreDeviceError[27] = 28;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreDeviceError[34] = 29;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreDeviceError[25] = 30;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreDeviceError[26] = 31;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreDeviceError[33] = 32;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreDeviceError[54] = 33;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreDeviceError[21] = 34;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreDeviceError[19] = 35;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreDeviceError[4] = 36;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreDeviceError[18] = 37;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreDeviceError[20] = 38;
        } catch (NoSuchFieldError unused) {
        }
        try {
            // Slot 0 of CoreDeviceError is written with label 39, so the first constant by ordinal
            // is mapped rather than left at 0.
            $SwitchMap$com$payments$core$common$enums$CoreDeviceError[0] = 39;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreDeviceError[11] = 40;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreDeviceError[36] = 41;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreDeviceError[28] = 42;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreDeviceError[58] = 43;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreDeviceError[5] = 44;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreDeviceError[59] = 45;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreDeviceError[61] = 46;
        } catch (NoSuchFieldError unused) {
        }
        try {
            // Index 60 is written just after index 61, so entry 60 reads 47 and entry 61 reads 46.
            $SwitchMap$com$payments$core$common$enums$CoreDeviceError[60] = 47;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreDeviceError[50] = 48;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreDeviceError[45] = 49;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreDeviceError[51] = 50;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreDeviceError[37] = 51;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreDeviceError[43] = 52;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreDeviceError[46] = 53;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreDeviceError[63] = 54;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreDeviceError[15] = 55;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreDeviceError[3] = 56;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreDeviceError[42] = 57;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreDeviceError[2] = 58;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreDeviceError[38] = 59;
        } catch (NoSuchFieldError unused) {
        }
        try {
            // Index 13 gets 60. Across the 65 CoreDeviceError stores, each index from 0 to 67
            // appears at most once. Only 12, 44 and 62 are skipped, so those three entries stay 0.
            $SwitchMap$com$payments$core$common$enums$CoreDeviceError[13] = 60;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreDeviceError[1] = 61;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreDeviceError[64] = 62;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreDeviceError[35] = 63;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreDeviceError[7] = 64;
        } catch (NoSuchFieldError unused) {
        }
        try {
            // This is the last CoreDeviceError store. Label 65 matches the store count, so this
            // table's labels run 1 to 65 without gaps.
            $SwitchMap$com$payments$core$common$enums$CoreDeviceError[40] = 65;
        } catch (NoSuchFieldError unused) {
        }
        // The array is created after the last CoreDeviceError store. It must stay ahead of the
        // CoreError stores below for the same definite-assignment reason as the CoreDeviceError
        // table.
        $SwitchMap$com$payments$core$common$enums$CoreError = new int[CoreError.values().length];
        try {
            // Labels restart at 1 again. Index 19 gets 1 and index 18 gets 2, so even the first
            // two stores run against ordinal order.
            $SwitchMap$com$payments$core$common$enums$CoreError[19] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreError[18] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            // Index 52, the highest index in this table, gets 3, and index 51 right after it gets
            // 4; nothing above 52 is written.
            $SwitchMap$com$payments$core$common$enums$CoreError[52] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreError[51] = 4;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreError[1] = 5;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreError[15] = 6;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreError[2] = 7;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreError[34] = 8;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreError[47] = 9;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreError[33] = 10;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreError[44] = 11;
        } catch (NoSuchFieldError unused) {
        }
        try {
            // Index 35 gets 12, while the earlier stores gave index 34 label 8 and index 33 label
            // 10.
            $SwitchMap$com$payments$core$common$enums$CoreError[35] = 12;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreError[43] = 13;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreError[48] = 14;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreError[45] = 15;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreError[41] = 16;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreError[42] = 17;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreError[50] = 18;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreError[37] = 19;
        } catch (NoSuchFieldError unused) {
        }
        try {
            // Index 8 gets 20, while index 7 is written only near the end, with 45, so low
            // ordinals are scattered across the whole label range.
            $SwitchMap$com$payments$core$common$enums$CoreError[8] = 20;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreError[38] = 21;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreError[6] = 22;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreError[13] = 23;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreError[4] = 24;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreError[12] = 25;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreError[40] = 26;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreError[5] = 27;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreError[3] = 28;
        } catch (NoSuchFieldError unused) {
        }
        try {
            // Slot 0 of CoreError is written with label 29, so it too is mapped rather than left
            // at the default.
            $SwitchMap$com$payments$core$common$enums$CoreError[0] = 29;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreError[39] = 30;
        } catch (NoSuchFieldError unused) {
        }
        try {
            // Indices 11, 10 and 9 are stored in falling order and get 31, 32 and 33.
            $SwitchMap$com$payments$core$common$enums$CoreError[11] = 31;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreError[10] = 32;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreError[9] = 33;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreError[49] = 34;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreError[24] = 35;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreError[29] = 36;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreError[21] = 37;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreError[20] = 38;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreError[14] = 39;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreError[27] = 40;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreError[23] = 41;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreError[28] = 42;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreError[25] = 43;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreError[31] = 44;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$payments$core$common$enums$CoreError[7] = 45;
        } catch (NoSuchFieldError unused) {
        }
        try {
            // This is the last store of the static block, and label 46 equals the 46 CoreError
            // stores. Indices 16, 17, 22, 30, 32, 36 and 46 are never written, so those entries
            // stay 0. Every other index from 0 to 52 is written exactly once.
            $SwitchMap$com$payments$core$common$enums$CoreError[26] = 46;
        } catch (NoSuchFieldError unused) {
        }
    }
}
