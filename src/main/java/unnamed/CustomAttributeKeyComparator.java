/*
 * Comparator for Crashlytics report custom attributes.
 */
package unnamed;

import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;

import java.util.Comparator;

/** Comparator ordering CustomAttribute by key. */
public final class CustomAttributeKeyComparator implements Comparator {

    @Override
    public final int compare(Object first, Object second) {
        CrashlyticsReport.CustomAttribute firstAttribute = (CrashlyticsReport.CustomAttribute) first;
        CrashlyticsReport.CustomAttribute secondAttribute = (CrashlyticsReport.CustomAttribute) second;
        // The order is the natural compareTo of each attribute's b() value; a null b() on the
        // first attribute throws NullPointerException.
        return firstAttribute.b().compareTo(secondAttribute.b());
    }
}
