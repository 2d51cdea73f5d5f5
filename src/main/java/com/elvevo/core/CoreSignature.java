package com.elvevo.core;

import java.util.ArrayList;

/**
 * Signature strokes as point lists; a (0,0) point marks a pen up. encodePoints writes them into
 * signatureData as "x,y" pairs separated by ";".
 */
public class CoreSignature
{
    public String signatureData;
    public float lastX;
    public float lastY;
    public final ArrayList<Float> pointsX = new ArrayList<>();
    public final ArrayList<Float> pointsY = new ArrayList<>();

    public void encodePoints()
    {
        StringBuilder builder = new StringBuilder();
        // Stops at the shorter list, so an unpaired trailing point is dropped.
        for(int i = 0; i < pointsX.size() && i < pointsY.size(); i++)
        {
            if(i > 0)
            {
                builder.append(';');
            }
            // Math.round of a float gives an int. For example, points (12.6, 3.4) and (0, 0) give
            // "13,3;0,0".
            builder.append(Math.round(pointsX.get(i))).append(',').append(Math.round(pointsY.get(i)));
        }
        signatureData = builder.toString();
    }
}
