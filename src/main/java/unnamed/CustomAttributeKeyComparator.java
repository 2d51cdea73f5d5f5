package unnamed;

import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;

import java.util.Comparator;

/** Comparator ordering CustomAttribute by key. */
public final class CustomAttributeKeyComparator implements Comparator {

    @Override
    public final int compare(Object first, Object second) {
        CrashlyticsReport.CustomAttribute customAttribute = (CrashlyticsReport.CustomAttribute) first;
        CrashlyticsReport.CustomAttribute customAttribute2 = (CrashlyticsReport.CustomAttribute) second;
        // Keys are compared with String.compareTo, so order is case-sensitive and a null key
        // throws.
        return customAttribute.b().compareTo(customAttribute2.b());
    }
}
