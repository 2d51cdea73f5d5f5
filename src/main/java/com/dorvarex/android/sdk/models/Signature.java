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
        signaturePath = null;
    }

    public Path getSignaturePath() {
        return signaturePath;
    }

    public void setSignaturePath(Path signaturePath) {
        this.signaturePath = signaturePath;
    }
}
