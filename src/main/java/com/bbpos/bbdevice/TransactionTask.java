package com.bbpos.bbdevice;

import android.os.Build;

import java.security.SecureRandom;

/**
 * The only instance state is the id fixed at construction, so every branch of run() acts on static
 * fields and static listeners of other classes, and two tasks with the same id do the same work.
 * Ids 1 and 5 can hold their thread for the whole search, which includes one-second Thread.sleep
 * pauses, while the listener-forwarding ids return as soon as the callback does.
 */
public final class TransactionTask implements Runnable {

    /**
     * Selects the branch in run(). 0 loads model defaults, 1 and 5 run the two settings searches,
     * 2 to 22 other than 5 forward listener events, and 23 to 28 call deferred controller
     * handlers. Any other value, negative ones included, reaches the default
     * handleDeferredRequest().
     */
    public final int taskId;

    /**
     * Accepts any int without checking it. An id with no case of its own is not rejected here; it
     * is dispatched to the default branch when run() executes.
     */
    public TransactionTask(int taskId) {
        this.taskId = taskId;
    }

    /**
     * This searches for audio settings that let the reader respond. It tries offsets and decoders
     * first, then duration gaps and gap offsets, then (on newer firmware) change periods, then
     * sample rates. On success it publishes an encrypted settings record through
     * notifyVoice(false, result). On a user cancel it restores the snapshot taken at entry and
     * reports INTERRUPTED. If no working
     * configuration is found it reports PHONE_NOT_SUPPORTED.
     */
    private static void runTransaction() {
        Object lock = SwipeDeviceController.lock;
        boolean fskEnabled = AudioSettings.enableFSK;
        // Math.ceil(2.5) is 3.0, so repeatFactor is 3. This matches the three detectChangeGap
        // values the first stage and the period stage visit: 0, 2 and 4, with the loops stopping
        // once the gap reaches 5. With neither FSK nor ASK enabled, firstStageSteps stays at 3
        // times the number of fixed offsets, one step per offset per gap.
        int repeatFactor = (int) Math.ceil(2.5);
        // fixedOffsets, gapOffsets, periods and rateOptions are read once here, and their lengths
        // size the progress scale before any step runs. durationGaps, by contrast, is read again
        // from AudioSettings inside the duration stages.
        int[] fixedOffsets = AudioSettings.fixedOffsetValues;
        int firstStageSteps = repeatFactor * fixedOffsets.length;
        int[] gapOffsets = AudioSettings.durationGapOffsets;
        // Three duration stages follow the first stage, so three steps are reserved per gap
        // offset. With three gap offsets that comes to 9 steps.
        int gapStageSteps = gapOffsets.length * 3;
        Math.ceil(2.5);
        int[] periods = AudioSettings.detectChangePeriods;
        int periodCount = periods.length;
        boolean[] rateOptions = AudioSettings.rateDetectionOptions;
        boolean enableASK = AudioSettings.enableASK;
        boolean enableFSK = AudioSettings.enableFSK;
        // Progress steps per search stage
        if (enableFSK) {
            // With FSK on, every fixed offset that finds nothing costs four progress steps: one
            // after the capture, one before each of the second and third decoder tries, and one
            // after the third. The count is therefore 3 gaps times offsets times 4; for example,
            // two offsets give 3 * 2 * 4 = 24.
            firstStageSteps = (int) Math.ceil(2.5) * fixedOffsets.length * 4;
        } else if (enableASK) {
            // Without FSK but with ASK, each offset costs a single step, repeated for every
            // rate-detection option. For example, 3 gaps, 2 options and 2 offsets give 3 * 2 * 2 =
            // 12.
            firstStageSteps = (int) Math.ceil(2.5) * rateOptions.length * fixedOffsets.length;
        }
        // The period stage reserves three steps per detect-change period, one for each gap value
        // (0, 2 and 4) it can try that period under.
        int periodStageSteps = (int) Math.ceil(2.5) * periods.length;
        // The added 4 covers steps 1 to 4, which are reported by the completion checks before the
        // search begins. The end of the first stage therefore falls exactly at firstStageSteps,
        // the value reported once the first stage succeeds.
        firstStageSteps += 4;
        // periodStep marks where the period stage starts and finalStep where the sample-rate stage
        // starts. Both are used as running counters later, so their starting values must be
        // computed before those stages change them.
        int periodStep = gapStageSteps + firstStageSteps;
        int finalStep = periodStep + periodStageSteps;
        SwipeDeviceController controller = AudioSettings.controller;
        // Worked example with FSK, two fixed offsets, three gap offsets and four periods:
        // firstStageSteps is 24 + 4 = 28, periodStep is 9 + 28 = 37, finalStep is 37 + 12 = 49,
        // and totalSteps is 51, so one step is about 1.96 percent. The two extra steps cover
        // finalStep + 1 and the closing report of 100.
        double totalSteps = finalStep + 2;
        // Reports 0 percent. Every later report divides a step count by this same totalSteps,
        // except the last, which works out to exactly 100.
        controller.notifyProgress(0 * 100.0 / totalSteps);
        // Clears any cancel flag left from an earlier run and marks the receiver as listening.
        // isStartUpdateDevice is also cleared, so only a flag set while this run is in progress
        // can end the first stage early.
        AudioSettings.isAudioReceiverCancelByUser = false;
        AudioSettings.isListening = true;
        AudioSettings.isStartUpdateDevice = false;
        // Snapshot of the twelve live settings, taken before anything changes them. Every cancel
        // and every failure exit below hands these same locals to restoreState, even after the
        // stages have overwritten the fields.
        boolean isDeviceInfoRead = AudioSettings.isDeviceInfoRead;
        double detectChangeValue = AudioSettings.detectChangeValue;
        int detectChangePeriod = AudioSettings.detectChangePeriod;
        int detectChangeGap = AudioSettings.detectChangeGap;
        boolean isUsingToneSwitch = AudioSettings.isUsingToneSwitch;
        int durationGapOffset = AudioSettings.durationGapOffset;
        int durationGap = AudioSettings.durationGap;
        int sampleRateAttemptCount = AudioSettings.sampleRateAttemptCount;
        boolean useRateDetection = AudioSettings.useRateDetection;
        SignalDecoder.DecoderMode preferredDecoderMode = AudioSettings.preferredDecoderMode;
        int manualSampleRateMode = AudioSettings.manualSampleRateMode;
        int manualFixedOffsetValue = AudioSettings.manualFixedOffsetValue;
        // In manual mode the live fields are reloaded through the AudioSettings getters and then
        // pushed out through monitor.reset, prepareDecoder, applyCoding, applySettings and
        // applyFrequency, in that order. The snapshot above was taken first, so a cancel right
        // after this reload hands back the pre-reload values, not the reloaded ones.
        if (AudioSettings.isManualMode) {
            AudioSettings.isDeviceInfoRead = false;
            AudioSettings.detectChangeValue = AudioSettings.getDetectChangeValue();
            AudioSettings.detectChangePeriod = AudioSettings.getDetectChangePeriod();
            AudioSettings.detectChangeGap = AudioSettings.getDetectChangeGap();
            AudioSettings.isUsingToneSwitch = AudioSettings.getIsUsingToneSwitch();
            AudioSettings.durationGapOffset = AudioSettings.getDurationGapOffset();
            AudioSettings.durationGap = AudioSettings.getDurationGap();
            AudioSettings.sampleRateAttemptCount = AudioSettings.getSampleRateAttempts();
            AudioSettings.useRateDetection = AudioSettings.getUseRateDetection();
            AudioSettings.preferredDecoderMode = AudioSettings.getPreferredDecoderMode();
            AudioSettings.manualSampleRateMode = AudioSettings.getManualSampleRateMode();
            AudioSettings.manualFixedOffsetValue = AudioSettings.getManualFixedOffsetValue();
            AudioSettings.monitor.reset();
            AudioSettings.prepareDecoder();
            AudioSettings.applyCoding();
            AudioSettings.applySettings();
            AudioSettings.applyFrequency();
        }

        // First cancel check, placed after the possible reload so that a cancel raised during it
        // is honoured before any probing. The INTERRUPTED code is fetched once here and reused by
        // every cancel exit that follows.
        boolean cancelled = AudioSettings.isAudioReceiverCancelByUser;
        Config.AudioError interrupted = Config.AudioError.INTERRUPTED;
        if (cancelled) {
            AudioSettings.isListening = false;
            AudioSettings.restoreState(isDeviceInfoRead, detectChangeValue, detectChangePeriod, detectChangeGap, isUsingToneSwitch, durationGapOffset, durationGap, sampleRateAttemptCount, useRateDetection, preferredDecoderMode, manualSampleRateMode, manualFixedOffsetValue);
            AudioSettings.controller.cancelTransaction(interrupted);
        } else {
            // Four quick completion checks run before any search, with monitor.polling false, then
            // flipped to true, left true, then flipped back to false. If any check passes, the run
            // ends with notifyVoice(true, null) and builds no record. A cancel found between
            // checks leaves through the usual snapshot-and-cancelTransaction path.
            AudioSettings.monitor.polling = false;
            if (AudioSettings.isComplete()) {
                AudioSettings.isListening = false;
                // dataToSend is emptied, so a record from an earlier run does not stay in it once
                // the present settings already satisfy isComplete().
                AudioSettings.dataToSend = "";
                AudioSettings.controller.notifyVoice(true, null);
            } else if (AudioSettings.isAudioReceiverCancelByUser) {
                AudioSettings.isListening = false;
                AudioSettings.restoreState(isDeviceInfoRead, detectChangeValue, detectChangePeriod, detectChangeGap, isUsingToneSwitch, durationGapOffset, durationGap, sampleRateAttemptCount, useRateDetection, preferredDecoderMode, manualSampleRateMode, manualFixedOffsetValue);
                AudioSettings.controller.cancelTransaction(interrupted);
            } else {
                // Step 1 of the four preliminary steps. The toggle that follows flips polling from
                // false to true for the second check.
                AudioSettings.controller.notifyProgress(1 * 100.0 / totalSteps);
                AudioSettings.monitor.polling = !AudioSettings.monitor.polling;
                if (AudioSettings.isComplete()) {
                    AudioSettings.isListening = false;
                    AudioSettings.dataToSend = "";
                    AudioSettings.controller.notifyVoice(true, null);
                } else if (AudioSettings.isAudioReceiverCancelByUser) {
                    AudioSettings.isListening = false;
                    AudioSettings.restoreState(isDeviceInfoRead, detectChangeValue, detectChangePeriod, detectChangeGap, isUsingToneSwitch, durationGapOffset, durationGap, sampleRateAttemptCount, useRateDetection, preferredDecoderMode, manualSampleRateMode, manualFixedOffsetValue);
                    AudioSettings.controller.cancelTransaction(interrupted);
                } else {
                    // Step 2 leaves polling as the toggle above set it, so the second and third
                    // checks both run with polling true.
                    AudioSettings.controller.notifyProgress(2 * 100.0 / totalSteps);
                    if (AudioSettings.isComplete()) {
                        AudioSettings.isListening = false;
                        AudioSettings.dataToSend = "";
                        AudioSettings.controller.notifyVoice(true, null);
                    } else if (AudioSettings.isAudioReceiverCancelByUser) {
                        AudioSettings.isListening = false;
                        AudioSettings.restoreState(isDeviceInfoRead, detectChangeValue, detectChangePeriod, detectChangeGap, isUsingToneSwitch, durationGapOffset, durationGap, sampleRateAttemptCount, useRateDetection, preferredDecoderMode, manualSampleRateMode, manualFixedOffsetValue);
                        AudioSettings.controller.cancelTransaction(interrupted);
                    } else {
                        AudioSettings.controller.notifyProgress(3 * 100.0 / totalSteps);
                        // The second toggle returns polling to false, so the fourth check runs
                        // under the same polling value as the first.
                        AudioSettings.monitor.polling = !AudioSettings.monitor.polling;
                        if (AudioSettings.isComplete()) {
                            AudioSettings.isListening = false;
                            AudioSettings.dataToSend = "";
                            AudioSettings.controller.notifyVoice(true, null);
                        } else if (AudioSettings.isAudioReceiverCancelByUser) {
                            AudioSettings.isListening = false;
                            AudioSettings.restoreState(isDeviceInfoRead, detectChangeValue, detectChangePeriod, detectChangeGap, isUsingToneSwitch, durationGapOffset, durationGap, sampleRateAttemptCount, useRateDetection, preferredDecoderMode, manualSampleRateMode, manualFixedOffsetValue);
                            AudioSettings.controller.cancelTransaction(interrupted);
                        } else {
                            // Search baseline: polling off, step 4 reported, and every tuned field
                            // set to a fixed starting point. The starting values are change value
                            // 3000.0, period and gap 0, duration gap and offset 100,
                            // sampleRateAttemptCount 2000, rate detection off, NORMAL decoder,
                            // sample mode 0 and fixed offset 1. The stages below then change these
                            // one group at a time.
                            AudioSettings.monitor.polling = false;
                            AudioSettings.controller.notifyProgress(4 * 100.0 / totalSteps);
                            AudioSettings.isDeviceInfoRead = false;
                            AudioSettings.detectChangeValue = 3000.0;
                            AudioSettings.detectChangePeriod = 0;
                            AudioSettings.detectChangeGap = 0;
                            AudioSettings.isUsingToneSwitch = false;
                            AudioSettings.durationGapOffset = 100;
                            AudioSettings.durationGap = 100;
                            AudioSettings.sampleRateAttemptCount = 2000;
                            AudioSettings.useRateDetection = false;
                            SignalDecoder.DecoderMode normal = SignalDecoder.DecoderMode.NORMAL;
                            AudioSettings.preferredDecoderMode = normal;
                            AudioSettings.manualSampleRateMode = 0;
                            AudioSettings.manualFixedOffsetValue = 1;
                            // monitor.reset() comes before restoreState, and restoreState is fed
                            // the live fields just set. The routine that receives the snapshot on
                            // a cancel therefore receives the baseline here.
                            AudioSettings.monitor.reset();
                            AudioSettings.restoreState(AudioSettings.isDeviceInfoRead, AudioSettings.detectChangeValue, AudioSettings.detectChangePeriod, AudioSettings.detectChangeGap, AudioSettings.isUsingToneSwitch, AudioSettings.durationGapOffset, AudioSettings.durationGap, AudioSettings.sampleRateAttemptCount, AudioSettings.useRateDetection, AudioSettings.preferredDecoderMode, AudioSettings.manualSampleRateMode, AudioSettings.manualFixedOffsetValue);
                            // progress continues from 4, the last preliminary step, and each fixed
                            // offset tried in the first stage advances it.
                            int progress = 4;
                            SignalDecoder.DecoderMode diffNew2K;
                            boolean found;
                            // First stage: for detectChangeGap 0, 2 and 4, and for each permitted
                            // rate-detection option, every fixed offset is tried. found records
                            // whether some combination made isComplete() succeed. diffNew2K is
                            // assigned at the top of each round, so it is always set before the
                            // sample-rate stage compares against it.
                            search:
                            while (true) {
                                int gap = AudioSettings.detectChangeGap;
                                diffNew2K = SignalDecoder.DecoderMode.DiffNew2K;
                                // Ends the stage without success once the gap passes 4 or
                                // isStartUpdateDevice becomes true. With the gap stepping through
                                // 0, 2, 4 and then 6, this check stops the loop after three full
                                // rounds.
                                if (gap >= 5 || AudioSettings.isStartUpdateDevice) {
                                    found = false;
                                    break;
                                }
                                // prepareDecoder() runs once per gap value, after detectChangeGap
                                // has its new value and before any offset is tried under it.
                                AudioSettings.prepareDecoder();
                                for (int optionIndex = 0; optionIndex < rateOptions.length; optionIndex++) {
                                    // Index 1 of rateOptions is tried only when ASK is enabled;
                                    // every other index is tried regardless. For example, with a
                                    // two-entry array and ASK off, only index 0 runs.
                                    if (optionIndex != 1 || enableASK) {
                                        AudioSettings.useRateDetection = rateOptions[optionIndex];
                                        // applyCoding() follows each change of useRateDetection,
                                        // so every offset in this pass is tried under that option.
                                        AudioSettings.applyCoding();
                                        int offsetIndex = 0;
                                        while (offsetIndex < fixedOffsets.length) {
                                            // Each fixed offset is written and applied with
                                            // applyFrequency() before the cancel check. On a
                                            // cancel, the snapshot is handed to restoreState in
                                            // its place.
                                            AudioSettings.manualFixedOffsetValue = fixedOffsets[offsetIndex];
                                            AudioSettings.applyFrequency();
                                            if (AudioSettings.isAudioReceiverCancelByUser) {
                                                AudioSettings.isListening = false;
                                                AudioSettings.restoreState(isDeviceInfoRead, detectChangeValue, detectChangePeriod, detectChangeGap, isUsingToneSwitch, durationGapOffset, durationGap, sampleRateAttemptCount, useRateDetection, preferredDecoderMode, manualSampleRateMode, manualFixedOffsetValue);
                                                AudioSettings.controller.cancelTransaction(interrupted);
                                                return;
                                            }

                                            // Decoder mode and sample mode go back to NORMAL and 0
                                            // for each new offset. This is needed because a
                                            // decoder try at the previous offset may have adopted
                                            // another mode without reaching completion.
                                            AudioSettings.preferredDecoderMode = normal;
                                            AudioSettings.manualSampleRateMode = 0;
                                            AudioSettings.applySettings();
                                            AudioReceiver receiver = AudioSettings.audioReceiver;
                                            // The buffer is emptied and recording switched on
                                            // before isComplete(), and stopAndGet() runs after
                                            // that call. The samples the decoders see are
                                            // therefore those gathered across that one call.
                                            receiver.buffer.reset();
                                            receiver.recording = true;
                                            // Leaving this block by break probe means success and
                                            // falls through to found = true. The no-success path
                                            // never reaches the end of the block, because it
                                            // continues with the next offset instead.
                                            probe:
                                            {
                                                // If the offset alone makes isComplete() succeed,
                                                // the recording is stopped and discarded below and
                                                // the stage ends as found, without any decoder
                                                // tries.
                                                if (!AudioSettings.isComplete()) {
                                                    short[] samples = AudioSettings.audioReceiver.stopAndGet();
                                                    // A cancel raised during the capture is honoured
                                                    // before the samples are decoded or any step is
                                                    // counted.
                                                    if (AudioSettings.isAudioReceiverCancelByUser) {
                                                        AudioSettings.isListening = false;
                                                        AudioSettings.restoreState(isDeviceInfoRead, detectChangeValue, detectChangePeriod, detectChangeGap, isUsingToneSwitch, durationGapOffset, durationGap, sampleRateAttemptCount, useRateDetection, preferredDecoderMode, manualSampleRateMode, manualFixedOffsetValue);
                                                        AudioSettings.controller.cancelTransaction(interrupted);
                                                        return;
                                                    }

                                                    // One progress step per captured offset. When FSK is
                                                    // off, this is the only step an offset gets.
                                                    progress++;
                                                    AudioSettings.controller.notifyProgress(progress * 100.0 / totalSteps);
                                                    // Only with FSK on are the captured samples fed to
                                                    // decoders. Three configurations are tried in turn
                                                    // on the same samples, and each try adds a progress
                                                    // step.
                                                    if (enableFSK) {
                                                        // First try: NORMAL mode with sample mode 34. A
                                                        // successful decode adopts both values, re-applies
                                                        // settings and re-runs isComplete(), and only
                                                        // completion ends the probe. A decode that succeeds
                                                        // without completing falls through to the next try
                                                        // with those values still applied.
                                                        if (AudioSettings.tryDecode(new SignalDecoder(AudioSettings.sampleRateAttemptCount, normal, 34), samples)) {
                                                            AudioSettings.preferredDecoderMode = normal;
                                                            AudioSettings.manualSampleRateMode = 34;
                                                            AudioSettings.applySettings();
                                                            if (AudioSettings.isComplete()) {
                                                                break probe;
                                                            }
                                                        }

                                                        progress++;
                                                        AudioSettings.controller.notifyProgress(progress * 100.0 / totalSteps);
                                                        // Second try: DiffNew2K with sample mode 0, built
                                                        // with the current sampleRateAttemptCount. That is
                                                        // still 2000 from the baseline, because nothing in
                                                        // this stage changes it.
                                                        if (AudioSettings.tryDecode(new SignalDecoder(AudioSettings.sampleRateAttemptCount, diffNew2K, 0), samples)) {
                                                            AudioSettings.preferredDecoderMode = diffNew2K;
                                                            AudioSettings.manualSampleRateMode = 0;
                                                            AudioSettings.applySettings();
                                                            if (AudioSettings.isComplete()) {
                                                                break probe;
                                                            }
                                                        }

                                                        progress++;
                                                        AudioSettings.controller.notifyProgress(progress * 100.0 / totalSteps);
                                                        // Third try: DiffNew2K with sample mode 34,
                                                        // combining the mode from the second try with the
                                                        // sample mode from the first. Success is handled the
                                                        // same way as in the two tries above.
                                                        if (AudioSettings.tryDecode(new SignalDecoder(AudioSettings.sampleRateAttemptCount, diffNew2K, 34), samples)) {
                                                            AudioSettings.preferredDecoderMode = diffNew2K;
                                                            AudioSettings.manualSampleRateMode = 34;
                                                            AudioSettings.applySettings();
                                                            if (AudioSettings.isComplete()) {
                                                                break probe;
                                                            }
                                                        }

                                                        // Fourth step, after the three tries. An FSK offset
                                                        // that finds nothing therefore accounts for exactly
                                                        // four steps, which is the factor 4 used for
                                                        // firstStageSteps.
                                                        progress++;
                                                        AudioSettings.controller.notifyProgress(progress * 100.0 / totalSteps);
                                                        if (AudioSettings.isAudioReceiverCancelByUser) {
                                                            AudioSettings.isListening = false;
                                                            AudioSettings.restoreState(isDeviceInfoRead, detectChangeValue, detectChangePeriod, detectChangeGap, isUsingToneSwitch, durationGapOffset, durationGap, sampleRateAttemptCount, useRateDetection, preferredDecoderMode, manualSampleRateMode, manualFixedOffsetValue);
                                                            AudioSettings.controller.cancelTransaction(interrupted);
                                                            return;
                                                        }
                                                    }
                                                    // continue applies to the offset loop, not to the
                                                    // labelled block, so control goes straight to the
                                                    // next fixed offset.
                                                    offsetIndex++;
                                                    continue;
                                                }
                                                AudioSettings.audioReceiver.stopAndGet();
                                            }
                                            // The first success ends all three loops at once.
                                            // detectChangeGap, useRateDetection, the fixed offset
                                            // and any adopted decoder mode are left as they stood
                                            // at that moment and carried into the later stages.
                                            found = true;
                                            break search;
                                        }
                                    }
                                }
                                // No option or offset succeeded at this gap, so the search moves
                                // to the next gap value, two higher.
                                AudioSettings.detectChangeGap += 2;
                            }

                            // Catches a cancel that arrived during the last capture or decode,
                            // before the one-second pause begins.
                            if (AudioSettings.isAudioReceiverCancelByUser) {
                                AudioSettings.isListening = false;
                                AudioSettings.restoreState(isDeviceInfoRead, detectChangeValue, detectChangePeriod, detectChangeGap, isUsingToneSwitch, durationGapOffset, durationGap, sampleRateAttemptCount, useRateDetection, preferredDecoderMode, manualSampleRateMode, manualFixedOffsetValue);
                                AudioSettings.controller.cancelTransaction(interrupted);
                                return;
                            }

                            // Pauses one second before the duration stages. An interrupt only
                            // prints its trace and ends the pause early; the search then carries
                            // on.
                            try {
                                Thread.sleep(1000L);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            // PHONE_NOT_SUPPORTED is reported when the first stage exhausts gaps
                            // 0, 2 and 4, or stops for isStartUpdateDevice, without success. The
                            // snapshot is handed back before the report.
                            Config.AudioError notSupported = Config.AudioError.PHONE_NOT_SUPPORTED;
                            if (!found) {
                                AudioSettings.isListening = false;
                                AudioSettings.restoreState(isDeviceInfoRead, detectChangeValue, detectChangePeriod, detectChangeGap, isUsingToneSwitch, durationGapOffset, durationGap, sampleRateAttemptCount, useRateDetection, preferredDecoderMode, manualSampleRateMode, manualFixedOffsetValue);
                                AudioSettings.controller.cancelTransaction(notSupported);
                                return;
                            }

                            // Progress jumps to the end of the first stage, whatever count it
                            // actually reached, since an early success leaves reserved steps
                            // unspent.
                            AudioSettings.controller.notifyProgress(firstStageSteps * 100.0 / totalSteps);
                            int durationIndex = 0;
                            // Second stage: durationGapOffset is held at the first gap offset
                            // while durationGaps is walked, re-read from AudioSettings on each
                            // pass, until isComplete() succeeds.
                            AudioSettings.durationGapOffset = gapOffsets[0];
                            int gapStep = firstStageSteps;
                            int[] durations;
                            boolean matched;
                            while (true) {
                                durations = AudioSettings.durationGaps;
                                if (durationIndex >= durations.length) {
                                    matched = false;
                                    break;
                                }
                                AudioSettings.durationGap = durations[durationIndex];
                                if (AudioSettings.isAudioReceiverCancelByUser) {
                                    AudioSettings.isListening = false;
                                    AudioSettings.restoreState(isDeviceInfoRead, detectChangeValue, detectChangePeriod, detectChangeGap, isUsingToneSwitch, durationGapOffset, durationGap, sampleRateAttemptCount, useRateDetection, preferredDecoderMode, manualSampleRateMode, manualFixedOffsetValue);
                                    AudioSettings.controller.cancelTransaction(interrupted);
                                    return;
                                }

                                // On success, matched is set and durationGap keeps the value that
                                // worked. The later stages are then skipped.
                                if (AudioSettings.isComplete()) {
                                    matched = true;
                                    break;
                                }

                                // Cancel is checked both before and after the completion test. A
                                // cancel raised during that test therefore ends the run before any
                                // further progress is reported.
                                if (AudioSettings.isAudioReceiverCancelByUser) {
                                    AudioSettings.isListening = false;
                                    AudioSettings.restoreState(isDeviceInfoRead, detectChangeValue, detectChangePeriod, detectChangeGap, isUsingToneSwitch, durationGapOffset, durationGap, sampleRateAttemptCount, useRateDetection, preferredDecoderMode, manualSampleRateMode, manualFixedOffsetValue);
                                    AudioSettings.controller.cancelTransaction(interrupted);
                                    return;
                                }

                                // Each failing duration gap adds one step. With three entries and
                                // firstStageSteps 28, the stage reports 29 to 31.
                                gapStep++;
                                AudioSettings.controller.notifyProgress(gapStep * 100.0 / totalSteps);
                                durationIndex++;
                            }

                            // Cancel check between stages, so a cancel cannot slip past when a
                            // stage ends on its own bound.
                            if (AudioSettings.isAudioReceiverCancelByUser) {
                                AudioSettings.isListening = false;
                                AudioSettings.restoreState(isDeviceInfoRead, detectChangeValue, detectChangePeriod, detectChangeGap, isUsingToneSwitch, durationGapOffset, durationGap, sampleRateAttemptCount, useRateDetection, preferredDecoderMode, manualSampleRateMode, manualFixedOffsetValue);
                                AudioSettings.controller.cancelTransaction(interrupted);
                                return;
                            }

                            if (!matched) {
                                // The third stage starts counting at firstStageSteps plus the
                                // number of duration gaps, where the second stage left off. With
                                // 28 and three gaps it starts at 31.
                                int offsetStep = durations.length + firstStageSteps;
                                AudioSettings.controller.notifyProgress(offsetStep * 100.0 / totalSteps);
                                int offsetIndex = 0;
                                // Third stage: durationGap is fixed at the first entry of the
                                // array the second stage last read, and the gap offsets are walked
                                // instead.
                                AudioSettings.durationGap = durations[0];
                                for (; offsetIndex < gapOffsets.length; offsetIndex++) {
                                    AudioSettings.durationGapOffset = gapOffsets[offsetIndex];
                                    if (AudioSettings.isAudioReceiverCancelByUser) {
                                        AudioSettings.isListening = false;
                                        AudioSettings.restoreState(isDeviceInfoRead, detectChangeValue, detectChangePeriod, detectChangeGap, isUsingToneSwitch, durationGapOffset, durationGap, sampleRateAttemptCount, useRateDetection, preferredDecoderMode, manualSampleRateMode, manualFixedOffsetValue);
                                        AudioSettings.controller.cancelTransaction(interrupted);
                                        return;
                                    }

                                    if (AudioSettings.isComplete()) {
                                        matched = true;
                                        break;
                                    }

                                    // One step per failing gap offset. With three offsets the
                                    // stage runs from 31 up to 34.
                                    offsetStep++;
                                    AudioSettings.controller.notifyProgress(offsetStep * 100.0 / totalSteps);
                                    if (AudioSettings.isAudioReceiverCancelByUser) {
                                        AudioSettings.isListening = false;
                                        AudioSettings.restoreState(isDeviceInfoRead, detectChangeValue, detectChangePeriod, detectChangeGap, isUsingToneSwitch, durationGapOffset, durationGap, sampleRateAttemptCount, useRateDetection, preferredDecoderMode, manualSampleRateMode, manualFixedOffsetValue);
                                        AudioSettings.controller.cancelTransaction(interrupted);
                                        return;
                                    }
                                }
                            }

                            if (AudioSettings.isAudioReceiverCancelByUser) {
                                AudioSettings.isListening = false;
                                AudioSettings.restoreState(isDeviceInfoRead, detectChangeValue, detectChangePeriod, detectChangeGap, isUsingToneSwitch, durationGapOffset, durationGap, sampleRateAttemptCount, useRateDetection, preferredDecoderMode, manualSampleRateMode, manualFixedOffsetValue);
                                AudioSettings.controller.cancelTransaction(interrupted);
                                return;
                            }

                            if (!matched) {
                                // The fourth stage restarts the count at firstStageSteps plus
                                // twice the number of gap offsets. With 28 and three offsets that
                                // is 34, which lines up with the end of the third stage when both
                                // lists have three entries.
                                int pairStep = gapOffsets.length * 2 + firstStageSteps;
                                AudioSettings.controller.notifyProgress(pairStep * 100.0 / totalSteps);
                                int pairIndex = 0;
                                // Fourth stage: both fields change together, pairing the gap
                                // offset and the duration gap found at the same index. The loop
                                // stops at the end of durationGaps, which is re-read on each pass.
                                while (true) {
                                    int[] durationValues = AudioSettings.durationGaps;
                                    if (pairIndex >= durationValues.length) {
                                        break;
                                    }
                                    AudioSettings.durationGapOffset = gapOffsets[pairIndex];
                                    AudioSettings.durationGap = durationValues[pairIndex];
                                    if (AudioSettings.isAudioReceiverCancelByUser) {
                                        AudioSettings.isListening = false;
                                        AudioSettings.restoreState(isDeviceInfoRead, detectChangeValue, detectChangePeriod, detectChangeGap, isUsingToneSwitch, durationGapOffset, durationGap, sampleRateAttemptCount, useRateDetection, preferredDecoderMode, manualSampleRateMode, manualFixedOffsetValue);
                                        AudioSettings.controller.cancelTransaction(interrupted);
                                        return;
                                    }

                                    if (AudioSettings.isComplete()) {
                                        matched = true;
                                        break;
                                    }

                                    // One step per failing pair, continuing the count from the
                                    // stage start computed above.
                                    pairStep++;
                                    AudioSettings.controller.notifyProgress(pairStep * 100.0 / totalSteps);
                                    if (AudioSettings.isAudioReceiverCancelByUser) {
                                        AudioSettings.isListening = false;
                                        AudioSettings.restoreState(isDeviceInfoRead, detectChangeValue, detectChangePeriod, detectChangeGap, isUsingToneSwitch, durationGapOffset, durationGap, sampleRateAttemptCount, useRateDetection, preferredDecoderMode, manualSampleRateMode, manualFixedOffsetValue);
                                        AudioSettings.controller.cancelTransaction(interrupted);
                                        return;
                                    }
                                    pairIndex++;
                                }
                            }

                            if (AudioSettings.isAudioReceiverCancelByUser) {
                                AudioSettings.isListening = false;
                                AudioSettings.restoreState(isDeviceInfoRead, detectChangeValue, detectChangePeriod, detectChangeGap, isUsingToneSwitch, durationGapOffset, durationGap, sampleRateAttemptCount, useRateDetection, preferredDecoderMode, manualSampleRateMode, manualFixedOffsetValue);
                                AudioSettings.controller.cancelTransaction(interrupted);
                                return;
                            }

                            // The second, third and fourth stages all failed. The snapshot is
                            // handed back and PHONE_NOT_SUPPORTED is reported, although the first
                            // stage had succeeded.
                            if (!matched) {
                                AudioSettings.isListening = false;
                                AudioSettings.restoreState(isDeviceInfoRead, detectChangeValue, detectChangePeriod, detectChangeGap, isUsingToneSwitch, durationGapOffset, durationGap, sampleRateAttemptCount, useRateDetection, preferredDecoderMode, manualSampleRateMode, manualFixedOffsetValue);
                                AudioSettings.controller.cancelTransaction(notSupported);
                                return;
                            }

                            // The period stage runs only when compareVersion ranks
                            // SwipeDeviceController.deviceResponse at or above the reference built
                            // from the fixed hex literal. Otherwise the run goes straight to the
                            // sample-rate stage with the period untouched.
                            if (AudioSettings.compareVersion(SwipeDeviceController.deviceResponse, HexUtil.toBytesString("070963")) >= 0) {
                                AudioSettings.controller.notifyProgress(periodStep * 100.0 / totalSteps);
                                try {
                                    Thread.sleep(1000L);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }

                                // The period search runs with detectChangeValue 11025.0 and
                                // restarts detectChangeGap at 0. The gap found in the first stage
                                // is kept in savedGap so it can be put back if no period works.
                                AudioSettings.detectChangeValue = 11025.0;
                                int savedGap = AudioSettings.detectChangeGap;
                                AudioSettings.detectChangeGap = 0;
                                periodSearch:
                                while (true) {
                                    boolean periodFound;
                                    // Gaps 0, 2 and 4 again, for three rounds, which is the factor
                                    // 3 in periodStageSteps.
                                    if (AudioSettings.detectChangeGap < 5) {
                                        // prepareDecoder() runs for each new gap before its
                                        // periods are tried, as in the first stage.
                                        AudioSettings.prepareDecoder();
                                        int periodIndex = 0;
                                        while (true) {
                                            // All periods failed at this gap, so the gap rises by
                                            // 2 and the period list restarts from the top of the
                                            // outer loop.
                                            if (periodIndex >= periods.length) {
                                                AudioSettings.detectChangeGap += 2;
                                                continue periodSearch;
                                            }
                                            AudioSettings.detectChangePeriod = periods[periodIndex];
                                            // A period that makes isComplete() succeed is kept,
                                            // together with the current gap and the value 11025.0.
                                            if (AudioSettings.isComplete()) {
                                                periodFound = true;
                                                break;
                                            }

                                            if (AudioSettings.isAudioReceiverCancelByUser) {
                                                AudioSettings.isListening = false;
                                                AudioSettings.restoreState(isDeviceInfoRead, detectChangeValue, detectChangePeriod, detectChangeGap, isUsingToneSwitch, durationGapOffset, durationGap, sampleRateAttemptCount, useRateDetection, preferredDecoderMode, manualSampleRateMode, manualFixedOffsetValue);
                                                AudioSettings.controller.cancelTransaction(interrupted);
                                                return;
                                            }

                                            // periodStep starts at the reserved start of this
                                            // stage and gains one per failing period, up to three
                                            // rounds times the number of periods.
                                            periodStep++;
                                            AudioSettings.controller.notifyProgress(periodStep * 100.0 / totalSteps);
                                            periodIndex++;
                                        }
                                    } else {
                                        periodFound = false;
                                    }

                                    // No gap and period pair worked. The period goes back to 0,
                                    // the value to 3000.0 and the gap to the first stage's result,
                                    // and prepareDecoder() re-runs after the gap changes, as it
                                    // does after every gap change above.
                                    if (!periodFound) {
                                        AudioSettings.detectChangePeriod = 0;
                                        AudioSettings.detectChangeValue = 3000.0;
                                        AudioSettings.detectChangeGap = savedGap;
                                        AudioSettings.prepareDecoder();
                                    }
                                    // This break leaves the outer loop whichever result was
                                    // reached; only continue periodSearch goes round again.
                                    break;
                                }
                            }

                            // Sample-rate stage: sampleRateAttemptCount 4000 is tried, and
                            // DiffNew2K is switched to DiffNew4K; any other mode is left as it is.
                            AudioSettings.sampleRateAttemptCount = 4000;
                            SignalDecoder.DecoderMode currentMode = AudioSettings.preferredDecoderMode;
                            SignalDecoder.DecoderMode diffNew4K = SignalDecoder.DecoderMode.DiffNew4K;
                            if (currentMode == diffNew2K) {
                                AudioSettings.preferredDecoderMode = diffNew4K;
                            }

                            // Coding and then settings are re-applied, so isComplete() below runs
                            // with the 4000 value in force.
                            AudioSettings.applyCoding();
                            AudioSettings.applySettings();
                            if (AudioSettings.isAudioReceiverCancelByUser) {
                                AudioSettings.isListening = false;
                                AudioSettings.restoreState(isDeviceInfoRead, detectChangeValue, detectChangePeriod, detectChangeGap, isUsingToneSwitch, durationGapOffset, durationGap, sampleRateAttemptCount, useRateDetection, preferredDecoderMode, manualSampleRateMode, manualFixedOffsetValue);
                                AudioSettings.controller.cancelTransaction(interrupted);
                                return;
                            }

                            AudioSettings.controller.notifyProgress(finalStep * 100.0 / totalSteps);
                            // If 4000 fails, the mode goes back from DiffNew4K to DiffNew2K and
                            // the count to 2000, re-applied in the same order. The run then goes
                            // on to build the record with these values.
                            if (!AudioSettings.isComplete()) {
                                if (AudioSettings.preferredDecoderMode == diffNew4K) {
                                    AudioSettings.preferredDecoderMode = diffNew2K;
                                }
                                AudioSettings.sampleRateAttemptCount = 2000;
                                AudioSettings.applyCoding();
                                AudioSettings.applySettings();
                                if (AudioSettings.isAudioReceiverCancelByUser) {
                                    AudioSettings.isListening = false;
                                    AudioSettings.restoreState(isDeviceInfoRead, detectChangeValue, detectChangePeriod, detectChangeGap, isUsingToneSwitch, durationGapOffset, durationGap, sampleRateAttemptCount, useRateDetection, preferredDecoderMode, manualSampleRateMode, manualFixedOffsetValue);
                                    AudioSettings.controller.cancelTransaction(interrupted);
                                    return;
                                }
                                // finalStep + 1 is reported on both branches; it is the last step
                                // before the closing 100 percent.
                                finalStep++;
                                AudioSettings.controller.notifyProgress(finalStep * 100.0 / totalSteps);
                            } else {
                                // 4000 worked. On devices that pass the same version check as the
                                // period stage, a NORMAL decoder at 7350 is also tried and kept if
                                // isComplete() succeeds.
                                finalStep++;
                                AudioSettings.controller.notifyProgress(finalStep * 100.0 / totalSteps);
                                if (AudioSettings.compareVersion(SwipeDeviceController.deviceResponse, HexUtil.toBytesString("070963")) >= 0) {
                                    // previousMode holds the mode that just worked at 4000, so
                                    // that it can be put back.
                                    SignalDecoder.DecoderMode previousMode = AudioSettings.preferredDecoderMode;
                                    AudioSettings.preferredDecoderMode = normal;
                                    AudioSettings.sampleRateAttemptCount = 7350;
                                    AudioSettings.applySettings();
                                    AudioSettings.applyCoding();
                                    if (AudioSettings.isAudioReceiverCancelByUser) {
                                        AudioSettings.isListening = false;
                                        AudioSettings.restoreState(isDeviceInfoRead, detectChangeValue, detectChangePeriod, detectChangeGap, isUsingToneSwitch, durationGapOffset, durationGap, sampleRateAttemptCount, useRateDetection, preferredDecoderMode, manualSampleRateMode, manualFixedOffsetValue);
                                        AudioSettings.controller.cancelTransaction(interrupted);
                                        return;
                                    }

                                    // 7350 failed, so the 4000 mode and count are restored, with
                                    // coding applied before settings. The record then carries
                                    // 4000.
                                    if (!AudioSettings.isComplete()) {
                                        AudioSettings.preferredDecoderMode = previousMode;
                                        AudioSettings.sampleRateAttemptCount = 4000;
                                        AudioSettings.applyCoding();
                                        AudioSettings.applySettings();
                                    }
                                }
                            }

                            // A last cancel check before anything is built or published.
                            if (AudioSettings.isAudioReceiverCancelByUser) {
                                AudioSettings.isListening = false;
                                AudioSettings.restoreState(isDeviceInfoRead, detectChangeValue, detectChangePeriod, detectChangeGap, isUsingToneSwitch, durationGapOffset, durationGap, sampleRateAttemptCount, useRateDetection, preferredDecoderMode, manualSampleRateMode, manualFixedOffsetValue);
                                AudioSettings.controller.cancelTransaction(interrupted);
                                return;
                            }

                            // 100 * totalSteps / totalSteps is exactly 100.0, the closing progress
                            // report.
                            AudioSettings.controller.notifyProgress(100.0 * totalSteps / totalSteps);
                            // Eight fresh random bytes from SecureRandom lead the payload. Because
                            // of them, two records built from identical settings almost surely
                            // encrypt to different output.
                            byte[] nonce = new byte[8];
                            new SecureRandom().nextBytes(nonce);
                            // Record fields, each followed by a comma: isDeviceInfoRead as 1 or 0,
                            // detectChangeGap, useRateDetection as 1 or 0, fixed offset, duration
                            // gap offset, duration gap, change value, change period,
                            // sampleRateAttemptCount, the decoder mode's string form and sample
                            // mode. Manufacturer, model, OS release and a fixed build label
                            // follow. The change value is a double, so 3000 prints as 3000.0.
                            String settings = (AudioSettings.isDeviceInfoRead ? "1," : "0,") + AudioSettings.detectChangeGap + "," + (!AudioSettings.useRateDetection ? "0," : "1,") + AudioSettings.manualFixedOffsetValue + "," + AudioSettings.durationGapOffset + "," + AudioSettings.durationGap + "," + AudioSettings.detectChangeValue + "," + AudioSettings.detectChangePeriod + "," + AudioSettings.sampleRateAttemptCount + "," + AudioSettings.preferredDecoderMode + "," + AudioSettings.manualSampleRateMode + "," + Build.MANUFACTURER + "," + Build.MODEL + "," + Build.VERSION.RELEASE + "," + "emvswipeapi-android-2.13.1-beta3 Build : 1140 (BBDevice 1.0.0-beta99 Build : 1197),";
                            // Layout: bytes 0 to 7 hold the nonce, and the record bytes follow
                            // from index 8.
                            byte[] payload = new byte[settings.length() + 8];
                            int padIndex = 0;
                            System.arraycopy(nonce, 0, payload, 0, 8);
                            System.arraycopy(settings.getBytes(), 0, payload, 8, settings.length());
                            String hex = HexUtil.encode(payload);
                            // Pad to whole 8-byte blocks
                            int padding = 8 - hex.length() % 16 / 2;
                            // padding is between 1 and 8, so "0" + padding is always two digits,
                            // one byte after decoding, and that byte carries the pad length.
                            for (; padIndex < padding; padIndex++) {
                                hex = hex + "0" + padding;
                            }

                            // The key is the XOR of three pairs of stored parts
                            byte[] key = new byte[24];
                            // Bytes 0 to 7 come from the first part and mask, 8 to 15 from the
                            // second pair, and 16 to 23 from the third, so each source array must
                            // hold at least eight bytes. XOR is symmetric, so the operand order,
                            // which varies from line to line, does not change any byte.
                            byte[] partOne = DesHelper.keyPartOne;
                            byte[] maskOne = AudioSettings.keyMaskOne;
                            key[0] = (byte) (partOne[0] ^ maskOne[0]);
                            key[1] = (byte) (partOne[1] ^ maskOne[1]);
                            key[2] = (byte) (partOne[2] ^ maskOne[2]);
                            key[3] = (byte) (partOne[3] ^ maskOne[3]);
                            key[4] = (byte) (partOne[4] ^ maskOne[4]);
                            key[5] = (byte) (partOne[5] ^ maskOne[5]);
                            key[6] = (byte) (partOne[6] ^ maskOne[6]);
                            key[7] = (byte) (partOne[7] ^ maskOne[7]);
                            byte[] partTwo = KeyPartHolder.keyPartTwo;
                            byte[] maskTwo = KeyMaskHolder.keyMaskTwo;
                            key[8] = (byte) (maskTwo[0] ^ partTwo[0]);
                            key[9] = (byte) (maskTwo[1] ^ partTwo[1]);
                            key[10] = (byte) (maskTwo[2] ^ partTwo[2]);
                            key[11] = (byte) (maskTwo[3] ^ partTwo[3]);
                            key[12] = (byte) (maskTwo[4] ^ partTwo[4]);
                            key[13] = (byte) (maskTwo[5] ^ partTwo[5]);
                            key[14] = (byte) (partTwo[6] ^ maskTwo[6]);
                            key[15] = (byte) (partTwo[7] ^ maskTwo[7]);
                            byte[] partThree = KeyPartSource.keyPartThree;
                            byte[] maskThree = KeyMaskSource.keyMaskThree;
                            key[16] = (byte) (maskThree[0] ^ partThree[0]);
                            key[17] = (byte) (maskThree[1] ^ partThree[1]);
                            key[18] = (byte) (maskThree[2] ^ partThree[2]);
                            key[19] = (byte) (maskThree[3] ^ partThree[3]);
                            key[20] = (byte) (maskThree[4] ^ partThree[4]);
                            key[21] = (byte) (maskThree[5] ^ partThree[5]);
                            key[22] = (byte) (partThree[6] ^ maskThree[6]);
                            key[23] = (byte) (partThree[7] ^ maskThree[7]);
                            // The key goes to hex and back through DesHelper.hexToBytes, the same
                            // conversion applied to the padded payload on the next line.
                            String keyHex = HexUtil.encode(key);
                            byte[] data = DesHelper.hexToBytes(hex);
                            byte[] keyBytes = DesHelper.hexToBytes(keyHex);
                            byte[] encrypted;
                            try {
                                // The key schedule is expanded once and reused for every block.
                                // Any exception inside this try, from the schedule or from the
                                // block loop, leaves encrypted null instead of propagating.
                                byte[] schedule = DesHelper.expandKey(keyBytes);
                                encrypted = new byte[data.length];
                                byte[] block = new byte[8];
                                byte[] chain = new byte[8];
                                // CBC mode with a zero IV
                                for (int offset = 0; offset < data.length; offset += 8) {
                                    for (int b = 0; b < 8; b++) {
                                        block[b] = (byte) (data[offset + b] ^ chain[b]);
                                    }
                                    // The encrypted block is read back out of chain, which then
                                    // serves as the feedback for the next block; block is only the
                                    // input buffer.
                                    DesCipher.encryptBlock(0, block, 8, schedule, chain, 8);
                                    for (int b = 0; b < 8; b++) {
                                        encrypted[offset + b] = chain[b];
                                    }
                                }
                            } catch (Exception e) {
                                encrypted = null;
                            }

                            // The ciphertext goes back to hex. This one string becomes both
                            // dataToSend and the notifyVoice payload.
                            String result = DesHelper.bytesToHex(encrypted);
                            // The final values are copied into the saved fields. The entry
                            // snapshot is not handed to restoreState on this path, so the live
                            // fields also keep the search result.
                            AudioSettings.savedIsDeviceInfoRead = AudioSettings.isDeviceInfoRead;
                            AudioSettings.savedDetectChangeValue = AudioSettings.detectChangeValue;
                            AudioSettings.savedDetectChangePeriod = AudioSettings.detectChangePeriod;
                            AudioSettings.savedDetectChangeGap = AudioSettings.detectChangeGap;
                            AudioSettings.savedIsUsingToneSwitch = AudioSettings.isUsingToneSwitch;
                            AudioSettings.savedDurationGapOffset = AudioSettings.durationGapOffset;
                            AudioSettings.savedDurationGap = AudioSettings.durationGap;
                            AudioSettings.savedSampleRateAttemptCount = AudioSettings.sampleRateAttemptCount;
                            AudioSettings.savedUseRateDetection = AudioSettings.useRateDetection;
                            AudioSettings.savedPreferredDecoderMode = AudioSettings.preferredDecoderMode;
                            AudioSettings.savedManualSampleRateMode = AudioSettings.manualSampleRateMode;
                            AudioSettings.savedManualFixedOffsetValue = AudioSettings.manualFixedOffsetValue;
                            AudioSettings.isListening = false;
                            // Setting isManualMode to true makes the next run of this search take
                            // the reload branch at its start. isListening is cleared before the
                            // caller is told.
                            AudioSettings.isManualMode = true;
                            AudioSettings.dataToSend = result;
                            // notifyVoice(false, result) is the success report that carries a
                            // record, as opposed to notifyVoice(true, null) when one of the
                            // preliminary checks already completed.
                            AudioSettings.controller.notifyVoice(false, result);
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void run() {
        // Dispatches on the id fixed at construction. Each case ends in break except the default,
        // which comes last.
        switch (this.taskId) {
            // Loads model-based defaults into every tuned field of DeviceAudioSettings, using
            // Build.MODEL and Build.MANUFACTURER; some getters take only the model.
            // isDeviceInfoRead is always cleared.
            case 0: {
                boolean fskEnabled = DeviceAudioSettings.enableFSK;
                String model = Build.MODEL;
                String manufacturer = Build.MANUFACTURER;
                DeviceAudioSettings.isDeviceInfoRead = false;
                DeviceAudioSettings.detectChangeValue = DeviceAudioSettings.getDetectChangeValue(model, manufacturer);
                DeviceAudioSettings.detectChangePeriod = DeviceAudioSettings.getDetectChangePeriod(model, manufacturer);
                DeviceAudioSettings.detectChangeGap = DeviceAudioSettings.getDetectChangeGap(model, manufacturer);
                DeviceAudioSettings.isUsingToneSwitch = DeviceAudioSettings.getIsUsingToneSwitch(model);
                DeviceAudioSettings.durationGapOffset = DeviceAudioSettings.getDurationGapOffset(model, manufacturer);
                DeviceAudioSettings.durationGap = DeviceAudioSettings.getDurationGap(model, manufacturer);
                DeviceAudioSettings.sampleRateAttemptCount = DeviceAudioSettings.getSampleRateAttempts(model, manufacturer);
                DeviceAudioSettings.useRateDetection = DeviceAudioSettings.getUseRateDetection(model);
                DeviceAudioSettings.preferredDecoderMode = DeviceAudioSettings.getPreferredDecoderMode(model);
                DeviceAudioSettings.manualSampleRateMode = DeviceAudioSettings.getManualSampleRateMode(model, manufacturer);
                DeviceAudioSettings.manualFixedOffsetValue = DeviceAudioSettings.getManualFixedOffsetValue(model, manufacturer);
                // Settings and frequency are pushed out only when the controller reports AUDIO
                // mode. In other modes the fields are set but not applied, while lpfStatus below
                // is set either way.
                if (DeviceAudioSettings.controller.getMode() == CharacterSet.AudioMode.AUDIO) {
                    DeviceAudioSettings.applySettings();
                    DeviceAudioSettings.applyFrequency();
                }

                // lpfStatus depends on useRateDetection and sampleRateAttemptCount. A count of
                // 2000 gives 2, 4000 gives 0 and any other count gives 16; rate detection adds one
                // to each, giving 3, 1 and 17. For example, rate detection on with a count of 7350
                // gives 17.
                if (DeviceAudioSettings.useRateDetection) {
                    int sampleRate = DeviceAudioSettings.sampleRateAttemptCount;
                    if (sampleRate == 2000) {
                        DeviceAudioSettings.lpfStatus = 3;
                    } else if (sampleRate == 4000) {
                        DeviceAudioSettings.lpfStatus = 1;
                    } else {
                        DeviceAudioSettings.lpfStatus = 17;
                    }
                } else {
                    int sampleRate = DeviceAudioSettings.sampleRateAttemptCount;
                    if (sampleRate == 2000) {
                        DeviceAudioSettings.lpfStatus = 2;
                    } else if (sampleRate == 4000) {
                        DeviceAudioSettings.lpfStatus = 0;
                    } else {
                        DeviceAudioSettings.lpfStatus = 16;
                    }
                }
                break;
            }
            // The same staged search as runTransaction, but on DeviceAudioSettings. It differs in
            // these ways: FSK and ASK together multiply the first-stage count, the manual branch
            // reloads model defaults, and the baseline uses 50 for the duration gap and offset. It
            // also never calls prepareDecoder, runs the period stage and the 7350 trial without a
            // version check, and signs the record with SigningUtil.
            case 1: {
                boolean fskEnabled = DeviceAudioSettings.enableFSK;
                int repeatFactor = (int) Math.ceil(2.5);
                int[] fixedOffsets = DeviceAudioSettings.fixedOffsetValues;
                int firstStageSteps = repeatFactor * fixedOffsets.length;
                int[] gapOffsets = DeviceAudioSettings.durationGapOffsets;
                int gapStageSteps = gapOffsets.length * 3;
                Math.ceil(2.5);
                int[] periods = DeviceAudioSettings.detectChangePeriods;
                int periodCount = periods.length;
                boolean[] rateOptions = DeviceAudioSettings.rateDetectionOptions;
                boolean enableASK = DeviceAudioSettings.enableASK;
                boolean enableFSK = DeviceAudioSettings.enableFSK;
                // Progress steps per search stage
                if (enableFSK && enableASK) {
                    // With both FSK and ASK on, each offset's four steps repeat for every rate
                    // option. For example, 3 gaps, 2 offsets, 4 steps and 2 options give 48.
                    firstStageSteps = (int) Math.ceil(2.5) * fixedOffsets.length * 4 * rateOptions.length;
                } else if (enableFSK) {
                    firstStageSteps = (int) Math.ceil(2.5) * fixedOffsets.length * 4;
                } else if (enableASK) {
                    firstStageSteps = (int) Math.ceil(2.5) * fixedOffsets.length * rateOptions.length;
                }
                // Three steps per period, one for each of the gaps 0, 2 and 4 the period stage can
                // try.
                int periodStageSteps = (int) Math.ceil(2.5) * periods.length;
                // gapStageStart adds the four preliminary steps. With 48 it is 52, the point where
                // the second stage's progress begins.
                int gapStageStart = firstStageSteps + 4;
                int periodStep = gapStageSteps + gapStageStart;
                // Worked example with 48 first-stage steps, three gap offsets and four periods:
                // gapStageStart is 52, periodStep is 9 + 52 = 61, finalStep is 12 + 61 = 73, and
                // totalSteps is 75.
                int finalStep = periodStageSteps + periodStep;
                CharacterSet controller = DeviceAudioSettings.controller;
                double totalSteps = finalStep + 2;
                controller.notifyProgress(0 * 100.0 / totalSteps);
                // As in runTransaction, stale cancel and isStartUpdateDevice flags are cleared so
                // that only requests raised during this run affect it.
                DeviceAudioSettings.isAudioReceiverCancelByUser = false;
                DeviceAudioSettings.isListening = true;
                DeviceAudioSettings.isStartUpdateDevice = false;
                // Snapshot of the twelve live fields, handed to restoreState by every cancel and
                // failure exit below.
                boolean isDeviceInfoRead = DeviceAudioSettings.isDeviceInfoRead;
                double detectChangeValue = DeviceAudioSettings.detectChangeValue;
                int detectChangePeriod = DeviceAudioSettings.detectChangePeriod;
                int detectChangeGap = DeviceAudioSettings.detectChangeGap;
                boolean isUsingToneSwitch = DeviceAudioSettings.isUsingToneSwitch;
                int durationGapOffset = DeviceAudioSettings.durationGapOffset;
                int durationGap = DeviceAudioSettings.durationGap;
                int sampleRateAttemptCount = DeviceAudioSettings.sampleRateAttemptCount;
                boolean useRateDetection = DeviceAudioSettings.useRateDetection;
                DeviceSignalDecoder.DecoderMode preferredDecoderMode = DeviceAudioSettings.preferredDecoderMode;
                int manualSampleRateMode = DeviceAudioSettings.manualSampleRateMode;
                int manualFixedOffsetValue = DeviceAudioSettings.manualFixedOffsetValue;
                // The manual branch reloads the model-based defaults, the same values case 0
                // loads, and then applies coding, settings and frequency. The snapshot taken
                // before it is what a cancel hands back.
                if (DeviceAudioSettings.isManualMode) {
                    String model = Build.MODEL;
                    String manufacturer = Build.MANUFACTURER;
                    DeviceAudioSettings.isDeviceInfoRead = false;
                    DeviceAudioSettings.detectChangeValue = DeviceAudioSettings.getDetectChangeValue(model, manufacturer);
                    DeviceAudioSettings.detectChangePeriod = DeviceAudioSettings.getDetectChangePeriod(model, manufacturer);
                    DeviceAudioSettings.detectChangeGap = DeviceAudioSettings.getDetectChangeGap(model, manufacturer);
                    DeviceAudioSettings.isUsingToneSwitch = DeviceAudioSettings.getIsUsingToneSwitch(model);
                    DeviceAudioSettings.durationGapOffset = DeviceAudioSettings.getDurationGapOffset(model, manufacturer);
                    DeviceAudioSettings.durationGap = DeviceAudioSettings.getDurationGap(model, manufacturer);
                    DeviceAudioSettings.sampleRateAttemptCount = DeviceAudioSettings.getSampleRateAttempts(model, manufacturer);
                    DeviceAudioSettings.useRateDetection = DeviceAudioSettings.getUseRateDetection(model);
                    DeviceAudioSettings.preferredDecoderMode = DeviceAudioSettings.getPreferredDecoderMode(model);
                    DeviceAudioSettings.manualSampleRateMode = DeviceAudioSettings.getManualSampleRateMode(model, manufacturer);
                    DeviceAudioSettings.manualFixedOffsetValue = DeviceAudioSettings.getManualFixedOffsetValue(model, manufacturer);
                    DeviceAudioSettings.applyCoding();
                    DeviceAudioSettings.applySettings();
                    DeviceAudioSettings.applyFrequency();
                }

                boolean cancelled = DeviceAudioSettings.isAudioReceiverCancelByUser;
                CharacterSet.AudioError interrupted = CharacterSet.AudioError.INTERRUPTED;
                if (cancelled) {
                    DeviceAudioSettings.isListening = false;
                    DeviceAudioSettings.restoreState(isDeviceInfoRead, detectChangeValue, detectChangePeriod, detectChangeGap, isUsingToneSwitch, durationGapOffset, durationGap, sampleRateAttemptCount, useRateDetection, preferredDecoderMode, manualSampleRateMode, manualFixedOffsetValue);
                    DeviceAudioSettings.controller.cancelTransaction(interrupted);
                } else {
                    // The same four preliminary checks, with polling false, true, true and false.
                    // Success goes through controller.callbacks.notifyVoice(true, null), and
                    // dataToSend is not touched in this branch.
                    DeviceAudioSettings.monitor.polling = false;
                    if (DeviceAudioSettings.isComplete()) {
                        DeviceAudioSettings.isListening = false;
                        DeviceAudioSettings.controller.callbacks.notifyVoice(true, null);
                    } else if (DeviceAudioSettings.isAudioReceiverCancelByUser) {
                        DeviceAudioSettings.isListening = false;
                        DeviceAudioSettings.restoreState(isDeviceInfoRead, detectChangeValue, detectChangePeriod, detectChangeGap, isUsingToneSwitch, durationGapOffset, durationGap, sampleRateAttemptCount, useRateDetection, preferredDecoderMode, manualSampleRateMode, manualFixedOffsetValue);
                        DeviceAudioSettings.controller.cancelTransaction(interrupted);
                    } else {
                        DeviceAudioSettings.controller.notifyProgress(1 * 100.0 / totalSteps);
                        DeviceAudioSettings.monitor.polling = !DeviceAudioSettings.monitor.polling;
                        if (DeviceAudioSettings.isComplete()) {
                            DeviceAudioSettings.isListening = false;
                            DeviceAudioSettings.controller.callbacks.notifyVoice(true, null);
                        } else if (DeviceAudioSettings.isAudioReceiverCancelByUser) {
                            DeviceAudioSettings.isListening = false;
                            DeviceAudioSettings.restoreState(isDeviceInfoRead, detectChangeValue, detectChangePeriod, detectChangeGap, isUsingToneSwitch, durationGapOffset, durationGap, sampleRateAttemptCount, useRateDetection, preferredDecoderMode, manualSampleRateMode, manualFixedOffsetValue);
                            DeviceAudioSettings.controller.cancelTransaction(interrupted);
                        } else {
                            DeviceAudioSettings.controller.notifyProgress(2 * 100.0 / totalSteps);
                            if (DeviceAudioSettings.isComplete()) {
                                DeviceAudioSettings.isListening = false;
                                DeviceAudioSettings.controller.callbacks.notifyVoice(true, null);
                            } else if (DeviceAudioSettings.isAudioReceiverCancelByUser) {
                                DeviceAudioSettings.isListening = false;
                                DeviceAudioSettings.restoreState(isDeviceInfoRead, detectChangeValue, detectChangePeriod, detectChangeGap, isUsingToneSwitch, durationGapOffset, durationGap, sampleRateAttemptCount, useRateDetection, preferredDecoderMode, manualSampleRateMode, manualFixedOffsetValue);
                                DeviceAudioSettings.controller.cancelTransaction(interrupted);
                            } else {
                                DeviceAudioSettings.controller.notifyProgress(3 * 100.0 / totalSteps);
                                DeviceAudioSettings.monitor.polling = !DeviceAudioSettings.monitor.polling;
                                if (DeviceAudioSettings.isComplete()) {
                                    DeviceAudioSettings.isListening = false;
                                    DeviceAudioSettings.controller.callbacks.notifyVoice(true, null);
                                } else if (DeviceAudioSettings.isAudioReceiverCancelByUser) {
                                    DeviceAudioSettings.isListening = false;
                                    DeviceAudioSettings.restoreState(isDeviceInfoRead, detectChangeValue, detectChangePeriod, detectChangeGap, isUsingToneSwitch, durationGapOffset, durationGap, sampleRateAttemptCount, useRateDetection, preferredDecoderMode, manualSampleRateMode, manualFixedOffsetValue);
                                    DeviceAudioSettings.controller.cancelTransaction(interrupted);
                                } else {
                                    DeviceAudioSettings.monitor.polling = false;
                                    CharacterSet progressTarget = DeviceAudioSettings.controller;
                                    // progress starts at 4, the step reported on the next line.
                                    int progress = 4;
                                    progressTarget.notifyProgress(4 * 100.0 / totalSteps);
                                    // Baseline as in runTransaction, except that the duration gap
                                    // and offset start at 50. restoreState receives the same
                                    // baseline as literal values rather than reading back the
                                    // fields just written.
                                    DeviceAudioSettings.isDeviceInfoRead = false;
                                    DeviceAudioSettings.detectChangeValue = 3000.0;
                                    DeviceAudioSettings.detectChangePeriod = 0;
                                    DeviceAudioSettings.detectChangeGap = 0;
                                    DeviceAudioSettings.isUsingToneSwitch = false;
                                    DeviceAudioSettings.durationGapOffset = 50;
                                    DeviceAudioSettings.durationGap = 50;
                                    DeviceAudioSettings.sampleRateAttemptCount = 2000;
                                    DeviceAudioSettings.useRateDetection = false;
                                    DeviceSignalDecoder.DecoderMode normal = DeviceSignalDecoder.DecoderMode.NORMAL;
                                    DeviceAudioSettings.preferredDecoderMode = normal;
                                    DeviceAudioSettings.manualSampleRateMode = 0;
                                    DeviceAudioSettings.manualFixedOffsetValue = 1;
                                    DeviceAudioSettings.restoreState(false, 3000.0, 0, 0, false, 50, 50, 2000, false, normal, 0, 1);
                                    DeviceSignalDecoder.DecoderMode diffNew2K;
                                    boolean found;
                                    search:
                                    while (true) {
                                        int gap = DeviceAudioSettings.detectChangeGap;
                                        diffNew2K = DeviceSignalDecoder.DecoderMode.DiffNew2K;
                                        if (gap >= 5 || DeviceAudioSettings.isStartUpdateDevice) {
                                            found = false;
                                            break;
                                        }
                                        // No prepareDecoder() runs between gap values in this
                                        // search; only useRateDetection, coding and frequency
                                        // change before each capture.
                                        for (int optionIndex = 0; optionIndex < rateOptions.length; optionIndex++) {
                                            if (optionIndex != 1 || enableASK) {
                                                DeviceAudioSettings.useRateDetection = rateOptions[optionIndex];
                                                DeviceAudioSettings.applyCoding();
                                                int offsetIndex = 0;
                                                while (offsetIndex < fixedOffsets.length) {
                                                    DeviceAudioSettings.manualFixedOffsetValue = fixedOffsets[offsetIndex];
                                                    DeviceAudioSettings.applyFrequency();
                                                    if (DeviceAudioSettings.isAudioReceiverCancelByUser) {
                                                        DeviceAudioSettings.isListening = false;
                                                        DeviceAudioSettings.restoreState(isDeviceInfoRead, detectChangeValue, detectChangePeriod, detectChangeGap, isUsingToneSwitch, durationGapOffset, durationGap, sampleRateAttemptCount, useRateDetection, preferredDecoderMode, manualSampleRateMode, manualFixedOffsetValue);
                                                        DeviceAudioSettings.controller.cancelTransaction(interrupted);
                                                        return;
                                                    }

                                                    DeviceAudioSettings.preferredDecoderMode = normal;
                                                    DeviceAudioSettings.manualSampleRateMode = 0;
                                                    DeviceAudioSettings.applySettings();
                                                    // The buffer is emptied and recording started before
                                                    // isComplete(), so stopAndGet() returns what was
                                                    // gathered across that call.
                                                    DeviceAudioReceiver receiver = DeviceAudioSettings.audioReceiver;
                                                    receiver.buffer.reset();
                                                    receiver.recording = true;
                                                    probe:
                                                    {
                                                        if (!DeviceAudioSettings.isComplete()) {
                                                            // Unlike runTransaction, no cancel check follows the
                                                            // capture. The first check after it comes after the
                                                            // four FSK steps, or at the next offset when FSK is
                                                            // off.
                                                            short[] samples = DeviceAudioSettings.audioReceiver.stopAndGet();
                                                            progress++;
                                                            DeviceAudioSettings.controller.notifyProgress(progress * 100.0 / totalSteps);
                                                            if (enableFSK) {
                                                                // The three decoder tries match runTransaction:
                                                                // NORMAL with 34, DiffNew2K with 0, then DiffNew2K
                                                                // with 34. Each success adopts the values and
                                                                // re-applies settings, and only completion ends the
                                                                // probe.
                                                                if (DeviceAudioSettings.tryDecode(new DeviceSignalDecoder(DeviceAudioSettings.sampleRateAttemptCount, normal, 34), samples)) {
                                                                    DeviceAudioSettings.preferredDecoderMode = normal;
                                                                    DeviceAudioSettings.manualSampleRateMode = 34;
                                                                    DeviceAudioSettings.applySettings();
                                                                    if (DeviceAudioSettings.isComplete()) {
                                                                        break probe;
                                                                    }
                                                                }

                                                                progress++;
                                                                DeviceAudioSettings.controller.notifyProgress(progress * 100.0 / totalSteps);
                                                                if (DeviceAudioSettings.tryDecode(new DeviceSignalDecoder(DeviceAudioSettings.sampleRateAttemptCount, diffNew2K, 0), samples)) {
                                                                    DeviceAudioSettings.preferredDecoderMode = diffNew2K;
                                                                    DeviceAudioSettings.manualSampleRateMode = 0;
                                                                    DeviceAudioSettings.applySettings();
                                                                    if (DeviceAudioSettings.isComplete()) {
                                                                        break probe;
                                                                    }
                                                                }

                                                                progress++;
                                                                DeviceAudioSettings.controller.notifyProgress(progress * 100.0 / totalSteps);
                                                                if (DeviceAudioSettings.tryDecode(new DeviceSignalDecoder(DeviceAudioSettings.sampleRateAttemptCount, diffNew2K, 34), samples)) {
                                                                    DeviceAudioSettings.preferredDecoderMode = diffNew2K;
                                                                    DeviceAudioSettings.manualSampleRateMode = 34;
                                                                    DeviceAudioSettings.applySettings();
                                                                    if (DeviceAudioSettings.isComplete()) {
                                                                        break probe;
                                                                    }
                                                                }

                                                                progress++;
                                                                DeviceAudioSettings.controller.notifyProgress(progress * 100.0 / totalSteps);
                                                                if (DeviceAudioSettings.isAudioReceiverCancelByUser) {
                                                                    DeviceAudioSettings.isListening = false;
                                                                    DeviceAudioSettings.restoreState(isDeviceInfoRead, detectChangeValue, detectChangePeriod, detectChangeGap, isUsingToneSwitch, durationGapOffset, durationGap, sampleRateAttemptCount, useRateDetection, preferredDecoderMode, manualSampleRateMode, manualFixedOffsetValue);
                                                                    DeviceAudioSettings.controller.cancelTransaction(interrupted);
                                                                    return;
                                                                }
                                                            }
                                                            // continue goes to the next fixed offset of the
                                                            // enclosing while loop.
                                                            offsetIndex++;
                                                            continue;
                                                        }
                                                        DeviceAudioSettings.audioReceiver.stopAndGet();
                                                    }
                                                    // The first success ends all three loops, and the
                                                    // live fields carry the winning gap, option, offset
                                                    // and mode into the later stages.
                                                    found = true;
                                                    break search;
                                                }
                                            }
                                        }
                                        // No success at this gap, so the gap moves two higher,
                                        // ending after 0, 2 and 4.
                                        DeviceAudioSettings.detectChangeGap += 2;
                                    }

                                    if (DeviceAudioSettings.isAudioReceiverCancelByUser) {
                                        DeviceAudioSettings.isListening = false;
                                        DeviceAudioSettings.restoreState(isDeviceInfoRead, detectChangeValue, detectChangePeriod, detectChangeGap, isUsingToneSwitch, durationGapOffset, durationGap, sampleRateAttemptCount, useRateDetection, preferredDecoderMode, manualSampleRateMode, manualFixedOffsetValue);
                                        DeviceAudioSettings.controller.cancelTransaction(interrupted);
                                        return;
                                    }

                                    // One-second pause; an interrupt shortens it and the search
                                    // continues.
                                    try {
                                        Thread.sleep(1000L);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }

                                    CharacterSet.AudioError notSupported = CharacterSet.AudioError.PHONE_NOT_SUPPORTED;
                                    // A first stage without success hands back the snapshot and
                                    // reports PHONE_NOT_SUPPORTED.
                                    if (!found) {
                                        DeviceAudioSettings.isListening = false;
                                        DeviceAudioSettings.restoreState(isDeviceInfoRead, detectChangeValue, detectChangePeriod, detectChangeGap, isUsingToneSwitch, durationGapOffset, durationGap, sampleRateAttemptCount, useRateDetection, preferredDecoderMode, manualSampleRateMode, manualFixedOffsetValue);
                                        DeviceAudioSettings.controller.cancelTransaction(notSupported);
                                        return;
                                    }

                                    // The second stage begins at gapStageStart, which already
                                    // includes the four preliminary steps.
                                    DeviceAudioSettings.controller.notifyProgress(gapStageStart * 100.0 / totalSteps);
                                    int durationIndex = 0;
                                    DeviceAudioSettings.durationGapOffset = gapOffsets[0];
                                    int gapStep = gapStageStart;
                                    int[] durations;
                                    boolean matched;
                                    // Second stage: the first gap offset is held while
                                    // durationGaps is walked. durations keeps the array from the
                                    // last read for the two stages after this one.
                                    while (true) {
                                        durations = DeviceAudioSettings.durationGaps;
                                        if (durationIndex >= durations.length) {
                                            matched = false;
                                            break;
                                        }
                                        DeviceAudioSettings.durationGap = durations[durationIndex];
                                        if (DeviceAudioSettings.isAudioReceiverCancelByUser) {
                                            DeviceAudioSettings.isListening = false;
                                            DeviceAudioSettings.restoreState(isDeviceInfoRead, detectChangeValue, detectChangePeriod, detectChangeGap, isUsingToneSwitch, durationGapOffset, durationGap, sampleRateAttemptCount, useRateDetection, preferredDecoderMode, manualSampleRateMode, manualFixedOffsetValue);
                                            DeviceAudioSettings.controller.cancelTransaction(interrupted);
                                            return;
                                        }

                                        if (DeviceAudioSettings.isComplete()) {
                                            matched = true;
                                            break;
                                        }

                                        if (DeviceAudioSettings.isAudioReceiverCancelByUser) {
                                            DeviceAudioSettings.isListening = false;
                                            DeviceAudioSettings.restoreState(isDeviceInfoRead, detectChangeValue, detectChangePeriod, detectChangeGap, isUsingToneSwitch, durationGapOffset, durationGap, sampleRateAttemptCount, useRateDetection, preferredDecoderMode, manualSampleRateMode, manualFixedOffsetValue);
                                            DeviceAudioSettings.controller.cancelTransaction(interrupted);
                                            return;
                                        }

                                        gapStep++;
                                        DeviceAudioSettings.controller.notifyProgress(gapStep * 100.0 / totalSteps);
                                        durationIndex++;
                                    }

                                    if (DeviceAudioSettings.isAudioReceiverCancelByUser) {
                                        DeviceAudioSettings.isListening = false;
                                        DeviceAudioSettings.restoreState(isDeviceInfoRead, detectChangeValue, detectChangePeriod, detectChangeGap, isUsingToneSwitch, durationGapOffset, durationGap, sampleRateAttemptCount, useRateDetection, preferredDecoderMode, manualSampleRateMode, manualFixedOffsetValue);
                                        DeviceAudioSettings.controller.cancelTransaction(interrupted);
                                        return;
                                    }

                                    if (!matched) {
                                        // The third stage's start: stage two's start plus the
                                        // number of duration gaps. With 52 and three gaps it is
                                        // 55.
                                        int offsetStep = durations.length + gapStageStart;
                                        DeviceAudioSettings.controller.notifyProgress(offsetStep * 100.0 / totalSteps);
                                        int offsetIndex = 0;
                                        // durations is the array the second stage last read. This
                                        // stage and the fourth walk that captured array without
                                        // reading the field again.
                                        DeviceAudioSettings.durationGap = durations[0];
                                        for (; offsetIndex < gapOffsets.length; offsetIndex++) {
                                            DeviceAudioSettings.durationGapOffset = gapOffsets[offsetIndex];
                                            if (DeviceAudioSettings.isAudioReceiverCancelByUser) {
                                                DeviceAudioSettings.isListening = false;
                                                DeviceAudioSettings.restoreState(isDeviceInfoRead, detectChangeValue, detectChangePeriod, detectChangeGap, isUsingToneSwitch, durationGapOffset, durationGap, sampleRateAttemptCount, useRateDetection, preferredDecoderMode, manualSampleRateMode, manualFixedOffsetValue);
                                                DeviceAudioSettings.controller.cancelTransaction(interrupted);
                                                return;
                                            }

                                            if (DeviceAudioSettings.isComplete()) {
                                                matched = true;
                                                break;
                                            }

                                            offsetStep++;
                                            DeviceAudioSettings.controller.notifyProgress(offsetStep * 100.0 / totalSteps);
                                            if (DeviceAudioSettings.isAudioReceiverCancelByUser) {
                                                DeviceAudioSettings.isListening = false;
                                                DeviceAudioSettings.restoreState(isDeviceInfoRead, detectChangeValue, detectChangePeriod, detectChangeGap, isUsingToneSwitch, durationGapOffset, durationGap, sampleRateAttemptCount, useRateDetection, preferredDecoderMode, manualSampleRateMode, manualFixedOffsetValue);
                                                DeviceAudioSettings.controller.cancelTransaction(interrupted);
                                                return;
                                            }
                                        }
                                    }

                                    if (DeviceAudioSettings.isAudioReceiverCancelByUser) {
                                        DeviceAudioSettings.isListening = false;
                                        DeviceAudioSettings.restoreState(isDeviceInfoRead, detectChangeValue, detectChangePeriod, detectChangeGap, isUsingToneSwitch, durationGapOffset, durationGap, sampleRateAttemptCount, useRateDetection, preferredDecoderMode, manualSampleRateMode, manualFixedOffsetValue);
                                        DeviceAudioSettings.controller.cancelTransaction(interrupted);
                                        return;
                                    }

                                    if (!matched) {
                                        // The fourth stage starts at gapStageStart plus twice the
                                        // number of gap offsets. With 52 and three offsets that is
                                        // 58.
                                        int pairStep = gapOffsets.length * 2 + gapStageStart;
                                        DeviceAudioSettings.controller.notifyProgress(pairStep * 100.0 / totalSteps);
                                        // Pairs the gap offset and the duration gap found at the
                                        // same index, for as many entries as durations holds.
                                        for (int pairIndex = 0; pairIndex < durations.length; pairIndex++) {
                                            DeviceAudioSettings.durationGapOffset = gapOffsets[pairIndex];
                                            DeviceAudioSettings.durationGap = durations[pairIndex];
                                            if (DeviceAudioSettings.isAudioReceiverCancelByUser) {
                                                DeviceAudioSettings.isListening = false;
                                                DeviceAudioSettings.restoreState(isDeviceInfoRead, detectChangeValue, detectChangePeriod, detectChangeGap, isUsingToneSwitch, durationGapOffset, durationGap, sampleRateAttemptCount, useRateDetection, preferredDecoderMode, manualSampleRateMode, manualFixedOffsetValue);
                                                DeviceAudioSettings.controller.cancelTransaction(interrupted);
                                                return;
                                            }

                                            if (DeviceAudioSettings.isComplete()) {
                                                matched = true;
                                                break;
                                            }

                                            pairStep++;
                                            DeviceAudioSettings.controller.notifyProgress(pairStep * 100.0 / totalSteps);
                                            if (DeviceAudioSettings.isAudioReceiverCancelByUser) {
                                                DeviceAudioSettings.isListening = false;
                                                DeviceAudioSettings.restoreState(isDeviceInfoRead, detectChangeValue, detectChangePeriod, detectChangeGap, isUsingToneSwitch, durationGapOffset, durationGap, sampleRateAttemptCount, useRateDetection, preferredDecoderMode, manualSampleRateMode, manualFixedOffsetValue);
                                                DeviceAudioSettings.controller.cancelTransaction(interrupted);
                                                return;
                                            }
                                        }
                                    }

                                    if (DeviceAudioSettings.isAudioReceiverCancelByUser) {
                                        DeviceAudioSettings.isListening = false;
                                        DeviceAudioSettings.restoreState(isDeviceInfoRead, detectChangeValue, detectChangePeriod, detectChangeGap, isUsingToneSwitch, durationGapOffset, durationGap, sampleRateAttemptCount, useRateDetection, preferredDecoderMode, manualSampleRateMode, manualFixedOffsetValue);
                                        DeviceAudioSettings.controller.cancelTransaction(interrupted);
                                        return;
                                    }

                                    // All three duration stages failed, so the snapshot is handed
                                    // back and PHONE_NOT_SUPPORTED is reported.
                                    if (!matched) {
                                        DeviceAudioSettings.isListening = false;
                                        DeviceAudioSettings.restoreState(isDeviceInfoRead, detectChangeValue, detectChangePeriod, detectChangeGap, isUsingToneSwitch, durationGapOffset, durationGap, sampleRateAttemptCount, useRateDetection, preferredDecoderMode, manualSampleRateMode, manualFixedOffsetValue);
                                        DeviceAudioSettings.controller.cancelTransaction(notSupported);
                                        return;
                                    }

                                    // The period stage runs unconditionally here, after the same
                                    // one-second pause.
                                    DeviceAudioSettings.controller.notifyProgress(periodStep * 100.0 / totalSteps);
                                    try {
                                        Thread.sleep(1000L);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }

                                    // Same period search as runTransaction: value 11025.0, gap
                                    // restarted at 0, and stage one's gap kept in savedGap.
                                    DeviceAudioSettings.detectChangeValue = 11025.0;
                                    int savedGap = DeviceAudioSettings.detectChangeGap;
                                    DeviceAudioSettings.detectChangeGap = 0;
                                    boolean periodFound;
                                    periodSearch:
                                    while (true) {
                                        // Gaps 0, 2 and 4, with no prepareDecoder() between them.
                                        if (DeviceAudioSettings.detectChangeGap >= 5) {
                                            periodFound = false;
                                            break;
                                        }
                                        int periodIndex = 0;
                                        while (true) {
                                            // All periods failed at this gap, so the gap rises by
                                            // 2 and the period list starts over.
                                            if (periodIndex >= periods.length) {
                                                DeviceAudioSettings.detectChangeGap += 2;
                                                continue periodSearch;
                                            }
                                            DeviceAudioSettings.detectChangePeriod = periods[periodIndex];
                                            if (DeviceAudioSettings.isComplete()) {
                                                periodFound = true;
                                                break;
                                            }

                                            if (DeviceAudioSettings.isAudioReceiverCancelByUser) {
                                                DeviceAudioSettings.isListening = false;
                                                DeviceAudioSettings.restoreState(isDeviceInfoRead, detectChangeValue, detectChangePeriod, detectChangeGap, isUsingToneSwitch, durationGapOffset, durationGap, sampleRateAttemptCount, useRateDetection, preferredDecoderMode, manualSampleRateMode, manualFixedOffsetValue);
                                                DeviceAudioSettings.controller.cancelTransaction(interrupted);
                                                return;
                                            }

                                            periodStep++;
                                            DeviceAudioSettings.controller.notifyProgress(periodStep * 100.0 / totalSteps);
                                            periodIndex++;
                                        }
                                        break;
                                    }

                                    // No gap and period pair worked, so the period, value and gap
                                    // are reverted without re-running prepareDecoder().
                                    if (!periodFound) {
                                        DeviceAudioSettings.detectChangePeriod = 0;
                                        DeviceAudioSettings.detectChangeValue = 3000.0;
                                        DeviceAudioSettings.detectChangeGap = savedGap;
                                    }

                                    // Tries 4000, moving DiffNew2K to DiffNew4K, and falls back to
                                    // DiffNew2K and 2000 if isComplete() fails.
                                    DeviceAudioSettings.sampleRateAttemptCount = 4000;
                                    DeviceSignalDecoder.DecoderMode currentMode = DeviceAudioSettings.preferredDecoderMode;
                                    DeviceSignalDecoder.DecoderMode diffNew4K = DeviceSignalDecoder.DecoderMode.DiffNew4K;
                                    if (currentMode == diffNew2K) {
                                        DeviceAudioSettings.preferredDecoderMode = diffNew4K;
                                    }

                                    DeviceAudioSettings.applyCoding();
                                    DeviceAudioSettings.applySettings();
                                    if (DeviceAudioSettings.isAudioReceiverCancelByUser) {
                                        DeviceAudioSettings.isListening = false;
                                        DeviceAudioSettings.restoreState(isDeviceInfoRead, detectChangeValue, detectChangePeriod, detectChangeGap, isUsingToneSwitch, durationGapOffset, durationGap, sampleRateAttemptCount, useRateDetection, preferredDecoderMode, manualSampleRateMode, manualFixedOffsetValue);
                                        DeviceAudioSettings.controller.cancelTransaction(interrupted);
                                        return;
                                    }

                                    DeviceAudioSettings.controller.notifyProgress(finalStep * 100.0 / totalSteps);
                                    if (!DeviceAudioSettings.isComplete()) {
                                        if (DeviceAudioSettings.preferredDecoderMode == diffNew4K) {
                                            DeviceAudioSettings.preferredDecoderMode = diffNew2K;
                                        }
                                        DeviceAudioSettings.sampleRateAttemptCount = 2000;
                                        DeviceAudioSettings.applyCoding();
                                        DeviceAudioSettings.applySettings();
                                        if (DeviceAudioSettings.isAudioReceiverCancelByUser) {
                                            DeviceAudioSettings.isListening = false;
                                            DeviceAudioSettings.restoreState(isDeviceInfoRead, detectChangeValue, detectChangePeriod, detectChangeGap, isUsingToneSwitch, durationGapOffset, durationGap, sampleRateAttemptCount, useRateDetection, preferredDecoderMode, manualSampleRateMode, manualFixedOffsetValue);
                                            DeviceAudioSettings.controller.cancelTransaction(interrupted);
                                            return;
                                        }
                                        // finalStep + 1 is computed inline here, so finalStep
                                        // itself does not change.
                                        DeviceAudioSettings.controller.notifyProgress((finalStep + 1) * 100.0 / totalSteps);
                                    } else {
                                        // The 7350 NORMAL trial runs whenever 4000 worked, with no
                                        // version check. A failure restores the 4000 mode and
                                        // count.
                                        DeviceAudioSettings.controller.notifyProgress((finalStep + 1) * 100.0 / totalSteps);
                                        DeviceSignalDecoder.DecoderMode previousMode = DeviceAudioSettings.preferredDecoderMode;
                                        DeviceAudioSettings.preferredDecoderMode = normal;
                                        DeviceAudioSettings.sampleRateAttemptCount = 7350;
                                        DeviceAudioSettings.applySettings();
                                        DeviceAudioSettings.applyCoding();
                                        if (DeviceAudioSettings.isAudioReceiverCancelByUser) {
                                            DeviceAudioSettings.isListening = false;
                                            DeviceAudioSettings.restoreState(isDeviceInfoRead, detectChangeValue, detectChangePeriod, detectChangeGap, isUsingToneSwitch, durationGapOffset, durationGap, sampleRateAttemptCount, useRateDetection, preferredDecoderMode, manualSampleRateMode, manualFixedOffsetValue);
                                            DeviceAudioSettings.controller.cancelTransaction(interrupted);
                                            return;
                                        }

                                        if (!DeviceAudioSettings.isComplete()) {
                                            DeviceAudioSettings.preferredDecoderMode = previousMode;
                                            DeviceAudioSettings.sampleRateAttemptCount = 4000;
                                            DeviceAudioSettings.applyCoding();
                                            DeviceAudioSettings.applySettings();
                                        }
                                    }

                                    if (DeviceAudioSettings.isAudioReceiverCancelByUser) {
                                        DeviceAudioSettings.isListening = false;
                                        DeviceAudioSettings.restoreState(isDeviceInfoRead, detectChangeValue, detectChangePeriod, detectChangeGap, isUsingToneSwitch, durationGapOffset, durationGap, sampleRateAttemptCount, useRateDetection, preferredDecoderMode, manualSampleRateMode, manualFixedOffsetValue);
                                        DeviceAudioSettings.controller.cancelTransaction(interrupted);
                                        return;
                                    }

                                    // Closing progress report of exactly 100.
                                    DeviceAudioSettings.controller.notifyProgress(100.0 * totalSteps / totalSteps);
                                    // The nonce, the record fields and the hex padding match
                                    // runTransaction; only the fixed build label at the end of the
                                    // record differs.
                                    byte[] nonce = new byte[8];
                                    new SecureRandom().nextBytes(nonce);
                                    String settings = (DeviceAudioSettings.isDeviceInfoRead ? "1," : "0,") + DeviceAudioSettings.detectChangeGap + "," + (!DeviceAudioSettings.useRateDetection ? "0," : "1,") + DeviceAudioSettings.manualFixedOffsetValue + "," + DeviceAudioSettings.durationGapOffset + "," + DeviceAudioSettings.durationGap + "," + DeviceAudioSettings.detectChangeValue + "," + DeviceAudioSettings.detectChangePeriod + "," + DeviceAudioSettings.sampleRateAttemptCount + "," + DeviceAudioSettings.preferredDecoderMode + "," + DeviceAudioSettings.manualSampleRateMode + "," + Build.MANUFACTURER + "," + Build.MODEL + "," + Build.VERSION.RELEASE + "," + "bbdeviceapi-android-1.0.0-beta99 Build : 1197,";
                                    byte[] payload = new byte[settings.length() + 8];
                                    System.arraycopy(nonce, 0, payload, 0, 8);
                                    System.arraycopy(settings.getBytes(), 0, payload, 8, settings.length());
                                    String hex = HexUtil.encode(payload);
                                    // Pad to whole 8-byte blocks
                                    int padding = 8 - hex.length() % 16 / 2;
                                    for (int padIndex = 0; padIndex < padding; padIndex++) {
                                        hex = hex + "0" + padding;
                                    }

                                    // The padded hex goes to SigningUtil.sign together with a
                                    // fixed string second argument, and its return value is
                                    // delivered unchanged. This branch makes no saved copies; only
                                    // isManualMode and isListening change before the report.
                                    String encrypted = SigningUtil.sign(hex, "AUDIO_CONFIG_KEY_PLACEHOLDER");
                                    boolean fskCheck1 = DeviceAudioSettings.enableFSK;
                                    boolean fskCheck2 = DeviceAudioSettings.enableFSK;
                                    boolean fskCheck3 = DeviceAudioSettings.enableFSK;
                                    boolean fskCheck4 = DeviceAudioSettings.enableFSK;
                                    boolean fskCheck5 = DeviceAudioSettings.enableFSK;
                                    boolean fskCheck6 = DeviceAudioSettings.enableFSK;
                                    boolean fskCheck7 = DeviceAudioSettings.enableFSK;
                                    boolean fskCheck8 = DeviceAudioSettings.enableFSK;
                                    boolean fskCheck9 = DeviceAudioSettings.enableFSK;
                                    boolean fskCheck10 = DeviceAudioSettings.enableFSK;
                                    boolean fskCheck11 = DeviceAudioSettings.enableFSK;
                                    boolean fskCheck12 = DeviceAudioSettings.enableFSK;
                                    DeviceAudioSettings.isListening = false;
                                    DeviceAudioSettings.isManualMode = true;
                                    // Success report through controller.callbacks, which carries
                                    // the signed string as its payload.
                                    DeviceAudioSettings.controller.callbacks.notifyVoice(false, encrypted);
                                }
                            }
                        }
                    }
                }
                break;
            }
            // Ids 2 to 22, except 5, each forward one event to the static
            // SwipeDeviceController.listener on whatever thread runs the task. No state here is
            // read or changed.
            case 2:
                SwipeDeviceController.listener.onUsbDisconnected();
                break;
            case 3:
                SwipeDeviceController.listener.onUsbConnected();
                break;
            case 4:
                SwipeDeviceController.listener.onAudioDeviceReady();
                break;
            // Id 5 runs the AudioSettings search on this thread and returns only after it has
            // reported completion, failure or a cancel.
            case 5:
                runTransaction();
                break;
            case 6:
                SwipeDeviceController.listener.onAudioDeviceLost();
                break;
            case 7:
                SwipeDeviceController.listener.onEnterStandbyMode();
                break;
            case 8:
                SwipeDeviceController.listener.onRequestDisplayRefresh();
                break;
            case 9:
                SwipeDeviceController.listener.onRequestCancel();
                break;
            case 10:
                SwipeDeviceController.listener.onRequestClearDisplay();
                break;
            case 11:
                SwipeDeviceController.listener.onRequestStartEmv();
                break;
            case 12:
                SwipeDeviceController.listener.onRequestConfirm();
                break;
            case 13:
                SwipeDeviceController.listener.onSessionInitialized();
                break;
            case 14:
                SwipeDeviceController.listener.onRequestInput();
                break;
            case 15:
                SwipeDeviceController.listener.onRequestSetAmount();
                break;
            case 16:
                SwipeDeviceController.listener.onRequestApproval();
                break;
            case 17:
                SwipeDeviceController.listener.onRequestSelectAccountType();
                break;
            case 18:
                SwipeDeviceController.listener.onRequestTerminalTime();
                break;
            case 19:
                SwipeDeviceController.listener.onPowerButtonPressed();
                break;
            case 20:
                SwipeDeviceController.listener.onPowerDown();
                break;
            case 21:
                SwipeDeviceController.listener.onRequestFinalConfirm();
                break;
            case 22:
                SwipeDeviceController.listener.onRequestRetry();
                break;
            // Ids 23 to 28 each call one static deferred handler on BBDeviceController.
            case 23:
                BBDeviceController.handleDeferredStart();
                break;
            case 24:
                BBDeviceController.handleDeferredStop();
                break;
            case 25:
                BBDeviceController.handleDeferredReset();
                break;
            case 26:
                BBDeviceController.handleDeferredRelease();
                break;
            case 27:
                BBDeviceController.handleDeferredCheck();
                break;
            case 28:
                BBDeviceController.handleDeferredCancel();
                break;
            // Every other id, including negatives and values above 28, goes to
            // handleDeferredRequest(). As the last branch, it needs no break.
            default:
                BBDeviceController.handleDeferredRequest();
        }

    }
}
