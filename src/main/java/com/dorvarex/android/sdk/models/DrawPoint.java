/*
 * Holds up to three {x, y} pairs, each null until set. The float setters build a new two-element
 * array, while the constructor keeps the arrays it is given.
 */
package com.dorvarex.android.sdk.models;

import java.io.Serializable;

/**One point of a signature stroke: where a stroke starts, moves or ends ({x, y})*/
public class DrawPoint implements Serializable {
    private float[] start;
    private float[] move;
    private float[] end;

    public DrawPoint() {
    }

    public DrawPoint(float[] start, float[] move, float[] end) {
        this.start = start;
        this.move = move;
        this.end = end;
    }

    public float[] getStart() {
        return start;
    }

    public float[] getMove() {
        return move;
    }

    public float[] getEnd() {
        return end;
    }

    /**
     * Signature.convertToWorldnetFormat uses start before move and adds a pen-up point whenever
     * end is set.
     */
    public void setStart(float x, float y) {
        start = new float[]{x, y};
    }

    public void setMove(float x, float y) {
        move = new float[]{x, y};
    }

    public void setEnd(float x, float y) {
        end = new float[]{x, y};
    }
}
