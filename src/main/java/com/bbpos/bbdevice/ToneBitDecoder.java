/*
 * Packs incoming bits, most significant bit first, into one of two 2048-byte buffers and tracks an
 * IDLE, PREAMBLE or DATA state. pushBit writes each bit at bitMask, shifts the mask right, and
 * moves to the next byte after eight bits. setState resets the write position. When the state
 * leaves DATA during silence, it swaps the buffers, so previousBuffer holds the finished bytes and
 * savedIndex their count. computeThresholds derives fixed fractions of bitPeriod.
 */
package com.bbpos.bbdevice;

final class ToneBitDecoder {
	private static final int MAX_BUFFER_SIZE = 2048;
	private static final double SAMPLE_RATE_BASE = 44100;
	private static final byte MSB_MASK = (byte) 0x80;

    public double nineQuartersPeriod;
    public double sixPeriods;

    public enum DecoderState {
        IDLE,
        PREAMBLE,
        DATA
    }

    public DecoderState state = DecoderState.IDLE;
    public double sevenQuartersPeriod;
    public double bitPeriod;
    public double quarterPeriod;
    public double fourTenthsPeriod;
    public double sixTenthsPeriod;
    public double threeQuartersPeriod;
    public double fiveQuartersPeriod;
    
    public byte[] bufferA;		
    public byte[] bufferB;
    public byte[] currentBuffer;
    public byte[] previousBuffer;
    public boolean bufferSwapped = false;
    public int byteIndex;
    public byte bitMask;
    public boolean leadSeen;
    public int savedIndex;
    
    public final FrameListener[] frames;
    public Decoder.TimingState signalState;

    public ToneBitDecoder(int sampleRate) {
        this.frames = null;
        this.signalState = Decoder.TimingState.SILENCE;
        // For example, a sample rate of 22050 gives a bitPeriod of 2.0, so quarterPeriod is 0.5
        // and sixPeriods is 12.0.
        double sampleRateCorrection = SAMPLE_RATE_BASE / sampleRate;
        this.bitPeriod = sampleRateCorrection;
        this.computeThresholds();
        this.bufferA = new byte[MAX_BUFFER_SIZE];    
        this.bufferB = new byte[MAX_BUFFER_SIZE];
        this.currentBuffer = bufferA; 
        this.previousBuffer = null;
        this.byteIndex = 0;
        this.bitMask = MSB_MASK;
        // reset allocates fresh buffers again, replacing the ones just created, and clears every
        // flag and index.
        reset();
    }

	/**
	 * Only 0 and 1 change the current bit; any other value leaves that bit as it was but still
	 * advances the mask.
	 */
	public final void pushBit(byte value) { 
		if (value == 0) {
			currentBuffer[byteIndex] &= ~bitMask;
		} else if (value == 1) {
			currentBuffer[byteIndex] |= bitMask;
		}
		// The & 0x7F undoes sign extension: (byte)0x80 >> 1 is 0xFFFFFFC0 as an int, and masking
		// it gives 0x40. The mask therefore walks 0x80, 0x40, down to 0x01 and then 0.
		bitMask = (byte) ((bitMask >> 1) & 0x7F);

		// leadSeen is false while the first byte is written and true during the second; later
		// bytes leave it unchanged.
		if (byteIndex < 2) {
			if (byteIndex == 0) {
				leadSeen = false;
			} else if (byteIndex == 1) {
				leadSeen = true;
			}
		}

		if (bitMask == 0) {
			bitMask = MSB_MASK;
			// The index stops at 2047, so a long stream keeps rewriting the last byte instead of
			// running past the array.
			if (byteIndex < MAX_BUFFER_SIZE - 1) {
				byteIndex++;
			}	
			if (signalState == Decoder.TimingState.LENGTH) {
				if (this.frames != null) {
					if (byteIndex == 1) {
						if (this.frames.length > 0) {
							FrameListener f0 = this.frames[0];
							// frame listeners are never set, so reaching one throws a NullPointerException
							throw null;
						}
						setState(DecoderState.IDLE);
					} else if (byteIndex == 4) {

						if (this.frames.length > 0) {
							FrameListener f0 = this.frames[0];
							throw null;
						}
					} else if (byteIndex > 4) { 
						int communicationDataLength = byteIndex;
						if (communicationDataLength >= 0) {

						    setState(DecoderState.IDLE); // Change state

							// The bufferSwapped check keeps a swap already done inside setState
							// from being reversed.
							if (!bufferSwapped) {
								if (currentBuffer == bufferA) {
									currentBuffer = bufferB;
									previousBuffer = bufferA;
								} else {
									currentBuffer = bufferA;
									previousBuffer = bufferB;
								}
								bufferSwapped = true;
								byteIndex = 0;
								bitMask = MSB_MASK;
								savedIndex = 0;
							}
						}
					} 
				}
			} 
		}
	}


	public final void setState(DecoderState newState) {
	    DecoderState oldState = state;
	    // Setting the same state again does nothing, so the write position is kept.
	    if (newState != oldState) {
	        state = newState;

	        if (newState == DecoderState.IDLE) {
				// The swap happens only in silence, on leaving DATA, and once per PREAMBLE.
				// savedIndex counts whole bytes only: three full bytes plus five bits gives 3.
				if (signalState == Decoder.TimingState.SILENCE && oldState == DecoderState.DATA && !bufferSwapped) {
					if (currentBuffer == bufferA) {
						currentBuffer = bufferB;
						previousBuffer = bufferA;
					} else {
						currentBuffer = bufferA;
						previousBuffer = bufferB;
					}
					bufferSwapped = true;
					savedIndex = byteIndex;
					byteIndex = 0;
					bitMask = MSB_MASK;
				}
				// Every change to IDLE restarts writing at the start of the current buffer.
				byteIndex = 0;
				bitMask = MSB_MASK;
	        }

	        else if (newState == DecoderState.PREAMBLE) {
	            // Clearing bufferSwapped lets the next DATA-to-IDLE change swap the buffers again.
	            bufferSwapped = false;
	            byteIndex = 0;
	            bitMask = MSB_MASK;
	        }

	        else if (newState == DecoderState.DATA) {
	            leadSeen = false;
	        }
	    }
	}
	

	public final DecoderState getState() {
		return this.state;
	}


    /**
     * reset sets the state directly, without the swap logic in setState; previousBuffer stays null
     * until the next swap.
     */
    public final void reset() {
        this.state = DecoderState.IDLE;
        
        this.bufferA = new byte[MAX_BUFFER_SIZE];    
        this.bufferB = new byte[MAX_BUFFER_SIZE];
        this.currentBuffer = bufferA;
        this.previousBuffer = null;
        this.byteIndex = 0;
        this.savedIndex = 0;
        this.bitMask = MSB_MASK;

        this.bufferSwapped = false;
        this.leadSeen = false;
    }

    /**
     * Call computeThresholds again after changing bitPeriod, because the derived fields do not
     * update on their own.
     */
    public final void computeThresholds() {
        quarterPeriod = bitPeriod * 0.25;
        fourTenthsPeriod = bitPeriod * 0.4;
        sixTenthsPeriod = bitPeriod * 0.6;
        threeQuartersPeriod = bitPeriod * 0.75;
        fiveQuartersPeriod = bitPeriod * 1.25;
        sevenQuartersPeriod = bitPeriod * 1.75;
        nineQuartersPeriod = bitPeriod * 2.25;
        sixPeriods = bitPeriod * 6;
    }

}
