/*
 * Builds int tables that turn an enum constant's ordinal into a small positive case number, with
 * one table per enum type. Each table is sized from that enum's values().length and then filled by
 * separate try blocks that write labels 1, 2, 3 and so on. If the running enum lacks a named
 * constant, NoSuchFieldError is thrown and swallowed, so that slot stays 0 and the later entries
 * still load. The BBDeviceController tables index by ordinal(), while the aaa005zz tables write
 * fixed indices and so depend on those enums keeping their constant order and count. Every entry
 * is written during class initialization, which the JVM runs once and finishes before any thread
 * can read a field.
 */
package com.bbpos.bbdevice;

/**
 * Lookup tables that map enum ordinals to case labels for switch statements.
 */
class EnumSwitchMaps {
    /**
     * This is the only table created in its field initializer. Java runs static field initializers
     * and static blocks in textual order, so this array already exists when the static block
     * writes VISA's slot. Its length equals the number of CardScheme constants, so every ordinal()
     * is a valid index. Slots that no try block writes keep Java's default 0, and 0 is never used
     * as a label in this class.
     */
    public static final int[] $SwitchMap$com$bbpos$bbdevice$BBDeviceController$CardScheme = new int[BBDeviceController.CardScheme.values().length];
    /**
     * This field and every table after it is a blank final. Java requires each to be assigned
     * exactly once in the static block. So the new int[...] line for a table must come before that
     * table's writes and must not be repeated.
     */
    public static final int[] $SwitchMap$com$bbpos$bbdevice$BBDeviceController$PinEntryOrientation;
    /**
     * Tables named after aaa005zz are filled below by literal index rather than by ordinal().
     * Their contents therefore hold only while those enums keep the constant order and count that
     * the indices assume.
     */
    public static final int[] $SwitchMap$com$bbpos$bbdevice$aaa005zz$aaa024zz;
    public static final int[] $SwitchMap$com$bbpos$bbdevice$aaa005zz$aaa016zz;
    public static final int[] $SwitchMap$com$bbpos$bbdevice$BBDeviceController$DisplayPromptIcon;
    public static final int[] $SwitchMap$com$bbpos$bbdevice$BBDeviceController$DisplayPromptOption;
    public static final int[] $SwitchMap$com$bbpos$bbdevice$BBDeviceController$AmountInputType;
    public static final int[] $SwitchMap$com$bbpos$bbdevice$aaa005zz$aaa043zz;
    public static final int[] $SwitchMap$com$bbpos$bbdevice$BBDeviceController$VASTerminalMode;
    public static final int[] $SwitchMap$com$bbpos$bbdevice$BBDeviceController$LEDMode;
    public static final int[] $SwitchMap$com$bbpos$bbdevice$aaa005zz$aaa001zz;
    public static final int[] $SwitchMap$com$bbpos$bbdevice$aaa005zz$aaa011zz;
    public static final int[] $SwitchMap$com$bbpos$bbdevice$aaa005zz$aaa010zz;
    public static final int[] $SwitchMap$com$bbpos$bbdevice$aaa005zz$aaa029zz;
    public static final int[] $SwitchMap$com$bbpos$bbdevice$aaa005zz$aaa039zz;
    public static final int[] $SwitchMap$com$bbpos$bbdevice$aaa005zz$aaa040zz;
    public static final int[] $SwitchMap$com$bbpos$bbdevice$BBDeviceController$ReadNdefRecord;
    public static final int[] $SwitchMap$com$bbpos$bbdevice$BBDeviceController$EncryptionPaddingMethod;
    public static final int[] $SwitchMap$com$bbpos$bbdevice$BBDeviceController$EncryptionMethod;
    public static final int[] $SwitchMap$com$bbpos$bbdevice$BBDeviceController$EncryptionKeyUsage;
    public static final int[] $SwitchMap$com$bbpos$bbdevice$BBDeviceController$EncryptionKeySource;
    public static final int[] $SwitchMap$com$bbpos$bbdevice$BBDeviceController$CheckCardMode;
    public static final int[] $SwitchMap$com$bbpos$bbdevice$BBDeviceController$TransactionType;
    public static final int[] $SwitchMap$com$bbpos$bbdevice$BBDeviceController$CurrencyCharacter;

    static {
        // Each entry has its own try block. A constant missing at run time then blanks only its
        // own slot. A single try around the whole table would stop at the first NoSuchFieldError
        // and leave every later slot at 0.
        try {
            // Labels follow the order of these writes, not the enum's ordinals. Whatever VISA's
            // ordinal is, its slot gets 1, MASTER's gets 2 and UNIONPAY's gets 3. Any other
            // CardScheme constant reads 0.
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$CardScheme[BBDeviceController.CardScheme.VISA.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$CardScheme[BBDeviceController.CardScheme.MASTER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$CardScheme[BBDeviceController.CardScheme.UNIONPAY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // PinEntryOrientation gets labels 1 to 4, in the order ROTATION_0, ROTATION_90,
        // ROTATION_180, ROTATION_270. A fifth constant added to the enum would get a slot from
        // values().length but keep 0 until a try block is added for it.
        $SwitchMap$com$bbpos$bbdevice$BBDeviceController$PinEntryOrientation = new int[BBDeviceController.PinEntryOrientation.values().length];
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$PinEntryOrientation[BBDeviceController.PinEntryOrientation.ROTATION_0.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$PinEntryOrientation[BBDeviceController.PinEntryOrientation.ROTATION_90.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$PinEntryOrientation[BBDeviceController.PinEntryOrientation.ROTATION_180.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$PinEntryOrientation[BBDeviceController.PinEntryOrientation.ROTATION_270.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        // This table is sized from aaa024zz.values().length but written at literal indices 0 to 3.
        // It therefore needs at least four constants. An out-of-range index throws
        // ArrayIndexOutOfBoundsException, which the NoSuchFieldError handlers do not catch. That
        // would abort class initialization with ExceptionInInitializerError, and later uses of the
        // class would fail with NoClassDefFoundError.
        $SwitchMap$com$bbpos$bbdevice$aaa005zz$aaa024zz = new int[aaa005zz.aaa024zz.values().length];
        try {
            // No enum field is referenced here, so the catch cannot fire. The mapping is ordinal n
            // to label n + 1: ordinal 0 reads 1 and ordinal 3 reads 4.
            $SwitchMap$com$bbpos$bbdevice$aaa005zz$aaa024zz[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$aaa005zz$aaa024zz[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$aaa005zz$aaa024zz[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$aaa005zz$aaa024zz[3] = 4;
        } catch (NoSuchFieldError e) {}
        // aaa016zz needs at least five constants for indices 0 to 4. Unlike the table above, its
        // labels are not in ordinal order.
        $SwitchMap$com$bbpos$bbdevice$aaa005zz$aaa016zz = new int[aaa005zz.aaa016zz.values().length];
        try {
            // Traced through the five writes: ordinal 3 reads 1, 2 reads 2, 4 reads 3, 1 reads 4
            // and 0 reads 5. Reordering the constants of aaa016zz would therefore send values to
            // different labels without any error.
            $SwitchMap$com$bbpos$bbdevice$aaa005zz$aaa016zz[3] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$aaa005zz$aaa016zz[2] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$aaa005zz$aaa016zz[4] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$aaa005zz$aaa016zz[1] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$aaa005zz$aaa016zz[0] = 5;
        } catch (NoSuchFieldError e) {}
        // DisplayPromptIcon maps CHECK_MARK, CROSS_MARK and EXCLAMATION_MARK to 1, 2 and 3, each
        // through its own ordinal() so that the enum's declaration order does not matter.
        $SwitchMap$com$bbpos$bbdevice$BBDeviceController$DisplayPromptIcon = new int[BBDeviceController.DisplayPromptIcon.values().length];
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$DisplayPromptIcon[BBDeviceController.DisplayPromptIcon.CHECK_MARK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$DisplayPromptIcon[BBDeviceController.DisplayPromptIcon.CROSS_MARK.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$DisplayPromptIcon[BBDeviceController.DisplayPromptIcon.EXCLAMATION_MARK.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // DisplayPromptOption has three labels. DISPLAY_ONLY reads 1, DISPLAY_WITH_CONFIRM_BUTTONS
        // reads 2 and DISPLAY_ONLY_WITHOUT_TIMEOUT reads 3. These are separate labels even though
        // two of the names share a prefix.
        $SwitchMap$com$bbpos$bbdevice$BBDeviceController$DisplayPromptOption = new int[BBDeviceController.DisplayPromptOption.values().length];
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$DisplayPromptOption[BBDeviceController.DisplayPromptOption.DISPLAY_ONLY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$DisplayPromptOption[BBDeviceController.DisplayPromptOption.DISPLAY_WITH_CONFIRM_BUTTONS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$DisplayPromptOption[BBDeviceController.DisplayPromptOption.DISPLAY_ONLY_WITHOUT_TIMEOUT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // AmountInputType uses labels 1 to 6 in the listed order. For example, TIPS_ONLY reads 5
        // and AMOUNT_AND_TIPS_IN_PERCENTAGE reads 6, whatever their ordinals are.
        $SwitchMap$com$bbpos$bbdevice$BBDeviceController$AmountInputType = new int[BBDeviceController.AmountInputType.values().length];
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$AmountInputType[BBDeviceController.AmountInputType.AMOUNT_ONLY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$AmountInputType[BBDeviceController.AmountInputType.AMOUNT_AND_TIPS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$AmountInputType[BBDeviceController.AmountInputType.AMOUNT_AND_CASHBACK.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$AmountInputType[BBDeviceController.AmountInputType.CASHBACK_ONLY.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$AmountInputType[BBDeviceController.AmountInputType.TIPS_ONLY.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$AmountInputType[BBDeviceController.AmountInputType.AMOUNT_AND_TIPS_IN_PERCENTAGE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        // aaa043zz is written at literal indices 0 to 6, so it needs at least seven constants. The
        // mapping is again ordinal n to label n + 1, so ordinal 6 reads 7.
        $SwitchMap$com$bbpos$bbdevice$aaa005zz$aaa043zz = new int[aaa005zz.aaa043zz.values().length];
        try {
            $SwitchMap$com$bbpos$bbdevice$aaa005zz$aaa043zz[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$aaa005zz$aaa043zz[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$aaa005zz$aaa043zz[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$aaa005zz$aaa043zz[3] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$aaa005zz$aaa043zz[4] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$aaa005zz$aaa043zz[5] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$aaa005zz$aaa043zz[6] = 7;
        } catch (NoSuchFieldError e) {}
        // VASTerminalMode gets labels 1 to 4 for VAS, DUAL, SINGLE and PAYMENT. Its PAYMENT is a
        // different constant from TransactionType.PAYMENT further down. Each enum has its own
        // table, so the matching label 4 in both tables causes no clash.
        $SwitchMap$com$bbpos$bbdevice$BBDeviceController$VASTerminalMode = new int[BBDeviceController.VASTerminalMode.values().length];
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$VASTerminalMode[BBDeviceController.VASTerminalMode.VAS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$VASTerminalMode[BBDeviceController.VASTerminalMode.DUAL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$VASTerminalMode[BBDeviceController.VASTerminalMode.SINGLE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$VASTerminalMode[BBDeviceController.VASTerminalMode.PAYMENT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        // LEDMode maps DEFAULT, ON, OFF and FLASH to 1 to 4. A missing constant reads 0 rather
        // than any of these labels.
        $SwitchMap$com$bbpos$bbdevice$BBDeviceController$LEDMode = new int[BBDeviceController.LEDMode.values().length];
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$LEDMode[BBDeviceController.LEDMode.DEFAULT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$LEDMode[BBDeviceController.LEDMode.ON.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$LEDMode[BBDeviceController.LEDMode.OFF.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$LEDMode[BBDeviceController.LEDMode.FLASH.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        // aaa001zz is written at literal indices 0 to 3 with identity-plus-one labels, so it needs
        // at least four constants. Ordinal 2, for example, reads 3.
        $SwitchMap$com$bbpos$bbdevice$aaa005zz$aaa001zz = new int[aaa005zz.aaa001zz.values().length];
        try {
            $SwitchMap$com$bbpos$bbdevice$aaa005zz$aaa001zz[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$aaa005zz$aaa001zz[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$aaa005zz$aaa001zz[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$aaa005zz$aaa001zz[3] = 4;
        } catch (NoSuchFieldError e) {}
        // aaa011zz needs at least two constants, and its two labels are swapped relative to the
        // ordinals.
        $SwitchMap$com$bbpos$bbdevice$aaa005zz$aaa011zz = new int[aaa005zz.aaa011zz.values().length];
        try {
            // Ordinal 1 reads 1 and ordinal 0 reads 2. Swapping the two constants in the enum
            // would swap which case each one reaches.
            $SwitchMap$com$bbpos$bbdevice$aaa005zz$aaa011zz[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$aaa005zz$aaa011zz[0] = 2;
        } catch (NoSuchFieldError e) {}
        // aaa010zz is written at indices 0 to 5, so it needs at least six constants. Its labels
        // follow a fixed permutation rather than the ordinals.
        $SwitchMap$com$bbpos$bbdevice$aaa005zz$aaa010zz = new int[aaa005zz.aaa010zz.values().length];
        try {
            // Traced through the six writes: ordinal 4 reads 1, 1 reads 2, 0 reads 3, 3 reads 4, 5
            // reads 5 and 2 reads 6. The constant at ordinal 2 therefore gets the highest label.
            $SwitchMap$com$bbpos$bbdevice$aaa005zz$aaa010zz[4] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$aaa005zz$aaa010zz[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$aaa005zz$aaa010zz[0] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$aaa005zz$aaa010zz[3] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$aaa005zz$aaa010zz[5] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$aaa005zz$aaa010zz[2] = 6;
        } catch (NoSuchFieldError e) {}
        // aaa029zz is written at indices 0 to 6 as ordinal n to label n + 1, so it needs at least
        // seven constants. Ordinal 0 reads 1 and ordinal 6 reads 7.
        $SwitchMap$com$bbpos$bbdevice$aaa005zz$aaa029zz = new int[aaa005zz.aaa029zz.values().length];
        try {
            $SwitchMap$com$bbpos$bbdevice$aaa005zz$aaa029zz[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$aaa005zz$aaa029zz[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$aaa005zz$aaa029zz[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$aaa005zz$aaa029zz[3] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$aaa005zz$aaa029zz[4] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$aaa005zz$aaa029zz[5] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$aaa005zz$aaa029zz[6] = 7;
        } catch (NoSuchFieldError e) {}
        // aaa039zz is written at indices 0 to 3 with identity-plus-one labels, so it needs at
        // least four constants. Any ordinal beyond 3 keeps 0.
        $SwitchMap$com$bbpos$bbdevice$aaa005zz$aaa039zz = new int[aaa005zz.aaa039zz.values().length];
        try {
            $SwitchMap$com$bbpos$bbdevice$aaa005zz$aaa039zz[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$aaa005zz$aaa039zz[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$aaa005zz$aaa039zz[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$aaa005zz$aaa039zz[3] = 4;
        } catch (NoSuchFieldError e) {}
        // aaa040zz is the largest literal-index table, written at indices 0 to 10 with labels 1 to
        // 11. It needs at least eleven constants, or class initialization fails on the first
        // out-of-range write.
        $SwitchMap$com$bbpos$bbdevice$aaa005zz$aaa040zz = new int[aaa005zz.aaa040zz.values().length];
        try {
            $SwitchMap$com$bbpos$bbdevice$aaa005zz$aaa040zz[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$aaa005zz$aaa040zz[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$aaa005zz$aaa040zz[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$aaa005zz$aaa040zz[3] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$aaa005zz$aaa040zz[4] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$aaa005zz$aaa040zz[5] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$aaa005zz$aaa040zz[6] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$aaa005zz$aaa040zz[7] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$aaa005zz$aaa040zz[8] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$aaa005zz$aaa040zz[9] = 10;
        } catch (NoSuchFieldError e) {}
        // Index 10 reads 11, which is the last write for aaa040zz. An added constant at ordinal 11
        // or later would keep 0.
        try {
            $SwitchMap$com$bbpos$bbdevice$aaa005zz$aaa040zz[10] = 11;
        } catch (NoSuchFieldError e) {}
        // ReadNdefRecord has two labels: READ_1ST reads 1 and READ_NEXT reads 2. Both are looked
        // up by ordinal(), so reordering the enum does not change them.
        $SwitchMap$com$bbpos$bbdevice$BBDeviceController$ReadNdefRecord = new int[BBDeviceController.ReadNdefRecord.values().length];
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$ReadNdefRecord[BBDeviceController.ReadNdefRecord.READ_1ST.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$ReadNdefRecord[BBDeviceController.ReadNdefRecord.READ_NEXT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // EncryptionPaddingMethod maps PKCS7 to 1 and ZERO_PADDING to 2. Any other padding
        // constant reads 0.
        $SwitchMap$com$bbpos$bbdevice$BBDeviceController$EncryptionPaddingMethod = new int[BBDeviceController.EncryptionPaddingMethod.values().length];
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$EncryptionPaddingMethod[BBDeviceController.EncryptionPaddingMethod.PKCS7.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$EncryptionPaddingMethod[BBDeviceController.EncryptionPaddingMethod.ZERO_PADDING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // EncryptionMethod uses labels 1 to 9 in the listed order. For example, AES_CMAC reads 3,
        // MAC_ANSI_X9_9 reads 5 and TDES_ECB reads 9.
        $SwitchMap$com$bbpos$bbdevice$BBDeviceController$EncryptionMethod = new int[BBDeviceController.EncryptionMethod.values().length];
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$EncryptionMethod[BBDeviceController.EncryptionMethod.AES_CBC.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$EncryptionMethod[BBDeviceController.EncryptionMethod.AES_ECB.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$EncryptionMethod[BBDeviceController.EncryptionMethod.AES_CMAC.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$EncryptionMethod[BBDeviceController.EncryptionMethod.MAC_ANSI_X9_19.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$EncryptionMethod[BBDeviceController.EncryptionMethod.MAC_ANSI_X9_9.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$EncryptionMethod[BBDeviceController.EncryptionMethod.MAC_METHOD_1.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$EncryptionMethod[BBDeviceController.EncryptionMethod.MAC_METHOD_2.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$EncryptionMethod[BBDeviceController.EncryptionMethod.TDES_CBC.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$EncryptionMethod[BBDeviceController.EncryptionMethod.TDES_ECB.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        // EncryptionKeyUsage maps TAK, TEK and TPK to 1, 2 and 3, each through its own ordinal()
        // lookup.
        $SwitchMap$com$bbpos$bbdevice$BBDeviceController$EncryptionKeyUsage = new int[BBDeviceController.EncryptionKeyUsage.values().length];
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$EncryptionKeyUsage[BBDeviceController.EncryptionKeyUsage.TAK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$EncryptionKeyUsage[BBDeviceController.EncryptionKeyUsage.TEK.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$EncryptionKeyUsage[BBDeviceController.EncryptionKeyUsage.TPK.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // EncryptionKeySource uses labels 1 to 6. BOTH reads 1, the two BY_DEVICE constants read 2
        // and 3, the two BY_SERVER constants read 4 and 5, and STORED_IN_DEVICE_16_BYTES_KEY reads
        // 6.
        $SwitchMap$com$bbpos$bbdevice$BBDeviceController$EncryptionKeySource = new int[BBDeviceController.EncryptionKeySource.values().length];
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$EncryptionKeySource[BBDeviceController.EncryptionKeySource.BOTH.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$EncryptionKeySource[BBDeviceController.EncryptionKeySource.BY_DEVICE_16_BYTES_RANDOM_NUMBER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$EncryptionKeySource[BBDeviceController.EncryptionKeySource.BY_DEVICE_8_BYTES_RANDOM_NUMBER.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$EncryptionKeySource[BBDeviceController.EncryptionKeySource.BY_SERVER_16_BYTES_WORKING_KEY.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$EncryptionKeySource[BBDeviceController.EncryptionKeySource.BY_SERVER_8_BYTES_WORKING_KEY.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$EncryptionKeySource[BBDeviceController.EncryptionKeySource.STORED_IN_DEVICE_16_BYTES_KEY.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        // CheckCardMode uses labels 1 to 9. Each combined mode, such as SWIPE_OR_INSERT_OR_TAP
        // (7), has its own label and is not built from the labels of single modes.
        // MANUAL_PAN_ENTRY reads 8 and QR_CODE reads 9.
        $SwitchMap$com$bbpos$bbdevice$BBDeviceController$CheckCardMode = new int[BBDeviceController.CheckCardMode.values().length];
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$CheckCardMode[BBDeviceController.CheckCardMode.INSERT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$CheckCardMode[BBDeviceController.CheckCardMode.SWIPE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$CheckCardMode[BBDeviceController.CheckCardMode.SWIPE_OR_INSERT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$CheckCardMode[BBDeviceController.CheckCardMode.TAP.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$CheckCardMode[BBDeviceController.CheckCardMode.SWIPE_OR_TAP.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$CheckCardMode[BBDeviceController.CheckCardMode.INSERT_OR_TAP.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$CheckCardMode[BBDeviceController.CheckCardMode.SWIPE_OR_INSERT_OR_TAP.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$CheckCardMode[BBDeviceController.CheckCardMode.MANUAL_PAN_ENTRY.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$CheckCardMode[BBDeviceController.CheckCardMode.QR_CODE.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        // TransactionType uses labels 1 to 10 in the order written here, starting with CASHBACK at
        // 1 and ending with VOID at 10. So CASH reads 6 even though it is listed after CASHBACK.
        $SwitchMap$com$bbpos$bbdevice$BBDeviceController$TransactionType = new int[BBDeviceController.TransactionType.values().length];
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$TransactionType[BBDeviceController.TransactionType.CASHBACK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$TransactionType[BBDeviceController.TransactionType.GOODS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$TransactionType[BBDeviceController.TransactionType.INQUIRY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$TransactionType[BBDeviceController.TransactionType.PAYMENT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$TransactionType[BBDeviceController.TransactionType.REFUND.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$TransactionType[BBDeviceController.TransactionType.CASH.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$TransactionType[BBDeviceController.TransactionType.REVERSAL.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$TransactionType[BBDeviceController.TransactionType.SERVICES.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$TransactionType[BBDeviceController.TransactionType.TRANSFER.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$TransactionType[BBDeviceController.TransactionType.VOID.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        // CurrencyCharacter is the largest table, with labels 1 to 50. Each label comes from the
        // position of its try block, so inserting a block in the middle would shift every later
        // label.
        $SwitchMap$com$bbpos$bbdevice$BBDeviceController$CurrencyCharacter = new int[BBDeviceController.CurrencyCharacter.values().length];
        try {
            // A reads 1, B reads 2, C reads 3 and so on, with named symbols mixed in where they
            // are listed. DIRHAM reads 5, DOLLAR 6 and DOT 7, before E at 8.
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$CurrencyCharacter[BBDeviceController.CurrencyCharacter.A.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$CurrencyCharacter[BBDeviceController.CurrencyCharacter.B.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$CurrencyCharacter[BBDeviceController.CurrencyCharacter.C.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$CurrencyCharacter[BBDeviceController.CurrencyCharacter.D.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$CurrencyCharacter[BBDeviceController.CurrencyCharacter.DIRHAM.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$CurrencyCharacter[BBDeviceController.CurrencyCharacter.DOLLAR.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$CurrencyCharacter[BBDeviceController.CurrencyCharacter.DOT.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$CurrencyCharacter[BBDeviceController.CurrencyCharacter.E.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$CurrencyCharacter[BBDeviceController.CurrencyCharacter.EURO.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$CurrencyCharacter[BBDeviceController.CurrencyCharacter.F.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$CurrencyCharacter[BBDeviceController.CurrencyCharacter.G.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$CurrencyCharacter[BBDeviceController.CurrencyCharacter.H.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$CurrencyCharacter[BBDeviceController.CurrencyCharacter.I.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$CurrencyCharacter[BBDeviceController.CurrencyCharacter.J.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$CurrencyCharacter[BBDeviceController.CurrencyCharacter.K.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$CurrencyCharacter[BBDeviceController.CurrencyCharacter.L.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$CurrencyCharacter[BBDeviceController.CurrencyCharacter.M.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$CurrencyCharacter[BBDeviceController.CurrencyCharacter.N.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$CurrencyCharacter[BBDeviceController.CurrencyCharacter.O.ordinal()] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$CurrencyCharacter[BBDeviceController.CurrencyCharacter.P.ordinal()] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$CurrencyCharacter[BBDeviceController.CurrencyCharacter.POUND.ordinal()] = 21;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$CurrencyCharacter[BBDeviceController.CurrencyCharacter.Q.ordinal()] = 22;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$CurrencyCharacter[BBDeviceController.CurrencyCharacter.R.ordinal()] = 23;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$CurrencyCharacter[BBDeviceController.CurrencyCharacter.RIYAL.ordinal()] = 24;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$CurrencyCharacter[BBDeviceController.CurrencyCharacter.RIYAL_2.ordinal()] = 25;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$CurrencyCharacter[BBDeviceController.CurrencyCharacter.RUPEE.ordinal()] = 26;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$CurrencyCharacter[BBDeviceController.CurrencyCharacter.S.ordinal()] = 27;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$CurrencyCharacter[BBDeviceController.CurrencyCharacter.SLASH_AND_DOT.ordinal()] = 28;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$CurrencyCharacter[BBDeviceController.CurrencyCharacter.SPACE.ordinal()] = 29;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$CurrencyCharacter[BBDeviceController.CurrencyCharacter.T.ordinal()] = 30;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$CurrencyCharacter[BBDeviceController.CurrencyCharacter.U.ordinal()] = 31;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$CurrencyCharacter[BBDeviceController.CurrencyCharacter.V.ordinal()] = 32;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$CurrencyCharacter[BBDeviceController.CurrencyCharacter.W.ordinal()] = 33;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$CurrencyCharacter[BBDeviceController.CurrencyCharacter.WON.ordinal()] = 34;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$CurrencyCharacter[BBDeviceController.CurrencyCharacter.X.ordinal()] = 35;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$CurrencyCharacter[BBDeviceController.CurrencyCharacter.Y.ordinal()] = 36;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$CurrencyCharacter[BBDeviceController.CurrencyCharacter.YEN.ordinal()] = 37;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$CurrencyCharacter[BBDeviceController.CurrencyCharacter.YUAN.ordinal()] = 38;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$CurrencyCharacter[BBDeviceController.CurrencyCharacter.Z.ordinal()] = 39;
        } catch (NoSuchFieldError e) {}
        try {
            // The labels keep rising after Z at 39. NEW_SHEKEL reads 40, and the named currencies
            // that follow take 41 to 50 in the listed order.
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$CurrencyCharacter[BBDeviceController.CurrencyCharacter.NEW_SHEKEL.ordinal()] = 40;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$CurrencyCharacter[BBDeviceController.CurrencyCharacter.DONG.ordinal()] = 41;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$CurrencyCharacter[BBDeviceController.CurrencyCharacter.RUPIAH.ordinal()] = 42;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$CurrencyCharacter[BBDeviceController.CurrencyCharacter.SOL.ordinal()] = 43;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$CurrencyCharacter[BBDeviceController.CurrencyCharacter.PESO.ordinal()] = 44;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$CurrencyCharacter[BBDeviceController.CurrencyCharacter.FORINT.ordinal()] = 45;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$CurrencyCharacter[BBDeviceController.CurrencyCharacter.KRONA.ordinal()] = 46;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$CurrencyCharacter[BBDeviceController.CurrencyCharacter.KRONE.ordinal()] = 47;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$CurrencyCharacter[BBDeviceController.CurrencyCharacter.LEI.ordinal()] = 48;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$CurrencyCharacter[BBDeviceController.CurrencyCharacter.REAL.ordinal()] = 49;
        } catch (NoSuchFieldError e) {}
        try {
            // ZLOTY reads 50, the highest label in the class. A CurrencyCharacter constant that is
            // not listed in these blocks keeps 0 in its slot.
            $SwitchMap$com$bbpos$bbdevice$BBDeviceController$CurrencyCharacter[BBDeviceController.CurrencyCharacter.ZLOTY.ordinal()] = 50;
        } catch (NoSuchFieldError e) {}
    }
}
