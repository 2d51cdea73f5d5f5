/*
 * Converts 16-bit audio samples, passed one at a time to decodeSample, into bits that it hands to
 * a DecodeBuffer. Each sample is stored in 64-slot ring buffers. It is then filtered and squared
 * to two levels in a way chosen by DecoderMode and the flags bitmask. Level transitions at a
 * lagging cursor give intervals between edges. Those intervals drive an IDLE, PREAMBLE, DATA state
 * machine held in the DecodeBuffer, and in DATA, groups of intervals are matched against timing
 * bands and bitLength ratios and turned into bits by emitBit. Peaks and troughs gathered on edges
 * feed updateThresholds, while reset and clearIntervals restore the shared state whenever the
 * decoder falls back or enters a new phase.
 */
package com.bbpos.bbdevice;

import unnamed.LogAndHashHelpers;

final class SignalDecoder {

    /**
     * Fixed at construction; picks which branch of decodeSample filters and squares each sample,
     * and NexusOneWithOldSwiper also turns off extremum recording and adaptive thresholds.
     */
    public final DecoderMode mode;
    /**
     * Bitmask read only in decodeSample and updateThresholds: 1 passes raw samples through in
     * NORMAL mode unless 2 is also set, 2 forces filtering, 4 quarters the adaptive thresholds
     * instead of halving them, 8 pins them at ±300, 16 skips the single-sample glitch fix, and 32
     * selects the alternate NORMAL filter coefficients.
     */
    public final int flags;
    /**
     * Built from the sample rate; supplies bitLength, the band limits, rate, idle limit, stop
     * reason and frame state, and receives every decoded bit through addBit.
     */
    public final DecodeBuffer timing;

    /* the raw signal */
    public double[] samples;
    /* the thresholded signal */
    public int[] levels;
    /* the filtered signal */
    public double[] filtered;
    /* the Nexus One input signal with glitches corrected */
    public double[] nexusFiltered;
    /* differences of the filtered signal */
    public int[] errors;
    /* absolute differences of the filtered signal */
    public int[] absErrors;
    /* pulse flags */
    public int[] pulses;
    /* signed pulses */
    public int[] signedPulses;
    /* pulse history */
    public int[] pulseHistory;
    /**
     * MOTOROLA mode only: samples left during which peak detection is skipped; starting at 7 means
     * the first seven samples can never cause a flip.
     */
    public int holdCounter;
    /**
     * Timestamp of the last MOTOROLA flip, used to ignore a peak 15 to 17 samples later.
     */
    public long lastPulseTime;
    /* signal maxima */
    public double[] peaks;
    /**
     * Next slot to write in peaks; wraps at 24, and each time it reaches 21 the caller recomputes
     * the thresholds.
     */
    public int peakIndex;
    /* signal minima */
    public double[] troughs;
    public int troughIndex;

    /**
     * Slot of the current sample in every 64-entry ring buffer; advanced by one at the end of
     * decodeSample.
     */
    public int sampleCursor = 0;
    /**
     * Slot at which edges are judged, trailing sampleCursor; both advance by one per sample, so
     * the gap set in the constructor never changes.
     */
    public int writeCursor;
    /**
     * Count of processed samples; all edge and pulse times are in these units.
     */
    public long timestamp;

    /**
     * Last 48 preamble intervals as screened by recordInterval, with intervalSum as their running
     * total and intervalAverage as that total over 48.
     */
    public int[] recentIntervals;
    public int intervalIndex;
    public int intervalSum;
    public double intervalAverage;

    /**
     * Samples since the last transition; passing timing's idle limit forces IDLE.
     */
    public int idleCounter;
    public EdgeState edge;
    /**
     * Samples between the newest transition and the one before it; 99999 until one has been
     * measured.
     */
    public int edgeInterval;
    public long lastEdgeTime;
    public EdgeState lastEdge;
    public int lastInterval;

    /**
     * Preamble transitions counted; the normal route into DATA needs at least 48.
     */
    public int preambleCount;
    /**
     * Last bit given to timing.addBit; 2 until the first bit.
     */
    public byte outBit;
    /**
     * Running bit value that emitBit repeats or flips; set to 1 whenever DATA is entered.
     */
    public byte currentBit;
    /**
     * Squaring thresholds with hysteresis: a filtered value between them keeps the previous level;
     * ±300 after reset, then adapted by updateThresholds.
     */
    public int highThreshold;
    public int lowThreshold;

    /* ring buffer indices of the previous samples, delay1 being the most recent */
    public int delay1;
    public int delay2;
    public int delay3;
    public int delay4;
    public int delay5;
    public int delay6;
    public int delay7;
    public int delay8;
    public int delay9;
    public int delay10;
    public int delay11;

    /**
     * DATA ring of 20 transition intervals; intervalWriteIndex is where the next goes and bitIndex
     * is the first not yet consumed by emitBit.
     */
    public final int[] intervals;
    public int intervalWriteIndex;
    public int bitIndex;
    /**
     * startIndex, midIndex and endIndex are bitIndex and the two slots after it, recomputed on
     * each DATA transition.
     */
    public int startIndex;
    public int midIndex;
    public int endIndex;
    /**
     * Intervals stored from bitIndex up to, but not including, the one just written.
     */
    public int intervalCount;

    /**
     * Slot one before writeCursor; its level is compared with writeCursor's to find an edge.
     */
    public int prevCursor;
    /**
     * Samples for which NORMAL mode keeps filtering after a preamble starts, even if the state
     * falls back to IDLE.
     */
    public int suppressCount;

    /**
     * Nonzero keeps NORMAL filtering on while IDLE; a value of 2 with resyncCount above zero lets
     * PREAMBLE enter DATA without 48 preamble transitions.
     */
    public int resyncState;
    public int resyncCount;

    /**
     * Diff modes: samples left before another pulse may be flagged; 8 at start, so the first eight
     * samples flag none.
     */
    public int cooldown;
    /**
     * Diff modes: signed value, slot and time of the latest pulse kept in pulseHistory, so a later
     * same-sign pulse within 30 samples can erase it.
     */
    public int pendingPulse;
    public int pendingPulseIndex;
    public long pendingPulseTime;

    /**
     * Order matters: timing.init runs before anything reads timing, reset(true) sets the
     * thresholds and extremum rings, and the delay indices, prevCursor and the DATA look-ahead
     * indices are placed relative to cursors that are still at their start values.
     */
    public SignalDecoder(int sampleRate, DecoderMode decoderMode, int decoderFlags) {

        mode = decoderMode;
        timing = new DecodeBuffer(sampleRate);
        flags = decoderFlags;
        peaks = new double[24];
        troughs = new double[24];

        intervals = new int[20];

        timing.init();
        sampleCursor = 0;
        // writeCursor is still 0 here; it is placed with the same helper and modulus used for the
        // delay indices below, ten slots back, and keeps that gap because decodeSample advances
        // both cursors together.
        writeCursor = LogAndHashHelpers.modSum(writeCursor, -10, 64, 64, 64);
        timestamp = 0;

        idleCounter = 0;
        edge = EdgeState.NO_EDGE;
        // 99999 marks an interval that has not been measured yet.
        edgeInterval = 99999;

        lastEdgeTime = 0;
        lastEdge = EdgeState.NO_EDGE;
        lastInterval = 99999;
        preambleCount = 0;
        // 2 means no bit value yet; a flip in emitBit leaves 2 as 2.
        outBit = 2;
        currentBit = 2;

        samples = new double[64];
        levels = new int[64];
        filtered = new double[64];
        nexusFiltered = new double[64];
        errors = new int[64];
        absErrors = new int[64];
        pulses = new int[64];
        signedPulses = new int[64];
        pulseHistory = new int[64];
        holdCounter = 7;
        lastPulseTime = 0;

        // Sets ±300 thresholds and zeroes the peak and trough indices; with true, the peaks and
        // troughs arrays allocated above are replaced by fresh ones.
        reset(true);

        recentIntervals = new int[48];
        intervalIndex = 0;
        intervalSum = 0;
        intervalAverage = 0;

        // delayK holds the slot K samples before sampleCursor; decodeSample keeps them current by
        // shifting, not by recomputing.
        delay1 = LogAndHashHelpers.modSum(sampleCursor, -1, 64, 64, 64);
        delay2 = LogAndHashHelpers.modSum(sampleCursor, -2, 64, 64, 64);
        delay3 = LogAndHashHelpers.modSum(sampleCursor, -3, 64, 64, 64);
        delay4 = LogAndHashHelpers.modSum(sampleCursor, -4, 64, 64, 64);
        delay5 = LogAndHashHelpers.modSum(sampleCursor, -5, 64, 64, 64);
        delay6 = LogAndHashHelpers.modSum(sampleCursor, -6, 64, 64, 64);
        delay7 = LogAndHashHelpers.modSum(sampleCursor, -7, 64, 64, 64);
        delay8 = LogAndHashHelpers.modSum(sampleCursor, -8, 64, 64, 64);
        delay9 = LogAndHashHelpers.modSum(sampleCursor, -9, 64, 64, 64);
        delay10 = LogAndHashHelpers.modSum(sampleCursor, -10, 64, 64, 64);
        delay11 = LogAndHashHelpers.modSum(sampleCursor, -11, 64, 64, 64);

        // Adding 64 before the second modulo keeps the result non-negative; for writeCursor 0 it
        // gives 63.
        prevCursor = ((writeCursor - 1) % 64 + 64) % 64;
        suppressCount = 0;

        resyncState = 0;
        resyncCount = 0;

        cooldown = 8;
        pendingPulse = 0;
        pendingPulseIndex = 0;
        pendingPulseTime = 0;

        // bitIndex is still 0, so these become 0, 1 and 2, wrapping at 20 like the DATA code.
        startIndex = bitIndex;
        midIndex = startIndex + 1;

        if (midIndex >= 20) {
            midIndex = 0;
        }

        endIndex = midIndex + 1;
        if (endIndex >= 20) {
            endIndex = 0;
        }

        intervalCount = 0;
    }

    /**
     * Slot delay samples before cursor in a 64-slot ring; Java's % keeps the dividend's sign, so
     * 64 is added before a second %. For cursor 3 and delay 6, -3 % 64 is -3, plus 64 gives 61.
     */
    public static int ringDistance(int cursor, int delay) {
        return (((cursor - delay) % 64) + 64) % 64;
    }

    /**
     * Called on preamble and DATA transitions; scans bitLength filtered samples back from
     * writeCursor, wrapping from 0 to 63, and files the minimum into troughs on a rising edge or
     * the maximum into peaks on a falling edge. With writeCursor 2 and bitLength 5 it reads slots
     * 2, 1, 0, 63, 62.
     */
    public final void recordExtremum() {
        // Nexus mode and a LENGTH stop reason use fixed ±300 thresholds, so no extremes are
        // gathered.
        if (mode == DecoderMode.NexusOneWithOldSwiper || timing.stopReason == StopReason.LENGTH) {
            return;
        }
        int sampleIndex;
        if (edge == EdgeState.RAISING) {
            // Starts at the top of the 16-bit range so any sample lowers it; if bitLength is below
            // 1 the loop never runs and 32767 itself is stored.
            double trough = 32767;
            sampleIndex = writeCursor;
            for (int i = 0; i < (int) timing.bitLength; i++) {
                if (filtered[sampleIndex] < trough) {
                    trough = filtered[sampleIndex];
                }
                if (--sampleIndex < 0) {
                    sampleIndex = 63;
                }
            }
            // troughs is a 24-slot ring, so after 24 entries the oldest is overwritten.
            troughs[troughIndex] = trough;
            troughIndex = troughIndex + 1;
            if (troughIndex >= 24) {
                troughIndex = 0;
            }
        } else if (edge == EdgeState.FALLING) {
            double peak = -32768;
            sampleIndex = writeCursor;
            for (int i = 0; i < (int) timing.bitLength; i++) {
                if (filtered[sampleIndex] > peak) {
                    peak = filtered[sampleIndex];
                }
                if (--sampleIndex < 0) {
                    sampleIndex = 63;
                }
            }
            peaks[peakIndex] = peak;
            peakIndex += 1;
            if (peakIndex >= 24) {
                peakIndex = 0;
            }
        }
    }

    /**
     * Screens one preamble interval into a 48-slot moving window. Accepted values run from
     * min(0.35·bitLength, bitLength−2) to max(0.65·bitLength, bitLength+2), each truncated. For
     * bitLength 20 the range is 7 to 22, so 10 is kept and 25 is stored as 9999, which raises
     * intervalAverage by about 208 until 48 later intervals push it out.
     */
    public final void recordInterval(int interval) {
        double bitLength = timing.bitLength;
        int minInterval = (int) (0.7 * bitLength / 2.0);
        int maxInterval = (int) (bitLength * 1.3 / 2.0);

        int lowerBound = minInterval;
        if (lowerBound > (int) bitLength - 2) {
            lowerBound = (int) bitLength - 2;
        }

        int upperBound = maxInterval;
        if (upperBound < (int) bitLength + 2) {
            upperBound = (int) bitLength + 2;
        }

        if (interval < lowerBound || interval > upperBound) {
            interval = 9999;
        }

        // Subtracting the outgoing slot before adding the new value keeps intervalSum equal to the
        // sum of all 48 slots; unfilled slots hold 0.
        intervalSum -= recentIntervals[intervalIndex];
        intervalSum += interval;
        recentIntervals[intervalIndex] = interval;
        // Always divides by 48, so before 48 intervals arrive the empty slots pull the average
        // down.
        intervalAverage = intervalSum / 48.0;

        intervalIndex += 1;
        if (intervalIndex >= 48) {
            intervalIndex = 0;
        }
    }

    /**
     * Restores the ±300 thresholds and restarts both extremum rings; with clear false the old
     * peaks and troughs stay and still count in the next updateThresholds average.
     */
    public final void reset(boolean clear) {
        highThreshold = 300;
        lowThreshold = -300;
        peakIndex = 0;
        troughIndex = 0;
        if (clear) {
            peaks = new double[24];
            troughs = new double[24];
        }
    }

    /**
     * Start band: startRangeMin to shortRangeMin inclusive. The short, long and end bands below
     * continue upward, each sharing its upper bound with the next band's lower bound, so a
     * boundary value matches both bands.
     */
    public final boolean isWithinStartRange(double interval) {
        return interval >= timing.startRangeMin && interval <= timing.shortRangeMin;
    }

    /**
     * Tests interval against multiples of bitLength; with bitLength 20, factors 0.2 and 0.8 give 4
     * to 16, and 0.7 and 1.3 give 14 to 26.
     */
    public final boolean isWithinRatioRange(double interval, double min, double max) {
        double bitLength = timing.bitLength;
        return interval >= min * bitLength && interval <= bitLength * max;
    }

    /**
     * Processes one sample and returns timing.isFinished(). The steps run in a fixed order: store
     * the raw sample, write levels for the mode, find an edge at writeCursor, run the state
     * machine on transitions, check the idle limit, then shift delay indices and advance cursors
     * and timestamp. The shift must come last because every earlier step reads delayK as K samples
     * before sampleCursor.
     */
    public final boolean decodeSample(short sample) {
        samples[sampleCursor] = (double) sample;

        if (mode == DecoderMode.NORMAL) {
            // Without flag 2, filtering is skipped while IDLE with no suppress or resync period
            // pending, or always when flag 1 is set; the raw sample is then squared directly.
            if ((flags & 2) != 2) {
                if ((timing.getState() == DecodeBuffer.FrameState.IDLE && suppressCount == 0 && resyncState == 0) || (flags & 1) == 1) {
                    filtered[sampleCursor] = samples[sampleCursor];
                } else {
                    if ((flags & 32) == 32) {
                        // Recursive filter over the nine newest raw samples and the eight previous
                        // outputs; flag 32 picks this coefficient set, otherwise the current rate
                        // picks one of the other two.
                        filtered[sampleCursor] = LogAndHashHelpers.subtractProductSum(filtered[delay8], 0.051109942126294,
                                -5.082691067292929 * filtered[delay1]
                                + 11.671939441545106 * filtered[delay2]
                                - 15.716031988819847 * filtered[delay3]
                                + 13.515543856388458 * filtered[delay4]
                                - 7.579335682826081 * filtered[delay5]
                                + 2.700585579498258 * filtered[delay6]
                                - 0.557983022920296 * filtered[delay7],
                                1.2254131636585e-05 * samples[sampleCursor]
                                + 9.803305309268e-05 * samples[delay1]
                                + 0.00034311568582438 * samples[delay2]
                                + 0.00068623137164876 * samples[delay3]
                                + 0.00085778921456095 * samples[delay4]
                                + 0.00068623137164876 * samples[delay5]
                                + 0.00034311568582438 * samples[delay6]
                                + 9.803305309268e-05 * samples[delay7]
                                + 1.2254131636585e-05 * samples[delay8]);
                    } else {
                        if (timing.getRate() < 6000) {
                            filtered[sampleCursor] = LogAndHashHelpers.subtractProductSum(filtered[delay8], 0.001845385035817,
                                    -2.18280371723522 * filtered[delay1]
                                    + 2.990304913083172 * filtered[delay2]
                                    - 2.530910169286827 * filtered[delay3]
                                    + 1.500195796490402 * filtered[delay4]
                                    - 0.60090342497911 * filtered[delay5]
                                    + 0.160374894400523 * filtered[delay6]
                                    - 0.02545031672786 * filtered[delay7],
                                    0.00122130219055 * samples[sampleCursor]
                                    + 0.009770417524403 * samples[delay1]
                                    + 0.034196461335411 * samples[delay2]
                                    + 0.068392922670821 * samples[delay3]
                                    + 0.085491153338527 * samples[delay4]
                                    + 0.068392922670821 * samples[delay5]
                                    + 0.034196461335411 * samples[delay6]
                                    + 0.009770417524403 * samples[delay7]
                                    + 0.00122130219055 * samples[delay8]);
                        } else {
                            filtered[sampleCursor] = LogAndHashHelpers.subtractProductSum(filtered[delay8], 0.000276155609659,
                                    0.703089537654633 * filtered[delay1]
                                    + 1.260523059873258 * filtered[delay2]
                                    + 0.553059169732008 * filtered[delay3]
                                    + 0.392799319753115 * filtered[delay4]
                                    + 0.09882634346948 * filtered[delay5]
                                    + 0.030423827492119 * filtered[delay6]
                                    + 0.003366207326548 * filtered[delay7],
                                    0.015790482894183 * samples[sampleCursor]
                                    + 0.126323863153463 * samples[delay1]
                                    + 0.442133521037121 * samples[delay2]
                                    + 0.884267042074242 * samples[delay3]
                                    + 1.105333802592802 * samples[delay4]
                                    + 0.884267042074242 * samples[delay5]
                                    + 0.442133521037121 * samples[delay6]
                                    + 0.126323863153463 * samples[delay7]
                                    + 0.015790482894183 * samples[delay8]);
                        }
                    }
                    // suppressCount only counts down on samples filtered here, so after a fall
                    // back to IDLE 40 samples into the 150-sample window, 110 more samples are
                    // still filtered.
                    if (suppressCount > 0) {
                        suppressCount -= 1;
                    }
                }
            } else if ((flags & 32) == 32) {
                filtered[sampleCursor] = LogAndHashHelpers.subtractProductSum(filtered[delay8], 0.051109942126294,
                        -5.082691067292929 * filtered[delay1]
                        + 11.671939441545106 * filtered[delay2]
                        - 15.716031988819847 * filtered[delay3]
                        + 13.515543856388458 * filtered[delay4]
                        - 7.579335682826081 * filtered[delay5]
                        + 2.700585579498258 * filtered[delay6]
                        - 0.557983022920296 * filtered[delay7],
                        1.2254131636585e-05 * samples[sampleCursor]
                        + 9.803305309268e-05 * samples[delay1]
                        + 0.00034311568582438 * samples[delay2]
                        + 0.00068623137164876 * samples[delay3]
                        + 0.00085778921456095 * samples[delay4]
                        + 0.00068623137164876 * samples[delay5]
                        + 0.00034311568582438 * samples[delay6]
                        + 9.803305309268e-05 * samples[delay7]
                        + 1.2254131636585e-05 * samples[delay8]);
            } else {
                if (timing.getRate() < 6000) {
                    filtered[sampleCursor] = LogAndHashHelpers.subtractProductSum(filtered[delay8], 0.001845385035817,
                            -2.18280371723522 * filtered[delay1]
                            + 2.990304913083172 * filtered[delay2]
                            - 2.530910169286827 * filtered[delay3]
                            + 1.500195796490402 * filtered[delay4]
                            - 0.60090342497911 * filtered[delay5]
                            + 0.160374894400523 * filtered[delay6]
                            - 0.02545031672786 * filtered[delay7],
                            0.00122130219055 * samples[sampleCursor]
                            + 0.009770417524403 * samples[delay1]
                            + 0.034196461335411 * samples[delay2]
                            + 0.068392922670821 * samples[delay3]
                            + 0.085491153338527 * samples[delay4]
                            + 0.068392922670821 * samples[delay5]
                            + 0.034196461335411 * samples[delay6]
                            + 0.009770417524403 * samples[delay7]
                            + 0.00122130219055 * samples[delay8]);
                } else {
                    filtered[sampleCursor] = LogAndHashHelpers.subtractProductSum(filtered[delay8], 0.000276155609659,
                            0.703089537654633 * filtered[delay1]
                            + 1.260523059873258 * filtered[delay2]
                            + 0.553059169732008 * filtered[delay3]
                            + 0.392799319753115 * filtered[delay4]
                            + 0.09882634346948 * filtered[delay5]
                            + 0.030423827492119 * filtered[delay6]
                            + 0.003366207326548 * filtered[delay7],
                            0.015790482894183 * samples[sampleCursor]
                            + 0.126323863153463 * samples[delay1]
                            + 0.442133521037121 * samples[delay2]
                            + 0.884267042074242 * samples[delay3]
                            + 1.105333802592802 * samples[delay4]
                            + 0.884267042074242 * samples[delay5]
                            + 0.442133521037121 * samples[delay6]
                            + 0.126323863153463 * samples[delay7]
                            + 0.015790482894183 * samples[delay8]);
                }
            }

            // Hysteresis: a value strictly between the thresholds copies the previous level, so
            // the level only moves when a threshold is crossed.
            if (filtered[sampleCursor] >= highThreshold) {
                levels[sampleCursor] = 32767;
            } else if (filtered[sampleCursor] <= lowThreshold) {
                levels[sampleCursor] = -32768;
            } else {
                levels[sampleCursor] = levels[delay1];
            }

            // remove single-sample glitches from the thresholded signal
            if (timing.getRate() < 6000 && (flags & 16) != 16) {
                // A lone opposite level at delay1 between two agreeing neighbours is overwritten;
                // -32768, 32767, -32768 at delay2, delay1 and now turns delay1 into -32768. Flag
                // 16 skips this.
                if (levels[delay2] <= -32768 && levels[delay1] >= 32767 && levels[sampleCursor] <= -32768) {
                    levels[delay1] = -32768;
                } else if (levels[delay2] >= 32767 && levels[delay1] <= -32768 && levels[sampleCursor] >= 32767) {
                    levels[delay1] = 32767;
                }
            }

            // Below 5000 a two-sample spike at delay2 and delay1 is flattened the same way.
            if (timing.getRate() < 5000) {
                if (levels[delay3] <= -32768 && levels[delay2] >= 32767 && levels[delay1] >= 32767 && levels[sampleCursor] <= -32768) {
                    levels[delay1] = -32768;
                    levels[delay2] = -32768;
                } else if (levels[delay3] >= 32767 && levels[delay2] <= -32768 && levels[delay1] <= -32768 && levels[sampleCursor] >= 32767) {
                    levels[delay1] = 32767;
                    levels[delay2] = 32767;
                }
            }
        } else if (mode == DecoderMode.MOTOROLA) {
            // No filter: each accepted peak of the raw signal flips the level, which is written at
            // delay5 so that samples on both sides of the candidate are known.
            filtered[sampleCursor] = samples[sampleCursor];
            if (holdCounter == 0) {
                // delay5 must be a maximum over the eleven samples from delay10 to the newest and
                // reach at least 7000.
                if (filtered[delay5] >= filtered[delay10]
                        && filtered[delay5] >= filtered[delay9]
                        && filtered[delay5] >= filtered[delay8]
                        && filtered[delay5] >= filtered[delay7]
                        && filtered[delay5] >= filtered[delay6]
                        && filtered[delay5] >= filtered[sampleCursor]
                        && filtered[delay5] >= filtered[delay1]
                        && filtered[delay5] >= filtered[delay2]
                        && filtered[delay5] >= filtered[delay3]
                        && filtered[delay5] >= filtered[delay4]
                        && filtered[delay5] >= 7000
                        && (filtered[delay5] > 0 || filtered[ringDistance(sampleCursor, 4)] > 0)) {
                    // A peak 15 to 17 samples after the last flip is ignored without touching
                    // holdCounter or lastPulseTime, so the next peak is still timed from the
                    // earlier flip.
                    long elapsed = timestamp - lastPulseTime;
                    if (elapsed > 14 && elapsed < 18) {
                        levels[delay5] = levels[ringDistance(sampleCursor, 6)];
                    } else {
                        // Flips relative to the level one sample older; a level of 0 counts as
                        // high and becomes -32768.
                        if (levels[ringDistance(sampleCursor, 6)] >= 0) {
                            levels[delay5] = -32768;
                        } else {
                            levels[delay5] = 32767;
                        }
                        // After a flip, holdCounter counts down over the next seven samples, so a
                        // flip at timestamp 100 allows the next from timestamp 108.
                        holdCounter = 7;
                        lastPulseTime = timestamp;
                    }
                } else {
                    levels[delay5] = levels[ringDistance(sampleCursor, 6)];
                }
            } else {
                levels[delay5] = levels[ringDistance(sampleCursor, 6)];
                if (holdCounter > 0) {
                    holdCounter -= 1;
                }
            }
        } else if (mode == DecoderMode.NexusOneWithOldSwiper) {
            // Raw samples are copied, then the same one- and two-sample spike fixes as NORMAL are
            // applied to full-scale values; a fix only rewrites delay1 or delay2.
            nexusFiltered[sampleCursor] = sample;
            if (nexusFiltered[delay2] <= -32768 && nexusFiltered[delay1] >= 32767 && sample <= -32768) {
                nexusFiltered[delay1] = -32768;
            } else if (nexusFiltered[delay2] >= 32767 && nexusFiltered[delay1] <= -32768 && sample >= 32767) {
                nexusFiltered[delay1] = 32767;
            }
            if (nexusFiltered[delay3] <= -32768 && nexusFiltered[delay2] >= 32767 && nexusFiltered[delay1] >= 32767 && nexusFiltered[sampleCursor] <= -32768) {
                nexusFiltered[delay1] = -32768;
                nexusFiltered[delay2] = -32768;
            } else if (nexusFiltered[delay3] >= 32767 && nexusFiltered[delay2] <= -32768 && nexusFiltered[delay1] <= -32768 && nexusFiltered[sampleCursor] >= 32767) {
                nexusFiltered[delay1] = 32767;
                nexusFiltered[delay2] = 32767;
            }
            // The filter output is computed for delay3, not the newest slot, from nexusFiltered
            // delay3 to delay11, so every input has passed both spike fixes before use.
            filtered[delay3] = LogAndHashHelpers.subtractProductSum(filtered[delay11], 0.001845385035817,
                    -2.18280371723522 * filtered[delay4]
                    + 2.990304913083172 * filtered[delay5]
                    - 2.530910169286827 * filtered[delay6]
                    + 1.500195796490402 * filtered[delay7]
                    - 0.60090342497911 * filtered[delay8]
                    + 0.160374894400523 * filtered[delay9]
                    - 0.02545031672786 * filtered[delay10],
                    0.00122130219055 * nexusFiltered[delay3]
                    + 0.009770417524403 * nexusFiltered[delay4]
                    + 0.034196461335411 * nexusFiltered[delay5]
                    + 0.068392922670821 * nexusFiltered[delay6]
                    + 0.085491153338527 * nexusFiltered[delay7]
                    + 0.068392922670821 * nexusFiltered[delay8]
                    + 0.034196461335411 * nexusFiltered[delay9]
                    + 0.009770417524403 * nexusFiltered[delay10]
                    + 0.00122130219055 * nexusFiltered[delay11]);
            // Squared with the ±300 thresholds that updateThresholds always sets in this mode,
            // then the spike fixes are repeated on levels three slots back.
            if (filtered[delay3] >= highThreshold) {
                levels[delay3] = 32767;
            } else if (filtered[delay3] <= lowThreshold) {
                levels[delay3] = -32768;
            } else {
                levels[delay3] = levels[delay4];
            }
            if (levels[delay5] <= -32768 && levels[delay4] >= 32767 && levels[delay3] <= -32768) {
                levels[delay4] = -32768;
            } else if (levels[delay5] >= 32767 && levels[delay4] <= -32768 && levels[delay3] >= 32767) {
                levels[delay4] = 32767;
            }
            if (levels[delay6] <= -32768 && levels[delay5] >= 32767 && levels[delay4] >= 32767 && levels[delay3] <= -32768) {
                levels[delay4] = -32768;
                levels[delay5] = -32768;
            } else if (levels[delay6] >= 32767 && levels[delay5] <= -32768 && levels[delay4] <= -32768 && levels[delay3] >= 32767) {
                levels[delay4] = 32767;
                levels[delay5] = 32767;
            }
        } else if (mode == DecoderMode.DiffNew2K) {
            // Filters the raw sample, then looks for steep changes: errors is the filtered value
            // minus the one two samples earlier.
            filtered[sampleCursor] = LogAndHashHelpers.subtractProductSum(filtered[delay8], 0.023386675551722,
                    -4.355808286466951 * filtered[delay1]
                    + 8.818291617321238 * filtered[delay2]
                    - 10.652441899879769 * filtered[delay3]
                    + 8.326165573036315 * filtered[delay4]
                    - 4.286901445233071 * filtered[delay5]
                    + 1.414001912920507 * filtered[delay6]
                    - 0.272318832763285 * filtered[delay7],
                    5.6153572214e-05 * sample
                    + 0.00044922857771 * samples[delay1]
                    + 0.001572300021984 * samples[delay2]
                    + 0.003144600043967 * samples[delay3]
                    + 0.003930750054959 * samples[delay4]
                    + 0.003144600043967 * samples[delay5]
                    + 0.001572300021984 * samples[delay6]
                    + 0.00044922857771 * samples[delay7]
                    + 5.6153572214e-05 * samples[delay8]);
            errors[sampleCursor] = (int) (filtered[sampleCursor] - filtered[delay2]);
            absErrors[sampleCursor] = Math.abs(errors[sampleCursor]);
            pulses[delay5] = 0;
            // A pulse is flagged at delay5 when its absolute difference is at least 100, no
            // smaller than each listed neighbour, and cooldown is 0. Setting cooldown to 8 and
            // decrementing it in this same call leaves 7, so two pulses are at least 8 samples
            // apart.
            if (cooldown == 0 && absErrors[delay5] >= 100 && absErrors[delay5] - absErrors[delay8] >= 0 && absErrors[delay5] - absErrors[delay9] >= 0 && absErrors[delay5] - absErrors[delay10] >= 0 && absErrors[delay5] - absErrors[delay2] >= 0 && absErrors[delay5] - absErrors[delay1] >= 0 && absErrors[delay5] - absErrors[sampleCursor] >= 0) {
                pulses[delay5] = 1;
                cooldown = 8;
            }

            if (cooldown > 0) {
                cooldown -= 1;
            }
            // product is 0 without a pulse, otherwise the signed difference at delay5, so its sign
            // gives the level direction.
            int product = pulses[delay5] * errors[delay5];
            signedPulses[delay5] = product;
            // The slot 31 back was read as 30 back on the previous call; clearing it now stops old
            // pulses from reappearing when the 64-slot ring wraps.
            pulseHistory[ringDistance(sampleCursor, 31)] = 0;
            // timeDiff is taken before this sample's pulse updates pendingPulseTime, so it
            // measures the gap from the previous pending pulse.
            long timeDiff = timestamp - pendingPulseTime;
            if (product > 0) {
                pulseHistory[delay5] = product;
                // Of two same-sign pulses within 30 samples, only the later one stays in
                // pulseHistory.
                if (pendingPulse > 0 && timeDiff <= 30) {
                    pulseHistory[pendingPulseIndex] = 0;
                }
                pendingPulse = pulseHistory[delay5];
                pendingPulseIndex = delay5;
                pendingPulseTime = timestamp;
            } else if (product < 0) {
                pulseHistory[delay5] = product;
                if (pendingPulse < 0 && timeDiff <= 30) {
                    pulseHistory[pendingPulseIndex] = 0;
                }
                pendingPulse = pulseHistory[delay5];
                pendingPulseIndex = delay5;
                pendingPulseTime = timestamp;
            }
            if (timeDiff > 30) {
                pendingPulse = 0;
            }
            // Levels follow pulseHistory 30 slots back, 25 samples after a pulse is written at
            // delay5: positive drives high, negative low, and zero holds the previous level.
            if (pulseHistory[ringDistance(sampleCursor, 30)] > 0) {
                levels[sampleCursor] = 32767;
            } else if (pulseHistory[ringDistance(sampleCursor, 30)] < 0) {
                levels[sampleCursor] = -32768;
            } else {
                levels[sampleCursor] = levels[delay1];
            }
        } else if (mode == DecoderMode.DiffNew4K) {
            // Same pipeline as DiffNew2K with its own coefficients, a three-sample difference,
            // four neighbours in the peak test and a cooldown of 4, which lets pulses come 4
            // samples apart.
            filtered[sampleCursor] = LogAndHashHelpers.subtractProductSum(filtered[delay8], 0.01041260145788,
                    -3.630227895916819 * filtered[delay1]
                    + 6.428098786417692 * filtered[delay2]
                    - 6.942983628806667 * filtered[delay3]
                    + 4.932067023910494 * filtered[delay4]
                    - 2.335152309910459 * filtered[delay5]
                    + 0.715004275771348 * filtered[delay6]
                    - 0.128800362342363 * filtered[delay7],
                    0.000189134728832 * sample
                    + 0.00151307783066 * samples[delay1]
                    + 0.005295772407309 * samples[delay2]
                    + 0.010591544814617 * samples[delay3]
                    + 0.013239431018271 * samples[delay4]
                    + 0.010591544814617 * samples[delay5]
                    + 0.005295772407309 * samples[delay6]
                    + 0.00151307783066 * samples[delay7]
                    + 0.000189134728832 * samples[delay8]);
            errors[sampleCursor] = (int) (filtered[sampleCursor] - filtered[delay3]);
            absErrors[sampleCursor] = Math.abs(errors[sampleCursor]);
            pulses[delay5] = 0;
            if (cooldown == 0 && absErrors[delay5] >= 100 && absErrors[delay5] - absErrors[delay7] >= 0 && absErrors[delay5] - absErrors[delay8] >= 0 && absErrors[delay5] - absErrors[delay3] >= 0 && absErrors[delay5] - absErrors[delay2] >= 0) {
                pulses[delay5] = 1;
                cooldown = 4;
            }

            if (cooldown > 0) {
                cooldown -= 1;
            }
            int product = pulses[delay5] * errors[delay5];
            signedPulses[delay5] = product;
            pulseHistory[ringDistance(sampleCursor, 31)] = 0;
            long timeDiff = timestamp - pendingPulseTime;
            if (product > 0) {
                pulseHistory[delay5] = product;
                if (pendingPulse > 0 && timeDiff <= 30) {
                    pulseHistory[pendingPulseIndex] = 0;
                }
                pendingPulse = pulseHistory[delay5];
                pendingPulseIndex = delay5;
                pendingPulseTime = timestamp;
            } else if (product < 0) {
                pulseHistory[delay5] = product;
                if (pendingPulse < 0 && timeDiff <= 30) {
                    pulseHistory[pendingPulseIndex] = 0;
                }
                pendingPulse = pulseHistory[delay5];
                pendingPulseIndex = delay5;
                pendingPulseTime = timestamp;
            }
            if (timeDiff > 30) {
                pendingPulse = 0;
            }
            if (pulseHistory[ringDistance(sampleCursor, 30)] > 0) {
                levels[sampleCursor] = 32767;
            } else if (pulseHistory[ringDistance(sampleCursor, 30)] < 0) {
                levels[sampleCursor] = -32768;
            } else {
                levels[sampleCursor] = levels[delay1];
            }
        }

        // Edges are judged on the level at the lagging writeCursor against the slot just before
        // it.
        if (levels[writeCursor] > levels[prevCursor]) {
            edge = EdgeState.RAISING;
        } else if (levels[writeCursor] < levels[prevCursor]) {
            edge = EdgeState.FALLING;
        } else {
            edge = EdgeState.NO_EDGE;
        }

        // Only an edge opposite to the last one counts as a transition; a repeated edge of the
        // same direction changes nothing.
        if ((edge == EdgeState.RAISING && lastEdge == EdgeState.FALLING)
                || (edge == EdgeState.FALLING && lastEdge == EdgeState.RAISING)) {
            edgeInterval = (int) (timestamp - lastEdgeTime);
            idleCounter = 0;
            if (timing.getState() == DecodeBuffer.FrameState.IDLE) {
                // IDLE opens a preamble when the last two intervals each fall in the start band
                // and their sum falls in the short band; all preamble bookkeeping is cleared, and
                // suppressCount 150 keeps NORMAL filtering on.
                if (isWithinShortRange(edgeInterval + lastInterval)
                        && isWithinStartRange(edgeInterval)
                        && isWithinStartRange(lastInterval)) {
                    timing.setState(DecodeBuffer.FrameState.PREAMBLE);
                    preambleCount = 0;
                    reset(true);
                    recentIntervals = new int[48];
                    intervalIndex = 0;
                    intervalSum = 0;
                    intervalAverage = 0;
                    suppressCount = 150;
                } else {
                    // reset(false) restores ±300 thresholds but keeps the stored extremes.
                    timing.setState(DecodeBuffer.FrameState.IDLE);
                    reset(false);
                }
            } else if (timing.getState() == DecodeBuffer.FrameState.PREAMBLE) {
                // PREAMBLE enters DATA on a start-band interval followed by a short-band one whose
                // sum lies in the long band, and only if 48 preamble transitions gave an in-band
                // average or a resync is pending.
                if (isWithinLongRange(edgeInterval + lastInterval)
                        && isWithinShortRange(edgeInterval)
                        && isWithinStartRange(lastInterval)
                        && ((preambleCount >= 48 && isWithinAverageRange(intervalAverage))
                        || (resyncState == 2 && resyncCount > 0))) {
                    // The data run starts from bit value 1, with thresholds recomputed from the
                    // preamble extremes and an empty interval ring.
                    currentBit = 1;
                    timing.setState(DecodeBuffer.FrameState.DATA);
                    updateThresholds();
                    clearIntervals();
                    // Entering DATA moves resyncState from 1 to 2 and spends one resyncCount; once
                    // the count is zero the resync is dropped.
                    if (resyncState == 1) {
                        resyncState = 2;
                    }
                    if (resyncCount > 0) {
                        resyncCount -= 1;
                    } else {
                        resyncState = 0;
                    }
                } else if (isWithinShortRange(edgeInterval + lastInterval)) {
                    preambleCount += 1;
                    recordExtremum();
                    if (peakIndex == 21) {
                        updateThresholds();
                    }
                    recordInterval(edgeInterval);
                } else {
                    // Any other pair drops back to IDLE.
                    timing.setState(DecodeBuffer.FrameState.IDLE);
                    reset(false);
                }
            } else if (timing.getState() == DecodeBuffer.FrameState.DATA) {
                // DATA: store the interval, then examine the unconsumed intervals from bitIndex as
                // start, mid, end and next, wrapping at 20.
                intervals[intervalWriteIndex] = edgeInterval;
                startIndex = bitIndex;
                midIndex = startIndex + 1;
                if (midIndex >= 20) {
                    midIndex = 0;
                }
                endIndex = midIndex + 1;
                if (endIndex >= 20) {
                    endIndex = 0;
                }
                int nextIndex = endIndex + 1;
                if (nextIndex >= 20) {
                    nextIndex = 0;
                }
                // Ring distance from bitIndex to the write slot; for startIndex 18 and
                // intervalWriteIndex 3 it is 3 + 20 - 18 = 5.
                if (intervalWriteIndex < startIndex) {
                    intervalCount = intervalWriteIndex + 20 - startIndex;
                } else {
                    intervalCount = intervalWriteIndex - startIndex;
                }
                // Decisions wait until five intervals precede the one just stored, so the
                // four-interval look-ahead only reads stored values.
                if (intervalCount >= 5) {
                    // Longest patterns are tried first. Four intervals filling the end band repeat
                    // twice. Three do one repeat and one flip, in the order set by their short
                    // (0.2–0.8) and long (0.7–1.3 bitLength) members. Two long ones flip twice.
                    if (isWithinEndRange(intervals[startIndex]
                            + intervals[midIndex]
                            + intervals[endIndex]
                            + intervals[nextIndex])) {
                        emitBit(0);
                        emitBit(0);
                    } else if (isWithinEndRange(intervals[startIndex]
                            + intervals[midIndex]
                            + intervals[endIndex])
                            && isWithinRatioRange(intervals[startIndex], 0.2, 0.8)
                            && isWithinRatioRange(intervals[midIndex], 0.2, 0.8)
                            && isWithinRatioRange(intervals[endIndex], 0.7, 1.3)) {
                        emitBit(0);
                        emitBit(1);
                    } else if (isWithinEndRange(intervals[startIndex]
                            + intervals[midIndex]
                            + intervals[endIndex])
                            && isWithinRatioRange(intervals[startIndex], 0.7, 1.3)
                            && isWithinRatioRange(intervals[midIndex], 0.2, 0.8)
                            && isWithinRatioRange(intervals[endIndex], 0.2, 0.8)) {
                        emitBit(1);
                        emitBit(0);
                    } else if (isWithinEndRange(intervals[startIndex]
                            + intervals[midIndex])
                            && isWithinRatioRange(intervals[startIndex], 0.7, 1.3)
                            && isWithinRatioRange(intervals[midIndex], 0.7, 1.3)) {
                        emitBit(1);
                        emitBit(1);
                    } else if (isWithinShortRange(intervals[startIndex]
                            + intervals[midIndex])) {
                        emitBit(0);
                    } else if (isWithinShortRange(intervals[startIndex])) {
                        emitBit(1);
                    } else if (isWithinRatioRange(intervals[startIndex], 0.75, 2.0)) {
                        emitBit(1);
                    } else if (isWithinShortRange(intervals[midIndex]
                            + intervals[endIndex])) {
                        emitBit(1);
                        emitBit(0);
                    } else if (isWithinRatioRange(intervals[midIndex], 0.75, 2.0)) {
                        emitBit(1);
                        emitBit(1);
                    } else {
                        timing.setState(DecodeBuffer.FrameState.IDLE);
                        reset(false);
                    }
                }
                // intervalWriteIndex advances on every DATA transition, while bitIndex only moves
                // as emitBit consumes intervals.
                intervalWriteIndex += 1;
                if (intervalWriteIndex >= 20) {
                    intervalWriteIndex = 0;
                }
                recordExtremum();
                if (peakIndex == 21) {
                    updateThresholds();
                }
            }
            // Updated after the state machine so that the branches above still see the previous
            // transition's time and interval.
            lastEdgeTime = timestamp;
            lastEdge = edge;
            lastInterval = edgeInterval;
        } else if (edge != EdgeState.NO_EDGE && lastEdge == EdgeState.NO_EDGE) {
            lastEdgeTime = timestamp;
            lastEdge = edge;
            lastInterval = 99999;
            timing.setState(DecodeBuffer.FrameState.IDLE);
            reset(false);
        }

        // Transitions zero idleCounter before this increment, so it counts samples since the last
        // transition; passing timing's idle limit abandons any preamble or frame.
        idleCounter += 1;
        if (idleCounter > timing.getIdleLimit()) {
            idleCounter = 0;
            timing.setState(DecodeBuffer.FrameState.IDLE);
            reset(false);
        }

        // advance the ring buffer indices
        delay11 = delay10;
        // Each index takes its neighbour's value before that neighbour is overwritten, and delay1
        // then holds this call's slot.
        delay10 = delay9;
        delay9 = delay8;
        delay8 = delay7;
        delay7 = delay6;
        delay6 = delay5;
        delay5 = delay4;
        delay4 = delay3;
        delay3 = delay2;
        delay2 = delay1;
        delay1 = sampleCursor;
        if (sampleCursor < 63) {
            sampleCursor += 1;
        } else {
            sampleCursor = 0;
        }
        // prevCursor takes the old writeCursor, so the next edge test compares neighbouring slots.
        prevCursor = writeCursor;
        writeCursor += 1;
        if (writeCursor >= 64) {
            writeCursor = 0;
        }
        timestamp += 1;
        // Returned after every sample, including samples that changed nothing.
        return timing.isFinished();
    }

    /**
     * Pattern 0 repeats currentBit and consumes two intervals; pattern 1 flips it, mapping 0 to 1,
     * 1 to 0 and anything else to 2, and consumes one. Each adds one bit to timing; any other
     * pattern value does nothing.
     */
    public final void emitBit(int pattern) {
        byte bitValue;
        if (pattern == 0) {
            outBit = currentBit;
            timing.addBit(currentBit);
            // bitIndex wraps at 20 after each step, so two steps from 19 land on 1.
            bitIndex += 1;
            if (bitIndex >= 20) {
                bitIndex = 0;
            }
            bitIndex += 1;
            if (bitIndex >= 20) {
                bitIndex = 0;
            }
        } else if (pattern == 1) {
            if (currentBit == 0) {
                bitValue = 1;
            } else if (currentBit == 1) {
                bitValue = 0;
            } else {
                bitValue = 2;
            }
            currentBit = bitValue;
            outBit = currentBit;
            timing.addBit(currentBit);
            bitIndex += 1;
            if (bitIndex >= 20) {
                bitIndex = 0;
            }
        }
    }

    /**
     * Checks intervalAverage, which always divides by all 48 slots, against timing's averageMin to
     * averageMax.
     */
    public final boolean isWithinAverageRange(double interval) {
        return interval >= timing.averageMin && interval <= timing.averageMax;
    }

    /**
     * Sets the thresholds to half, or with flag 4 a quarter, of the mean over all 24 peak and
     * trough slots, each truncated before summing. Empty slots count as 0: 21 peaks of 2400 sum to
     * 50400, giving 2100 and a highThreshold of 1050. Nexus mode, a LENGTH stop reason or flag 8
     * pin the thresholds at ±300 instead.
     */
    public final void updateThresholds() {
        if (mode == DecoderMode.NexusOneWithOldSwiper || timing.stopReason == StopReason.LENGTH) {
            highThreshold = 300;
            lowThreshold = -300;
        } else if ((flags & 8) != 8) {
            highThreshold = 0;
            lowThreshold = 0;
            for (int i = 0; i < 24; i++) {
                highThreshold += (int) peaks[i];
                lowThreshold += (int) troughs[i];
            }
            if ((flags & 4) == 4) {
                // Two integer divisions that truncate toward zero: a trough sum of -1000 gives
                // -41, then -10.
                highThreshold = highThreshold / 24 / 4;
                lowThreshold = lowThreshold / 24 / 4;
            } else {
                highThreshold = highThreshold / 24 / 2;
                lowThreshold = lowThreshold / 24 / 2;
            }
        } else {
            highThreshold = 300;
            lowThreshold = -300;
        }
    }

    /**
     * Short band: shortRangeMin to longRangeMin; the preamble tests require two start-band
     * intervals to sum into it.
     */
    public final boolean isWithinShortRange(double interval) {
        return interval >= timing.shortRangeMin && interval <= timing.longRangeMin;
    }

    /**
     * Long band: longRangeMin to endRangeMin; PREAMBLE needs a start-band plus a short-band
     * interval to land here before it enters DATA.
     */
    public final boolean isWithinLongRange(double interval) {
        return interval >= timing.longRangeMin && interval <= timing.endRangeMin;
    }

    /**
     * Called on entry to DATA, so that classification begins at the first data interval;
     * startIndex and the indices after it are refreshed on the next transition.
     */
    public final void clearIntervals() {
        for (int i = 0; i < 20; i++) {
            intervals[i] = 0;
        }
        intervalWriteIndex = 0;
        bitIndex = 0;
    }

    /**
     * End band: endRangeMin to endRangeMax; DATA compares sums of two, three and four intervals
     * with it.
     */
    public final boolean isWithinEndRange(double interval) {
        return interval >= timing.endRangeMin && interval <= timing.endRangeMax;
    }

    /**
     * Selects the per-sample pipeline in decodeSample.
     */
    public enum DecoderMode {
        NORMAL,
        MOTOROLA,
        NexusOneWithOldSwiper,
        DiffNew2K,
        DiffNew4K,
    }

    /**
     * Read through timing.stopReason; LENGTH turns off extremum recording and adaptive thresholds.
     */
    public enum StopReason {
        SILENCE,
        LENGTH,
    }

    /**
     * Direction of the level change at writeCursor; RAISING means the level went up.
     */
    public enum EdgeState {
        NO_EDGE,
        RAISING,
        FALLING,
    }

    public static final byte[] signature =
            {-126, -99, -116, 90};
}
