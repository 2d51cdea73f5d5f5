/*
 * Keeps a signature both as a list of DrawPoints and as an Android Path for drawing. The path is
 * transient, so it is lost on serialization while the points survive.
 */
package com.dorvarex.android.sdk.models;

import android.graphics.Path;

import java.io.Serializable;
import java.util.ArrayList;

/**A cardholder's signature, as its points and (on screen) its path*/
public class Signature implements Serializable {
    private ArrayList<DrawPoint> signaturePoints;
    private transient Path signaturePath;

    public ArrayList<DrawPoint> getSignaturePoints() {
        return signaturePoints;
    }

    public void setSignaturePoints(ArrayList<DrawPoint> signaturePoints) {
        this.signaturePoints = signaturePoints;
    }

    public void clearSignaturePoints() {
        if (signaturePoints != null) {
            signaturePoints.clear();
        }
        // The path is cleared along with the points, so a cleared signature also draws nothing.
        signaturePath = null;
    }

    /**
     * The strokes as "x,y" points separated by ";", each stroke ended by a "0,0" pen-up point.
     */
    public String convertToWorldnetFormat() {
        StringBuilder points = new StringBuilder();
        if (signaturePoints != null) {
            for (DrawPoint point : signaturePoints) {
                // start wins over move. For example, points (start 10,20) and (move 15,25 with end
                // set) give "10.0,20.0;15.0,25.0;0,0".
                float[] xy = point.getStart() != null ? point.getStart() : point.getMove();
                if (xy != null) {
                    // The separator goes in only after something has been written, so the result
                    // never starts with ";"; null or empty points give "".
                    points.append(points.length() > 0 ? ";" : "").append(xy[0]).append(",").append(xy[1]);
                }
                if (point.getEnd() != null) {
                    points.append(points.length() > 0 ? ";" : "").append("0,0");
                }
            }
        }
        return points.toString();
    }

    public Path getSignaturePath() {
        return signaturePath;
    }

    public void setSignaturePath(Path signaturePath) {
        this.signaturePath = signaturePath;
    }
}
