/*
 * Converts between an Android Path and a list of DrawPoints. In the list, a start point begins a
 * subpath, a move point draws a line to it and an end point lifts the pen.
 */
package com.dorvarex.android.sdk.util;

import android.graphics.Path;
import android.graphics.PathMeasure;

import com.dorvarex.android.sdk.models.DrawPoint;

import java.util.ArrayList;

public class GraphicTools {
	public static Path pathFromPoints(ArrayList<DrawPoint> points) {
		Path path = new Path();
		for (DrawPoint dp : points) {
			if (dp.getStart() != null) {
				path.moveTo(dp.getStart()[0], dp.getStart()[1]);
			}
			if (dp.getMove() != null) {
				path.lineTo(dp.getMove()[0], dp.getMove()[1]);
			}
			if (dp.getEnd() != null) {
				path.moveTo(dp.getEnd()[0], dp.getEnd()[1]);
			}
		}
		return path;
	}

	public static ArrayList<DrawPoint> pointsFromPath(Path path) {
		ArrayList<DrawPoint> points = new ArrayList<>();
		PathMeasure pathMeasure = new PathMeasure(path, false);
		
		float pointDelta = .5f;
		// The measure starts on the first contour, so process it before advancing
		do {
			float pathLength = pathMeasure.getLength();
	        // Takes one sample every 0.5 units, plus one so that both ends are included; a contour
	        // of length 2 gives 5 samples at distances 0, 0.5, 1, 1.5 and 2.
	        int segments = (int)(pathLength / pointDelta) + 1;
	        float[] pointArray = new float[2];;
	        for (int i = 0; i < segments; i++) {
	            pathMeasure.getPosTan(i * pathLength / (segments - 1), pointArray, null);
	            // The first sample becomes a start and the last an end, so rebuilding with
	            // pathFromPoints begins each contour as a new subpath.
	            if (i == 0) {
		            points.add(new DrawPoint(pointArray, null, null));
	            } else if (i == segments - 1) {
		            points.add(new DrawPoint(null, null, pointArray));
	            } else {
		            points.add(new DrawPoint(null, pointArray, null));
	            }
	        }
		} while (pathMeasure.nextContour());
				
		
		return points;
	}

}
