/*
 * Turns a stream of 16-bit audio samples, fed one at a time to processSample, into bits pushed to
 * a ToneBitDecoder, which also holds the IDLE/PREAMBLE/DATA state. Each sample goes into 64-slot
 * history rings. A swiperType-specific branch filters the sample and slices it into full-scale
 * high or low levels. The time between opposite level edges becomes a period that drives the state
 * machine. In DATA, periods are buffered in a 20-slot ring and classified by emitBit into bits.
 * Slicing thresholds adapt from the peaks and troughs recorded at edges. Calls must arrive in
 * sample order, because every ring cursor moves one slot per call.
 */
package com.bbpos.bbdevice;

import unnamed.LogAndHashHelpers;

/*
 * Audio jack swipe decoder: filters the raw samples, slices them into high/low
 * levels, measures the time between level edges and turns those periods into
 * bits for the ToneBitDecoder.
 */
final class Decoder {

    // geometry of the receive history ring buffers
    private static final int RING_LENGTH  = 64;
    /**
     * Size of the dataSlots ring of DATA periods. dataWriteIndex, slotIndex, ringStart, ringMid
     * and ringEnd all wrap at this size.
     */
    private static final int DATA_SLOTS   = 20;
    /**
     * Number of peaks and troughs that updateThresholds averages. fallingPeakIndex and
     * risingTroughIndex wrap at this size.
     */
    private static final int SLOPE_SLOTS  = 24;
    /**
     * Length of the period running average, and also the number of preamble periods needed before
     * DATA can start. preambleCount and pushPeriod advance together after the window is cleared,
     * so by then the average covers a full window of measured periods.
     */
    private static final int PERIOD_SLOTS = 48;

    /**
     * Slot in dataSlots that receives the next DATA period. It advances after each classification
     * and is reset to 0 by clearDataSlots.
     */
    public int dataWriteIndex;
    /**
     * Read cursor for the oldest unconsumed DATA period. emitBit advances it two slots for a 0 and
     * one slot for a 1.
     */
    public int slotIndex;
    /**
     * Hysteresis limits for slicing: a filtered value at or above highThreshold reads high, one at
     * or below lowThreshold reads low, and anything between keeps the previous level.
     */
    public int highThreshold;
    public int lowThreshold;
    public int fallingPeakIndex;
    public int risingTroughIndex;
    /**
     * Slot of the 64-entry rings that receives the current sample. It wraps from 63 back to 0.
     */
    public int sampleIndex = 0;
    public final SwiperType swiperType;
    public final ToneBitDecoder toneDecoder;
    public final int sampleRate;
    public final int flags;
    /**
     * Ring of falling-edge peaks and rising-edge troughs that updateThresholds averages.
     */
    public final double[] fallingPeaks;
    public final double[] risingTroughs;
    public final int[] periods;
    public final int[] dataSlots;
    /**
     * Slot whose level is compared with the level at lagCursor to find edges. It advances one step
     * per sample, like sampleIndex, so the offset between them set in the constructor never
     * changes. That offset decides how far the edge test trails the newest sample.
     */
    public int ringCursor;
    public long sampleCount;
    /**
     * Samples since the last opposite-edge pair. When it exceeds the tone decoder's sixPeriods,
     * the state is forced to IDLE.
     */
    public int timeoutCounter;
    public Edge edge;
    /**
     * Samples between the latest two opposite edges. lastPeriod keeps the one before it, so period
     * plus lastPeriod spans two level changes.
     */
    public int period;
    public long lastEdgeTime;
    public Edge lastEdge;
    public int lastPeriod;
    /**
     * Number of accepted preamble periods since PREAMBLE began.
     */
    public int preambleCount;
    /**
     * Bit values are 0 or 1; the initial 2 is neither. emitBit leaves 2 unchanged when toggling,
     * and entering DATA seeds currentBit with 1.
     */
    public byte lastBit;
    public byte currentBit;
    /**
     * All of these rings are 64 slots long and indexed by sampleIndex and its lagged copies.
     */
    public double[] samples;
    public int[] levels;
    public double[] filtered;
    public double[] nexusFiltered;
    public int[] diffs;
    public int[] absDiffs;
    public int[] validFlags;
    public int[] weightedDiffs;
    public int[] symbolHistory;
    /**
     * Samples left before the MOTOROLA branch tests for a peak again.
     */
    public int holdCounter;
    public long lastMotorolaEdge;
    public int periodIndex;
    public int periodSum;
    public double periodAverage;
    /**
     * After eleven calls, each sampleIndex_k equals (sampleIndex - k) mod 64. The end of
     * processSample shifts them one step, so the seeding in the constructor is overwritten
     * regardless of its values.
     */
    public int sampleIndex_1;
    public int sampleIndex_2;
    public int sampleIndex_3;
    public int sampleIndex_4;
    public int sampleIndex_5;
    public int sampleIndex_6;
    public int sampleIndex_7;
    public int sampleIndex_8;
    public int sampleIndex_9;
    public int sampleIndex_10;
    public int sampleIndex_11;
    public int lagCursor;
    /**
     * While above zero, the NORMAL branch keeps filtering even in IDLE. It counts down only on
     * filtered samples.
     */
    public int settleCounter;
    /**
     * Samples left before the Diff branches may accept another derivative peak.
     */
    public int gateCounter;
    /**
     * Sign of the last accepted derivative peak, its slot, and the sampleCount when it was
     * accepted. Together they let a later same-sign peak erase the earlier one.
     */
    public int runDirection;
    public int runIndex;
    public long lastRunTime;
    /**
     * The first three consecutive dataSlots positions starting at slotIndex, recomputed on each
     * DATA edge for classification.
     */
    public int ringStart;
    public int ringMid;
    public int ringEnd;
    /**
     * Number of slots from slotIndex up to dataWriteIndex, wrapped at 20.
     */
    public int dataSpan;

    public Decoder(int sampleRateHz, SwiperType type, int decoderOptions) {
        swiperType = type;
        toneDecoder = new ToneBitDecoder(sampleRateHz);
        sampleRate = sampleRateHz;
        flags = decoderOptions;
        fallingPeaks = new double[SLOPE_SLOTS];
        risingTroughs = new double[SLOPE_SLOTS];
        periods = new int[PERIOD_SLOTS];
        dataSlots = new int[DATA_SLOTS];
        toneDecoder.reset();
        sampleIndex = 0;
        // The helper places ringCursor relative to sampleIndex. Because both then advance one slot
        // per call, this offset stays fixed for the object's lifetime.
        ringCursor = LogAndHashHelpers.modSum(ringCursor, -10, 64, 64, 64);
        sampleCount = 0L;
        timeoutCounter = 0;
        edge = Edge.NO_EDGE;
        period = 99999;
        lastEdgeTime = 0L;
        lastEdge = Edge.NO_EDGE;
        lastPeriod = 99999;
        preambleCount = 0;
        // 2 marks "no bit yet". A toggle keeps it at 2 until DATA seeds currentBit with 1.
        lastBit = 2;
        currentBit = 2;
        samples = new double[RING_LENGTH];
        levels = new int[RING_LENGTH];
        filtered = new double[RING_LENGTH];
        nexusFiltered = new double[RING_LENGTH];
        diffs = new int[RING_LENGTH];
        absDiffs = new int[RING_LENGTH];
        validFlags = new int[RING_LENGTH];
        weightedDiffs = new int[RING_LENGTH];
        symbolHistory = new int[RING_LENGTH];
        // With 7 here, the MOTOROLA peak test first runs on the eighth sample, because holdCounter
        // counts down once per call before the test is allowed.
        holdCounter = 7;
        lastMotorolaEdge = 0L;
        // This must stay after fallingPeaks and risingTroughs are allocated, because a full reset
        // writes into both arrays.
        resetThresholds(true);
        for (int i = 0; i < PERIOD_SLOTS; i++) {
            periods[i] = 0;
        }
        periodIndex = 0;
        periodSum = 0;
        periodAverage = 0.0;
        final int newest = sampleIndex;
        sampleIndex_1 = LogAndHashHelpers.modSum(newest, -1, 64, 64, 64);
        sampleIndex_2 = LogAndHashHelpers.modSum(newest, -2, 64, 64, 64);
        sampleIndex_3 = LogAndHashHelpers.modSum(newest, -3, 64, 64, 64);
        sampleIndex_4 = LogAndHashHelpers.modSum(newest, -4, 64, 64, 64);
        sampleIndex_5 = LogAndHashHelpers.modSum(newest, -5, 64, 64, 64);
        sampleIndex_6 = LogAndHashHelpers.modSum(newest, -6, 64, 64, 64);
        sampleIndex_7 = LogAndHashHelpers.modSum(newest, -7, 64, 64, 64);
        sampleIndex_8 = LogAndHashHelpers.modSum(newest, -8, 64, 64, 64);
        sampleIndex_9 = LogAndHashHelpers.modSum(newest, -9, 64, 64, 64);
        sampleIndex_10 = LogAndHashHelpers.modSum(newest, -10, 64, 64, 64);
        sampleIndex_11 = LogAndHashHelpers.modSum(newest, -11, 64, 64, 64);
        // Places lagCursor one slot behind ringCursor, wrapped into 0..63; for example, a
        // ringCursor of 0 gives 63.
        lagCursor = ((ringCursor - 1) % RING_LENGTH + RING_LENGTH) % RING_LENGTH;
        settleCounter = 0;
        // With 8 here, the Diff branches first test for a peak on the ninth sample.
        gateCounter = 8;
        runDirection = 0;
        runIndex = 0;
        lastRunTime = 0L;
        // slotIndex still holds its default 0 here, so the three neighbours start as 0, 1 and 2.
        ringStart = slotIndex;
        int mid = ringStart + 1;
        if (mid >= DATA_SLOTS) {
            mid = 0;
        }
        ringMid = mid;
        final int end = mid + 1;
        ringEnd = end >= DATA_SLOTS ? 0 : end;
        dataSpan = 0;
    }

    /**
     * Returns value minus offset, reduced into 0..63 even when the difference is negative; for
     * example, wrapIndex(3, 6) gives (-3 % 64 + 64) % 64 = 61. It reads the ring a fixed number of
     * slots behind a cursor.
     */
    public static int wrapIndex(int value, int offset) {
        return ((value - offset) % RING_LENGTH + RING_LENGTH) % RING_LENGTH;
    }

    // Records the trough before a rising edge or the peak before a falling edge,
    // searched over the last bit period of filtered samples.
    public final void recordExtremum() {
        // Both the NexusOneWithOldSwiper variant and LENGTH timing mode skip recording. In those
        // same cases updateThresholds ignores the arrays and uses the fixed levels.
        if (swiperType != SwiperType.NexusOneWithOldSwiper) {
            final ToneBitDecoder decoder = toneDecoder;
            if (decoder.timingMode != TimingState.LENGTH) {
                final Edge current = edge;
                if (current == Edge.RAISING) {
                    int cursor = ringCursor;
                    // The search starts from an extreme sentinel and walks backwards from
                    // ringCursor for (int) bitPeriod steps, wrapping at slot 0. If bitPeriod is
                    // below 1, the loop never runs and the sentinel itself is stored.
                    double trough = 32767.0;
                    for (int step = 0; step < (int) decoder.bitPeriod; step++) {
                        final double value = filtered[cursor];
                        if (value < trough) {
                            trough = value;
                        }
                        if (--cursor < 0) {
                            cursor = RING_LENGTH - 1;
                        }
                    }
                    // Stores the trough in the 24-slot ring, overwriting the oldest entry once the
                    // index wraps.
                    risingTroughs[risingTroughIndex] = trough;
                    final int next = risingTroughIndex + 1;
                    risingTroughIndex = next < SLOPE_SLOTS ? next : 0;
                } else if (current == Edge.FALLING) {
                    int cursor = ringCursor;
                    double peak = -32768.0;
                    for (int step = 0; step < (int) decoder.bitPeriod; step++) {
                        final double value = filtered[cursor];
                        if (value > peak) {
                            peak = value;
                        }
                        if (--cursor < 0) {
                            cursor = RING_LENGTH - 1;
                        }
                    }
                    fallingPeaks[fallingPeakIndex] = peak;
                    final int next = fallingPeakIndex + 1;
                    fallingPeakIndex = next < SLOPE_SLOTS ? next : 0;
                }
            }
        }
    }

    // Stores a measured half-bit period in the running average; periods outside
    // the expected range are stored as 9999 so that the average leaves its window.
    public final void pushPeriod(int interval) {
        // Builds the acceptance window from the lower of 0.35 times the period and period minus 2,
        // up to the higher of 0.65 times the period and period plus 2. For a bitPeriod of 20, the
        // ratio bounds are 7 and 13 and the plus/minus 2 bounds are 18 and 22, so intervals 7..22
        // are kept and an interval of 30 becomes 9999.
        final double center = toneDecoder.bitPeriod;
        final int lowerRatio = (int) (0.7 * center / 2.0);
        final int upperRatio = (int) (1.3 * center / 2.0);
        int whole = (int) center;
        final int lowerLimit = whole - 2;
        whole += 2;
        if (interval < (lowerRatio > lowerLimit ? lowerLimit : lowerRatio)
                || interval > (upperRatio < whole ? whole : upperRatio)) {
            interval = 9999;
        }
        // Updates the running sum by removing the value that leaves the window and adding the new
        // one, so no loop over all 48 slots is needed.
        final int index = periodIndex;
        final int sum = periodSum - periods[index] + interval;
        periodSum = sum;
        periods[index] = interval;
        // Always divides by 48, so slots not yet written count as zeros until the window has
        // wrapped once.
        periodAverage = sum / (double) PERIOD_SLOTS;
        final int next = index + 1;
        periodIndex = next >= PERIOD_SLOTS ? 0 : next;
    }

    // Restarts level tracking with the fixed default thresholds.
    public final void resetThresholds(boolean full) {
        // Without a full reset, the stored peaks and troughs are kept but both write indices
        // restart at 0. The next writes then overwrite the oldest slots from the front.
        highThreshold = 300;
        lowThreshold = -300;
        fallingPeakIndex = 0;
        risingTroughIndex = 0;
        if (full) {
            for (int i = 0; i < SLOPE_SLOTS; i++) {
                fallingPeaks[i] = 0.0;
                risingTroughs[i] = 0.0;
            }
        }
    }

    public final boolean isWithinBounds(double value) {
        final ToneBitDecoder decoder = toneDecoder;
        // Both bounds are inclusive and come from fields of the tone decoder.
        return value >= decoder.quarterPeriod && value <= decoder.threeQuartersPeriod;
    }

    public final boolean inRatioRange(double value, double minFactor, double maxFactor) {
        final double bitPeriod = toneDecoder.bitPeriod;
        // Inclusive range scaled by the current bitPeriod; for example, with a bitPeriod of 20 and
        // factors 0.2 and 0.8, values from 4 to 16 pass.
        return value >= minFactor * bitPeriod && value <= bitPeriod * maxFactor;
    }

    // Feeds one raw sample through the filter and edge detector and advances the
    // tone state machine. Returns the tone decoder's frame-complete flag.
    public final boolean processSample(short rawSample) {
        // The raw sample is stored before any branch runs, because every filter reads it through
        // samples[sampleIndex]. The edge test, timeout check and cursor advance at the end are
        // shared by all variants.
        final double sample = rawSample;
        samples[sampleIndex] = sample;
        final ToneBitDecoder.DecoderState idle = ToneBitDecoder.DecoderState.IDLE;
        final ToneBitDecoder decoder = toneDecoder;
        // Within processSample, only NORMAL reads flags. Bit 2 filters every sample, bit 1 turns
        // filtering off when bit 2 is clear, bit 0x10 disables single-glitch removal, and bit 0x20
        // picks the first coefficient set.
        if (swiperType == SwiperType.NORMAL) {
            if ((flags & 2) == 2) {
                if ((flags & 0x20) == 32) {
                    // Recursive filter: nine weighted input taps, the current sample and eight
                    // earlier ones, plus feedback from earlier outputs. The eighth-older output
                    // and its coefficient go to the helper with both sums. Output is stored in
                    // filtered so that later calls use it as feedback. The coefficient set is
                    // chosen by flag 0x20 first, then by a sampleRate below 6000.
                    double input = samples[sampleIndex_1] * 9.803305309268e-05 + sample * 1.2254131636585e-05;
                    input = samples[sampleIndex_2] * 0.00034311568582438 + input;
                    input = samples[sampleIndex_3] * 0.00068623137164876 + input;
                    input = samples[sampleIndex_4] * 0.00085778921456095 + input;
                    input = samples[sampleIndex_5] * 0.00068623137164876 + input;
                    input = samples[sampleIndex_6] * 0.00034311568582438 + input;
                    input = samples[sampleIndex_7] * 9.803305309268e-05 + input;
                    input = samples[sampleIndex_8] * 1.2254131636585e-05 + input;
                    double feedback = filtered[sampleIndex_1] * -5.082691067292929;
                    feedback = filtered[sampleIndex_2] * 11.671939441545106 + feedback - filtered[sampleIndex_3] * 15.716031988819847;
                    feedback = filtered[sampleIndex_4] * 13.515543856388458 + feedback - filtered[sampleIndex_5] * 7.579335682826081;
                    feedback = filtered[sampleIndex_6] * 2.700585579498258 + feedback - filtered[sampleIndex_7] * 0.557983022920296;
                    filtered[sampleIndex] = LogAndHashHelpers.subtractProductSum(filtered[sampleIndex_8], 0.051109942126294, feedback, input);
                } else if (sampleRate < 6000) {
                    double input = samples[sampleIndex_1] * 0.009770417524403 + sample * 0.00122130219055;
                    input = samples[sampleIndex_2] * 0.034196461335411 + input;
                    input = samples[sampleIndex_3] * 0.068392922670821 + input;
                    input = samples[sampleIndex_4] * 0.085491153338527 + input;
                    input = samples[sampleIndex_5] * 0.068392922670821 + input;
                    input = samples[sampleIndex_6] * 0.034196461335411 + input;
                    input = samples[sampleIndex_7] * 0.009770417524403 + input;
                    input = samples[sampleIndex_8] * 0.00122130219055 + input;
                    double feedback = filtered[sampleIndex_1] * -2.18280371723522;
                    feedback = filtered[sampleIndex_2] * 2.990304913083172 + feedback - filtered[sampleIndex_3] * 2.530910169286827;
                    feedback = filtered[sampleIndex_4] * 1.500195796490402 + feedback - filtered[sampleIndex_5] * 0.60090342497911;
                    feedback = filtered[sampleIndex_6] * 0.160374894400523 + feedback - filtered[sampleIndex_7] * 0.02545031672786;
                    filtered[sampleIndex] = LogAndHashHelpers.subtractProductSum(filtered[sampleIndex_8], 0.001845385035817, feedback, input);
                } else {
                    double input = samples[sampleIndex_1] * 0.126323863153463 + sample * 0.015790482894183;
                    input = samples[sampleIndex_2] * 0.442133521037121 + input;
                    input = samples[sampleIndex_3] * 0.884267042074242 + input;
                    input = samples[sampleIndex_4] * 1.105333802592802 + input;
                    input = samples[sampleIndex_5] * 0.884267042074242 + input;
                    input = samples[sampleIndex_6] * 0.442133521037121 + input;
                    input = samples[sampleIndex_7] * 0.126323863153463 + input;
                    input = samples[sampleIndex_8] * 0.015790482894183 + input;
                    double feedback = filtered[sampleIndex_1] * 0.703089537654633;
                    feedback = filtered[sampleIndex_2] * 1.260523059873258 + feedback;
                    feedback = filtered[sampleIndex_3] * 0.553059169732008 + feedback;
                    feedback = filtered[sampleIndex_4] * 0.392799319753115 + feedback;
                    feedback = filtered[sampleIndex_5] * 0.09882634346948 + feedback;
                    feedback = filtered[sampleIndex_6] * 0.030423827492119 + feedback;
                    feedback = filtered[sampleIndex_7] * 0.003366207326548 + feedback;
                    filtered[sampleIndex] = LogAndHashHelpers.subtractProductSum(filtered[sampleIndex_8], 0.000276155609659, feedback, input);
                }
            } else if (decoder.state() == idle && settleCounter == 0 || (flags & 1) == 1) {
                // unfiltered while idle and settled, or when filtering is switched off
                filtered[sampleIndex] = samples[sampleIndex];
            } else {
                // Reached only when not IDLE or still settling. It uses the same three coefficient
                // sets as the always-filter branch.
                if ((flags & 0x20) == 32) {
                    double input = samples[sampleIndex] * 1.2254131636585e-05;
                    input = samples[sampleIndex_1] * 9.803305309268e-05 + input;
                    input = samples[sampleIndex_2] * 0.00034311568582438 + input;
                    input = samples[sampleIndex_3] * 0.00068623137164876 + input;
                    input = samples[sampleIndex_4] * 0.00085778921456095 + input;
                    input = samples[sampleIndex_5] * 0.00068623137164876 + input;
                    input = samples[sampleIndex_6] * 0.00034311568582438 + input;
                    input = samples[sampleIndex_7] * 9.803305309268e-05 + input;
                    input = samples[sampleIndex_8] * 1.2254131636585e-05 + input;
                    double feedback = filtered[sampleIndex_1] * -5.082691067292929;
                    feedback = filtered[sampleIndex_2] * 11.671939441545106 + feedback - filtered[sampleIndex_3] * 15.716031988819847;
                    feedback = filtered[sampleIndex_4] * 13.515543856388458 + feedback - filtered[sampleIndex_5] * 7.579335682826081;
                    feedback = filtered[sampleIndex_6] * 2.700585579498258 + feedback - filtered[sampleIndex_7] * 0.557983022920296;
                    filtered[sampleIndex] = LogAndHashHelpers.subtractProductSum(filtered[sampleIndex_8], 0.051109942126294, feedback, input);
                } else if (sampleRate < 6000) {
                    double input = samples[sampleIndex] * 0.00122130219055;
                    input = samples[sampleIndex_1] * 0.009770417524403 + input;
                    input = samples[sampleIndex_2] * 0.034196461335411 + input;
                    input = samples[sampleIndex_3] * 0.068392922670821 + input;
                    input = samples[sampleIndex_4] * 0.085491153338527 + input;
                    input = samples[sampleIndex_5] * 0.068392922670821 + input;
                    input = samples[sampleIndex_6] * 0.034196461335411 + input;
                    input = samples[sampleIndex_7] * 0.009770417524403 + input;
                    input = samples[sampleIndex_8] * 0.00122130219055 + input;
                    double feedback = filtered[sampleIndex_1] * -2.18280371723522;
                    feedback = filtered[sampleIndex_2] * 2.990304913083172 + feedback - filtered[sampleIndex_3] * 2.530910169286827;
                    feedback = filtered[sampleIndex_4] * 1.500195796490402 + feedback - filtered[sampleIndex_5] * 0.60090342497911;
                    feedback = filtered[sampleIndex_6] * 0.160374894400523 + feedback - filtered[sampleIndex_7] * 0.02545031672786;
                    filtered[sampleIndex] = LogAndHashHelpers.subtractProductSum(filtered[sampleIndex_8], 0.001845385035817, feedback, input);
                } else {
                    double input = samples[sampleIndex] * 0.015790482894183;
                    input = samples[sampleIndex_1] * 0.126323863153463 + input;
                    input = samples[sampleIndex_2] * 0.442133521037121 + input;
                    input = samples[sampleIndex_3] * 0.884267042074242 + input;
                    input = samples[sampleIndex_4] * 1.105333802592802 + input;
                    input = samples[sampleIndex_5] * 0.884267042074242 + input;
                    input = samples[sampleIndex_6] * 0.442133521037121 + input;
                    input = samples[sampleIndex_7] * 0.126323863153463 + input;
                    input = samples[sampleIndex_8] * 0.015790482894183 + input;
                    double feedback = filtered[sampleIndex_1] * 0.703089537654633;
                    feedback = filtered[sampleIndex_2] * 1.260523059873258 + feedback;
                    feedback = filtered[sampleIndex_3] * 0.553059169732008 + feedback;
                    feedback = filtered[sampleIndex_4] * 0.392799319753115 + feedback;
                    feedback = filtered[sampleIndex_5] * 0.09882634346948 + feedback;
                    feedback = filtered[sampleIndex_6] * 0.030423827492119 + feedback;
                    feedback = filtered[sampleIndex_7] * 0.003366207326548 + feedback;
                    filtered[sampleIndex] = LogAndHashHelpers.subtractProductSum(filtered[sampleIndex_8], 0.000276155609659, feedback, input);
                }
                // settleCounter is set to 150 on entry to PREAMBLE. Since it only counts down
                // here, at least 150 samples are filtered even if the state falls back to IDLE
                // sooner.
                if (settleCounter > 0) {
                    settleCounter--;
                }
            }

            final double value = filtered[sampleIndex];
            // With the default ±300 limits, a value of 250 after a high keeps the level at 32767.
            // It must fall to -300 or below to read low.
            if (value >= highThreshold) {
                levels[sampleIndex] = 32767;
            } else if (value <= lowThreshold) {
                levels[sampleIndex] = -32768;
            } else {
                levels[sampleIndex] = levels[sampleIndex_1];
            }

            // removes single-sample glitches in the sliced levels
            if (sampleRate < 6000 && (flags & 0x10) != 16) {
                // Looks at the levels two samples back, one back and now. Low-high-low forces the
                // middle slot low, and high-low-high forces it high.
                final int older = levels[sampleIndex_2];
                if (older <= -32768
                        && levels[sampleIndex_1] >= 32767
                        && levels[sampleIndex] <= -32768) {
                    levels[sampleIndex_1] = -32768;
                } else if (older >= 32767
                        && levels[sampleIndex_1] <= -32768
                        && levels[sampleIndex] >= 32767) {
                    levels[sampleIndex_1] = 32767;
                }
            }

            // removes two-sample glitches at low sample rates
            if (sampleRate < 5000) {
                // The same idea over four slots: a two-sample high between lows, or a two-sample
                // low between highs, is overwritten in both middle slots.
                final int oldest = levels[sampleIndex_3];
                if (oldest <= -32768
                        && levels[sampleIndex_2] >= 32767
                        && levels[sampleIndex_1] >= 32767
                        && levels[sampleIndex] <= -32768) {
                    levels[sampleIndex_1] = -32768;
                    levels[sampleIndex_2] = -32768;
                } else if (oldest >= 32767
                        && levels[sampleIndex_2] <= -32768
                        && levels[sampleIndex_1] <= -32768
                        && levels[sampleIndex] >= 32767) {
                    levels[sampleIndex_1] = 32767;
                    levels[sampleIndex_2] = 32767;
                }
            }
        } else if (swiperType == SwiperType.MOTOROLA) {
            // The raw sample is copied into filtered unchanged. Levels are written five slots
            // behind, so the peak test can see five samples on either side of the centre.
            filtered[sampleIndex] = sample;
            if (holdCounter == 0) {
                // a local maximum of at least 7000 in the middle of the window toggles the level
                final double center = filtered[sampleIndex_5];
                if (center >= filtered[sampleIndex_10] && center >= filtered[sampleIndex_9]
                        && center >= filtered[sampleIndex_8] && center >= filtered[sampleIndex_7]
                        && center >= filtered[sampleIndex_6] && center >= sample
                        && center >= filtered[sampleIndex_1] && center >= filtered[sampleIndex_2]
                        && center >= filtered[sampleIndex_3] && center >= filtered[sampleIndex_4]
                        && center >= 7000.0
                        && (center > 0.0 || filtered[wrapIndex(sampleIndex, 4)] > 0.0)) {
                    final long sinceLast = sampleCount - lastMotorolaEdge;
                    // A peak 15 to 17 samples after the previous toggle is ignored and the old
                    // level is carried forward. Any other spacing flips the level.
                    if (sinceLast <= 14L || sinceLast >= 18L) {
                        // The new level is the opposite of the level six slots back, so each
                        // accepted peak inverts the slice.
                        if (levels[wrapIndex(sampleIndex, 6)] >= 0) {
                            levels[sampleIndex_5] = -32768;
                        } else {
                            levels[sampleIndex_5] = 32767;
                        }
                        // After a toggle, the next seven calls only copy levels forward and count
                        // holdCounter down.
                        holdCounter = 7;
                        lastMotorolaEdge = sampleCount;
                    } else {
                        levels[sampleIndex_5] = levels[wrapIndex(sampleIndex, 6)];
                    }
                } else {
                    levels[sampleIndex_5] = levels[wrapIndex(sampleIndex, 6)];
                }
            } else {
                // Carries the previous level forward so that it holds between toggles.
                levels[sampleIndex_5] = levels[wrapIndex(sampleIndex, 6)];
                if (holdCounter > 0) {
                    holdCounter--;
                }
            }
        } else if (swiperType == SwiperType.NexusOneWithOldSwiper) {
            // nexusFiltered holds the raw samples themselves, with isolated full-scale spikes
            // flattened before filtering.
            final double[] raw = nexusFiltered;
            raw[sampleIndex] = sample;

            final double second = raw[sampleIndex_2];
            // Flags samples that sit exactly at the 16-bit limits: a one-sample opposite spike
            // between two such values is replaced.
            if (second <= -32768.0 && raw[sampleIndex_1] >= 32767.0 && sample <= -32768.0) {
                raw[sampleIndex_1] = -32768.0;
            } else if (second >= 32767.0 && raw[sampleIndex_1] <= -32768.0 && sample >= 32767.0) {
                raw[sampleIndex_1] = 32767.0;
            }

            final double third = raw[sampleIndex_3];
            if (third <= -32768.0 && raw[sampleIndex_2] >= 32767.0
                    && raw[sampleIndex_1] >= 32767.0 && raw[sampleIndex] <= -32768.0) {
                raw[sampleIndex_1] = -32768.0;
                raw[sampleIndex_2] = -32768.0;
            } else if (third >= 32767.0 && raw[sampleIndex_2] <= -32768.0
                    && raw[sampleIndex_1] <= -32768.0 && raw[sampleIndex] >= 32767.0) {
                raw[sampleIndex_1] = 32767.0;
                raw[sampleIndex_2] = 32767.0;
            }

            // The filter reads taps 3 through 11 and writes its output to slot 3, three samples
            // behind. The spike checks above only rewrite slots 1 and 2, so a sample is final by
            // the time it enters the filter.
            double input = raw[sampleIndex_3] * 0.00122130219055;
            input = raw[sampleIndex_4] * 0.009770417524403 + input;
            input = raw[sampleIndex_5] * 0.034196461335411 + input;
            input = raw[sampleIndex_6] * 0.068392922670821 + input;
            input = raw[sampleIndex_7] * 0.085491153338527 + input;
            input = raw[sampleIndex_8] * 0.068392922670821 + input;
            input = raw[sampleIndex_9] * 0.034196461335411 + input;
            input = raw[sampleIndex_10] * 0.009770417524403 + input;
            input = raw[sampleIndex_11] * 0.00122130219055 + input;
            double feedback = filtered[sampleIndex_4] * -2.18280371723522;
            feedback = filtered[sampleIndex_5] * 2.990304913083172 + feedback - filtered[sampleIndex_6] * 2.530910169286827;
            feedback = filtered[sampleIndex_7] * 1.500195796490402 + feedback - filtered[sampleIndex_8] * 0.60090342497911;
            feedback = filtered[sampleIndex_9] * 0.160374894400523 + feedback - filtered[sampleIndex_10] * 0.02545031672786;
            final double output = LogAndHashHelpers.subtractProductSum(filtered[sampleIndex_11], 0.001845385035817, feedback, input);
            filtered[sampleIndex_3] = output;

            // For this variant, highThreshold and lowThreshold stay at ±300, because
            // updateThresholds returns to the fixed values and resetThresholds sets them too.
            if (output >= highThreshold) {
                levels[sampleIndex_3] = 32767;
            } else if (output <= lowThreshold) {
                levels[sampleIndex_3] = -32768;
            } else {
                levels[sampleIndex_3] = levels[sampleIndex_4];
            }

            // The same single- and double-slot glitch cleanup as NORMAL, shifted to slots 3
            // through 6 and applied at every sample rate.
            final int previous = levels[sampleIndex_5];
            if (previous <= -32768
                    && levels[sampleIndex_4] >= 32767
                    && levels[sampleIndex_3] <= -32768) {
                levels[sampleIndex_4] = -32768;
            } else if (previous >= 32767
                    && levels[sampleIndex_4] <= -32768
                    && levels[sampleIndex_3] >= 32767) {
                levels[sampleIndex_4] = 32767;
            }

            final int earlier = levels[sampleIndex_6];
            if (earlier <= -32768
                    && levels[sampleIndex_5] >= 32767
                    && levels[sampleIndex_4] >= 32767
                    && levels[sampleIndex_3] <= -32768) {
                levels[sampleIndex_4] = -32768;
                levels[sampleIndex_5] = -32768;
            } else if (earlier >= 32767
                    && levels[sampleIndex_5] <= -32768
                    && levels[sampleIndex_4] <= -32768
                    && levels[sampleIndex_3] >= 32767) {
                levels[sampleIndex_4] = 32767;
                levels[sampleIndex_5] = 32767;
            }
        } else if (swiperType == SwiperType.DiffNew2K) {
            // Filters the sample, then slices on peaks of the signal's change instead of its
            // value.
            double input = samples[sampleIndex_1] * 0.00044922857771 + sample * 5.6153572214e-05;
            input = samples[sampleIndex_2] * 0.001572300021984 + input;
            input = samples[sampleIndex_3] * 0.003144600043967 + input;
            input = samples[sampleIndex_4] * 0.003930750054959 + input;
            input = samples[sampleIndex_5] * 0.003144600043967 + input;
            input = samples[sampleIndex_6] * 0.001572300021984 + input;
            input = samples[sampleIndex_7] * 0.00044922857771 + input;
            input = samples[sampleIndex_8] * 5.6153572214e-05 + input;
            double feedback = filtered[sampleIndex_1] * -4.355808286466951;
            feedback = filtered[sampleIndex_2] * 8.818291617321238 + feedback - filtered[sampleIndex_3] * 10.652441899879769;
            feedback = filtered[sampleIndex_4] * 8.326165573036315 + feedback - filtered[sampleIndex_5] * 4.286901445233071;
            feedback = filtered[sampleIndex_6] * 1.414001912920507 + feedback - filtered[sampleIndex_7] * 0.272318832763285;
            final double output = filtered[sampleIndex] = LogAndHashHelpers.subtractProductSum(filtered[sampleIndex_8], 0.023386675551722, feedback, input);

            // The change is measured over two samples and truncated to an int. Its absolute value
            // is kept separately for peak picking.
            final int diff = diffs[sampleIndex] = (int) (output - filtered[sampleIndex_2]);
            absDiffs[sampleIndex] = Math.abs(diff);

            // Slot 5 back is cleared first, so it ends up nonzero only when the peak test below
            // accepts it.
            validFlags[sampleIndex_5] = 0;
            if (gateCounter == 0) {
                final int peak = absDiffs[sampleIndex_5];
                // A candidate needs an absolute change of at least 100 and no smaller value than
                // its listed neighbours: slots 8, 9, 10, 2, 1 and the newest.
                if (peak >= 100
                        && peak - absDiffs[sampleIndex_8] >= 0
                        && peak - absDiffs[sampleIndex_9] >= 0
                        && peak - absDiffs[sampleIndex_10] >= 0
                        && peak - absDiffs[sampleIndex_2] >= 0
                        && peak - absDiffs[sampleIndex_1] >= 0
                        && peak - absDiffs[sampleIndex] >= 0) {
                    validFlags[sampleIndex_5] = 1;
                    // Set to 8 and immediately decremented to 7 below, so the next seven calls
                    // cannot accept another peak.
                    gateCounter = 8;
                }
            }
            if (gateCounter > 0) {
                gateCounter--;
            }
            // Holds the signed change at an accepted peak and 0 everywhere else.
            weightedDiffs[sampleIndex_5] = validFlags[sampleIndex_5] * diffs[sampleIndex_5];

            // Clears the slot that was read on the previous call, so that a value from the last
            // trip around the 64-slot ring cannot be sliced again.
            symbolHistory[wrapIndex(sampleIndex, 31)] = 0;
            final long now = sampleCount;
            final long runAge = now - lastRunTime;
            final int weighted = weightedDiffs[sampleIndex_5];
            if (weighted > 0) {
                symbolHistory[sampleIndex_5] = weighted;
                // If the previous accepted peak had the same sign and came within 30 samples, its
                // entry is erased and only the newer one remains.
                if (runDirection > 0 && runAge <= 30L) {
                    symbolHistory[runIndex] = 0;
                }
                runDirection = symbolHistory[sampleIndex_5];
                runIndex = sampleIndex_5;
                lastRunTime = now;
            } else if (weighted < 0) {
                symbolHistory[sampleIndex_5] = weighted;
                if (runDirection < 0 && runAge <= 30L) {
                    symbolHistory[runIndex] = 0;
                }
                runDirection = symbolHistory[sampleIndex_5];
                runIndex = sampleIndex_5;
                lastRunTime = now;
            }
            // runAge was taken before lastRunTime changed, so this compares against the previous
            // accepted peak.
            if (runAge > 30L) {
                runDirection = 0;
            }

            // A peak written five slots back is read here thirty slots back, that is 25 calls
            // later. If a later same-sign peak erases it within that time, it never changes the
            // level.
            if (symbolHistory[wrapIndex(sampleIndex, 30)] > 0) {
                levels[sampleIndex] = 32767;
            } else if (symbolHistory[wrapIndex(sampleIndex, 30)] < 0) {
                levels[sampleIndex] = -32768;
            } else {
                levels[sampleIndex] = levels[sampleIndex_1];
            }
        } else if (swiperType == SwiperType.DiffNew4K) {
            // Same structure as DiffNew2K, with its own coefficients and a three-sample change
            // below.
            double input = samples[sampleIndex_1] * 0.00151307783066 + sample * 0.000189134728832;
            input = samples[sampleIndex_2] * 0.005295772407309 + input;
            input = samples[sampleIndex_3] * 0.010591544814617 + input;
            input = samples[sampleIndex_4] * 0.013239431018271 + input;
            input = samples[sampleIndex_5] * 0.010591544814617 + input;
            input = samples[sampleIndex_6] * 0.005295772407309 + input;
            input = samples[sampleIndex_7] * 0.00151307783066 + input;
            input = samples[sampleIndex_8] * 0.000189134728832 + input;
            double feedback = filtered[sampleIndex_1] * -3.630227895916819;
            feedback = filtered[sampleIndex_2] * 6.428098786417692 + feedback - filtered[sampleIndex_3] * 6.942983628806667;
            feedback = filtered[sampleIndex_4] * 4.932067023910494 + feedback - filtered[sampleIndex_5] * 2.335152309910459;
            feedback = filtered[sampleIndex_6] * 0.715004275771348 + feedback - filtered[sampleIndex_7] * 0.128800362342363;
            final double output = filtered[sampleIndex] = LogAndHashHelpers.subtractProductSum(filtered[sampleIndex_8], 0.01041260145788, feedback, input);

            final int diff = diffs[sampleIndex] = (int) (output - filtered[sampleIndex_3]);
            absDiffs[sampleIndex] = Math.abs(diff);

            validFlags[sampleIndex_5] = 0;
            if (gateCounter == 0) {
                final int peak = absDiffs[sampleIndex_5];
                // Neighbours checked here are slots 7, 8, 3 and 2, with the same minimum of 100.
                if (peak >= 100
                        && peak - absDiffs[sampleIndex_7] >= 0
                        && peak - absDiffs[sampleIndex_8] >= 0
                        && peak - absDiffs[sampleIndex_3] >= 0
                        && peak - absDiffs[sampleIndex_2] >= 0) {
                    validFlags[sampleIndex_5] = 1;
                    // Set to 4 and decremented to 3 below, so the next three calls cannot accept a
                    // peak.
                    gateCounter = 4;
                }
            }
            if (gateCounter > 0) {
                gateCounter--;
            }
            weightedDiffs[sampleIndex_5] = validFlags[sampleIndex_5] * diffs[sampleIndex_5];

            symbolHistory[wrapIndex(sampleIndex, 31)] = 0;
            final long now = sampleCount;
            final long runAge = now - lastRunTime;
            final int weighted = weightedDiffs[sampleIndex_5];
            if (weighted > 0) {
                symbolHistory[sampleIndex_5] = weighted;
                if (runDirection > 0 && runAge <= 30L) {
                    symbolHistory[runIndex] = 0;
                }
                runDirection = symbolHistory[sampleIndex_5];
                runIndex = sampleIndex_5;
                lastRunTime = now;
            } else if (weighted < 0) {
                symbolHistory[sampleIndex_5] = weighted;
                if (runDirection < 0 && runAge <= 30L) {
                    symbolHistory[runIndex] = 0;
                }
                runDirection = symbolHistory[sampleIndex_5];
                runIndex = sampleIndex_5;
                lastRunTime = now;
            }
            if (runAge > 30L) {
                runDirection = 0;
            }

            if (symbolHistory[wrapIndex(sampleIndex, 30)] > 0) {
                levels[sampleIndex] = 32767;
            } else if (symbolHistory[wrapIndex(sampleIndex, 30)] < 0) {
                levels[sampleIndex] = -32768;
            } else {
                levels[sampleIndex] = levels[sampleIndex_1];
            }
        }

        // The edge test reads the lagged ringCursor pair, not sampleIndex. This lets the variants
        // that write levels several slots behind still produce edges.
        final int currentLevel = levels[ringCursor];
        final int previousLevel = levels[lagCursor];
        if (currentLevel > previousLevel) {
            edge = Edge.RAISING;
        } else if (currentLevel < previousLevel) {
            edge = Edge.FALLING;
        } else {
            edge = Edge.NO_EDGE;
        }

        final Edge currentEdge = edge;
        // Only an edge opposite to the previous one measures a period; for example, a falling edge
        // at sampleCount 100 after a rising edge at 88 gives a period of 12.
        if (currentEdge == Edge.RAISING && lastEdge == Edge.FALLING
                || currentEdge == Edge.FALLING && lastEdge == Edge.RAISING) {
            period = (int) (sampleCount - lastEdgeTime);
            timeoutCounter = 0;
            if (toneDecoder.state() == idle) {
                // Leaves IDLE when the last two intervals together span one bit and each lies in
                // the quarter-to-three-quarters window.
                if (isInOneRange(period + lastPeriod)
                        && isWithinBounds(period)
                        && isWithinBounds(lastPeriod)) {
                    toneDecoder.setState(ToneBitDecoder.DecoderState.PREAMBLE);
                    preambleCount = 0;
                    resetThresholds(true);
                    for (int i = 0; i < PERIOD_SLOTS; i++) {
                        periods[i] = 0;
                    }
                    periodIndex = 0;
                    periodSum = 0;
                    periodAverage = 0.0;
                    // Filtering stays on for at least 150 samples after PREAMBLE starts, even if
                    // the state drops back.
                    settleCounter = 150;
                } else {
                    // Each rejected edge pair in IDLE restarts the peak and trough write
                    // positions.
                    resetThresholds(false);
                }
            } else if (toneDecoder.state() == ToneBitDecoder.DecoderState.PREAMBLE) {
                // DATA starts with a two-range pair that ends in a one-range interval, but only
                // after at least 48 preamble periods and with the running average in the mid
                // window.
                if (isInTwoRange(period + lastPeriod)
                        && isInOneRange(period)
                        && isWithinBounds(lastPeriod)
                        && preambleCount >= PERIOD_SLOTS
                        && isInMidRange(periodAverage)) {
                    // Seeds the bit that the first 0 repeats and the first 1 toggles.
                    currentBit = 1;
                    toneDecoder.setState(ToneBitDecoder.DecoderState.DATA);
                    updateThresholds();
                    clearDataSlots();
                } else if (isInOneRange(period + lastPeriod)) {
                    preambleCount++;
                    recordExtremum();
                    // The peak ring reaches index 21 after 21 falling-edge writes since a reset.
                    // The test runs on every edge, so it can fire more than once while the index
                    // stays at 21.
                    if (fallingPeakIndex == 21) {
                        updateThresholds();
                    }
                    pushPeriod(period);
                } else {
                    toneDecoder.setState(idle);
                    resetThresholds(false);
                }
            } else if (toneDecoder.state() == ToneBitDecoder.DecoderState.DATA) {
                // Stores the period at the write position, then rebuilds the four consecutive read
                // slots from slotIndex, each wrapped at 20.
                final int writeIndex = dataWriteIndex;
                final int[] slots = dataSlots;
                slots[writeIndex] = period;
                final int start = slotIndex;
                ringStart = start;
                int mid = start + 1;
                if (mid >= DATA_SLOTS) {
                    mid = 0;
                }
                ringMid = mid;
                int end = mid + 1;
                if (end >= DATA_SLOTS) {
                    end = 0;
                }
                ringEnd = end;
                int fourth = end + 1;
                if (fourth >= DATA_SLOTS) {
                    fourth = 0;
                }
                // Wrapped distance from the read cursor to the just-written slot; for example, a
                // start of 18 with writeIndex 3 gives 3 + 20 - 18 = 5.
                if (writeIndex < start) {
                    dataSpan = writeIndex + DATA_SLOTS - start;
                } else {
                    dataSpan = writeIndex - start;
                }
                // classifies the buffered half-bit periods into bits
                if (dataSpan >= 5) {
                    // A span of 5 or more means the four read slots hold periods of this DATA run.
                    // The tests run in order and the first match wins: four periods in the
                    // three-range give 0,0; short-short-long gives 0,1; long-short-short gives
                    // 1,0; long-long gives 1,1.
                    if (isInThreeRange(slots[start] + slots[mid] + slots[end] + slots[fourth])) {
                        emitBit(0);
                        emitBit(0);
                    } else if (isInThreeRange(slots[ringStart] + slots[ringMid] + slots[ringEnd])
                            && (inRatioRange(slots[ringStart], 0.2, 0.8)
                                    && inRatioRange(slots[ringMid], 0.2, 0.8)
                                    && inRatioRange(slots[ringEnd], 0.7, 1.3))) {
                        emitBit(0);
                        emitBit(1);
                    } else if (isInThreeRange(slots[ringStart] + slots[ringMid] + slots[ringEnd])
                            && inRatioRange(slots[ringStart], 0.7, 1.3)
                            && inRatioRange(slots[ringMid], 0.2, 0.8)
                            && inRatioRange(slots[ringEnd], 0.2, 0.8)) {
                        emitBit(1);
                        emitBit(0);
                    } else if (isInThreeRange(slots[ringStart] + slots[ringMid])
                            && inRatioRange(slots[ringStart], 0.7, 1.3)
                            && inRatioRange(slots[ringMid], 0.7, 1.3)) {
                        emitBit(1);
                        emitBit(1);
                    } else if (isInOneRange(slots[ringStart] + slots[ringMid])) {
                        emitBit(0);
                    } else if (isInOneRange(slots[ringStart])) {
                        emitBit(1);
                    } else if (inRatioRange(slots[ringStart], 0.75, 2.0)) {
                        emitBit(1);
                    } else if (isInOneRange(slots[ringMid] + slots[ringEnd])) {
                        emitBit(1);
                        emitBit(0);
                    } else if (inRatioRange(slots[ringMid], 0.75, 2.0)) {
                        emitBit(1);
                        emitBit(1);
                    } else {
                        toneDecoder.setState(idle);
                        resetThresholds(false);
                    }
                }
                // The write position advances only after classification, so dataSpan above counted
                // the slot just written.
                final int next = dataWriteIndex + 1;
                dataWriteIndex = next >= DATA_SLOTS ? 0 : next;
                recordExtremum();
                if (fallingPeakIndex == 21) {
                    updateThresholds();
                }
            }
            // Remembers this edge so the next opposite edge can measure from it.
            lastEdgeTime = sampleCount;
            lastEdge = edge;
            lastPeriod = period;
        } else if (currentEdge != Edge.NO_EDGE && lastEdge == Edge.NO_EDGE) {
            lastEdgeTime = sampleCount;
            lastEdge = currentEdge;
            lastPeriod = 99999;
            toneDecoder.setState(idle);
            resetThresholds(false);
        }

        // The counter was zeroed on the last opposite-edge pair, so a gap longer than sixPeriods
        // drops decoding back to IDLE.
        if (++timeoutCounter > toneDecoder.sixPeriods) {
            timeoutCounter = 0;
            toneDecoder.setState(idle);
            resetThresholds(false);
        }

        // Shifts every lag index one step so that each sampleIndex_k trails the new sampleIndex by
        // k slots.
        sampleIndex_11 = sampleIndex_10;
        sampleIndex_10 = sampleIndex_9;
        sampleIndex_9 = sampleIndex_8;
        sampleIndex_8 = sampleIndex_7;
        sampleIndex_7 = sampleIndex_6;
        sampleIndex_6 = sampleIndex_5;
        sampleIndex_5 = sampleIndex_4;
        sampleIndex_4 = sampleIndex_3;
        sampleIndex_3 = sampleIndex_2;
        sampleIndex_2 = sampleIndex_1;
        final int newest = sampleIndex;
        sampleIndex_1 = newest;
        if (newest < RING_LENGTH - 1) {
            sampleIndex = newest + 1;
        } else {
            sampleIndex = 0;
        }

        // Both edge cursors move together, which keeps them one slot apart and at a fixed distance
        // from sampleIndex.
        lagCursor = ringCursor;
        ringCursor = lagCursor + 1;
        if (ringCursor >= RING_LENGTH) {
            ringCursor = 0;
        }

        sampleCount += 1L;
        // Returns the tone decoder's flag, which is the only result a caller gets from each
        // sample.
        return toneDecoder.frameComplete;
    }

    // Commits a decoded bit: 0 repeats the current bit and consumes two periods,
    // 1 toggles the current bit and consumes one period.
    public final void emitBit(int value) {
        // A 0 pushes currentBit again and skips two slots. A 1 pushes the flipped bit and skips
        // one slot. For example, with currentBit 1, emitBit(1) pushes 0 and leaves currentBit at
        // 0. Any other value does nothing.
        final ToneBitDecoder decoder = toneDecoder;
        if (value == 0) {
            decoder.pushBit(lastBit = currentBit);
            int next = slotIndex + 1;
            if (next >= DATA_SLOTS) {
                next = 0;
            }
            slotIndex = next;
            final int afterNext = next + 1;
            // Moves the read cursor a second slot, wrapping each step at 20, because a 0 is made
            // of two periods.
            slotIndex = afterNext < DATA_SLOTS ? afterNext : 0;
        } else if (value == 1) {
            final byte state = currentBit;
            final int toggled;
            // 0 and 1 swap; any other stored value maps to 2.
            if (state == 0) {
                toggled = 1;
            } else if (state == 1) {
                toggled = 0;
            } else {
                toggled = 2;
            }
            lastBit = (byte) toggled;
            decoder.pushBit((byte) toggled);
            currentBit = lastBit;
            final int next = slotIndex + 1;
            slotIndex = next < DATA_SLOTS ? next : 0;
        }
    }

    public final boolean isInMidRange(double value) {
        final ToneBitDecoder decoder = toneDecoder;
        // Inclusive window from the tone decoder's fourTenthsPeriod to its sixTenthsPeriod. It is
        // applied to the running period average.
        return value >= decoder.fourTenthsPeriod && value <= decoder.sixTenthsPeriod;
    }

    // Derives the slicing thresholds from the averaged peaks and troughs, or falls
    // back to the fixed +/-300 levels.
    public final void updateThresholds() {
        // With flag 8 clear, each threshold is the average of its 24 stored values, divided by 2,
        // or by 4 when flag 4 is set. For example, peaks all at 1200 give 28800 / 24 / 2 = 600,
        // and troughs all at -1000 give -500.
        if (swiperType != SwiperType.NexusOneWithOldSwiper
                && toneDecoder.timingMode != TimingState.LENGTH) {
            final int options = flags;
            if ((options & 8) != 8) {
                highThreshold = 0;
                lowThreshold = 0;
                for (int i = 0; i < SLOPE_SLOTS; i++) {
                    // Each stored value is truncated to an int before summing, and the later
                    // integer division also truncates toward zero.
                    highThreshold += (int) fallingPeaks[i];
                    lowThreshold += (int) risingTroughs[i];
                }
                if ((options & 4) == 4) {
                    highThreshold = highThreshold / SLOPE_SLOTS / 4;
                    lowThreshold = lowThreshold / SLOPE_SLOTS / 4;
                } else {
                    highThreshold = highThreshold / SLOPE_SLOTS / 2;
                    lowThreshold = lowThreshold / SLOPE_SLOTS / 2;
                }
                return;
            }
        }
        // Used for NexusOneWithOldSwiper, LENGTH timing mode, or when flag 8 is set.
        highThreshold = 300;
        lowThreshold = -300;
    }

    public final boolean isInOneRange(double value) {
        final ToneBitDecoder decoder = toneDecoder;
        // Inclusive window from threeQuartersPeriod to fiveQuartersPeriod, used for intervals
        // taken as one bit.
        return value >= decoder.threeQuartersPeriod && value <= decoder.fiveQuartersPeriod;
    }

    public final boolean isInTwoRange(double value) {
        final ToneBitDecoder decoder = toneDecoder;
        // Inclusive window from fiveQuartersPeriod to sevenQuartersPeriod. It shares its lower
        // bound with the one-range window.
        return value >= decoder.fiveQuartersPeriod && value <= decoder.sevenQuartersPeriod;
    }

    public final void clearDataSlots() {
        // Empties the period ring and restarts both cursors at slot 0. dataSpan then counts from a
        // fresh start when DATA begins.
        for (int i = 0; i < DATA_SLOTS; i++) {
            dataSlots[i] = 0;
        }
        dataWriteIndex = 0;
        slotIndex = 0;
    }

    public final boolean isInThreeRange(double value) {
        final ToneBitDecoder decoder = toneDecoder;
        // Inclusive window from sevenQuartersPeriod to nineQuartersPeriod, used for groups of
        // periods in classification.
        return value >= decoder.sevenQuartersPeriod && value <= decoder.nineQuartersPeriod;
    }

    // edge polarity seen by the level comparator
    public enum Edge {
        NO_EDGE,
        RAISING,
        FALLING
    }

    // supported audio swiper variants
    public enum SwiperType {
        /**
         * Each value selects one branch of processSample. Only NORMAL reads the flag bits there,
         * while updateThresholds applies flags 4 and 8 to every value except
         * NexusOneWithOldSwiper.
         */
        NORMAL,
        MOTOROLA,
        NexusOneWithOldSwiper,
        DiffNew2K,
        DiffNew4K
    }

    /**
     * When the tone decoder's timingMode is LENGTH, recordExtremum stores nothing and
     * updateThresholds keeps the fixed ±300 levels.
     */
    public enum TimingState {
        SILENCE,
        LENGTH
    }
}
