package unnamed;

import com.google.android.gms.internal.mlkit_common.zzbk;
import com.google.android.gms.internal.mlkit_vision_barcode.zzfc;
import com.google.android.gms.internal.mlkit_vision_common.zzae;
import com.google.firebase.encoders.FieldDescriptor;

/**
 * Shared helpers that set a property from an annotation on a {@link FieldDescriptor.Builder} and
 * build the descriptor.
 */
public abstract class ProtoFieldHelpers {

    /** Sets {@code field} on {@code builder}, builds it and starts a new builder for {@code nextName}. */
    public static FieldDescriptor.Builder nextFieldBuilderCommon(zzbk field, FieldDescriptor.Builder builder, String nextName) {
        // The descriptor built here is discarded; only the fresh builder for nextName is returned.
        builder.b(field.a());
        builder.a();
        return new FieldDescriptor.Builder(nextName);
    }

    public static FieldDescriptor.Builder nextFieldBuilderBarcode(zzfc field, FieldDescriptor.Builder builder, String nextName) {
        builder.b(field.a());
        builder.a();
        return new FieldDescriptor.Builder(nextName);
    }

    public static FieldDescriptor.Builder nextFieldBuilderVisionCommon(zzae field, FieldDescriptor.Builder builder, String nextName) {
        builder.b(field.a());
        builder.a();
        return new FieldDescriptor.Builder(nextName);
    }

    /** Sets {@code field} on {@code builder} and returns the built descriptor. */
    public static FieldDescriptor finishFieldCommon(zzbk field, FieldDescriptor.Builder builder) {
        builder.b(field.a());
        return builder.a();
    }

    public static FieldDescriptor finishFieldBarcode(zzfc field, FieldDescriptor.Builder builder) {
        builder.b(field.a());
        return builder.a();
    }

    public static FieldDescriptor finishFieldVisionCommon(zzae field, FieldDescriptor.Builder builder) {
        builder.b(field.a());
        return builder.a();
    }

    /**
     * The capacity is only an initial size hint; the result always equals base.
     */
    public static String buildString(int capacity, String base) {
        return new StringBuilder(capacity).append(base).toString();
    }

    /**
     * Builds the descriptor for its side effects and drops the returned FieldDescriptor.
     */
    public static void setFieldCommon(zzbk field, FieldDescriptor.Builder builder) {
        builder.b(field.a());
        builder.a();
    }

    public static void setFieldBarcode(zzfc field, FieldDescriptor.Builder builder) {
        builder.b(field.a());
        builder.a();
    }

    public static void setFieldVisionCommon(zzae field, FieldDescriptor.Builder builder) {
        builder.b(field.a());
        builder.a();
    }
}
