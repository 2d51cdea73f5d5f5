/*
 * Carries an offline operation kind and its timestamp. OperationEnum is read and written by Gson
 * through its value string. Equality uses both fields. The hash also mixes in a constant null
 * slot, and toString prints an approvalCode line that is always null. onDate ignores its argument.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.elvevo.core.admin.rest.ModelInterface;

import io.swagger.annotations.ApiModel;

import java.io.IOException;
import java.util.Date;
import java.util.Objects;

/**
 * Only use this field to indicate offline approvals or declines.
 */
@ApiModel(description = "Only use this field to indicate offline approvals or declines.")

public class OfflineProcessing implements ModelInterface {

    /**
     * Gson serializes this enum through the nested Adapter instead of by constant name.
     */
    @JsonAdapter(OperationEnum.Adapter.class)
    public enum OperationEnum {

        /**
         * There are three operations: an offline decline, an offline approval and a deferred
         * authorization.
         */
        OFFLINE_DECLINE("OFFLINE_DECLINE"),
        OFFLINE_APPROVAL("OFFLINE_APPROVAL"),
        DEFERRED_AUTHORIZATION("DEFERRED_AUTHORIZATION");

        public final String value;

        OperationEnum(String value) {
            this.value = value;
        }

        // JSON (de)serialization by the enum's value
        public static class Adapter extends TypeAdapter<OperationEnum> {
            @Override
            public final void write(JsonWriter jsonWriter, OperationEnum enumeration) throws IOException {
                // A null enumeration cannot be written, because value is read without a check.
                jsonWriter.value(enumeration.value);
            }

            @Override
            public final OperationEnum read(JsonReader jsonReader) throws IOException {
                // Reads one string token and returns the first constant whose value is exactly
                // equal.
                String jsonValue = jsonReader.nextString();
                OperationEnum[] operationEnums = values();

                for (OperationEnum v : operationEnums) {
                    if (v.value.equals(jsonValue)) {
                        return v;
                    }
                }
                // Any other string, including a change in case, throws here.
                throw new IllegalArgumentException("Unexpected value '" + jsonValue + "'");
            }
        }

        @Override
        public final String toString() {
            return String.valueOf(value);
        }
    }

    /**
     * The operation is null until it is set, either through setOperation or by direct assignment.
     */
    public OperationEnum operation;

    /**
     * The timestamp is compared with Date.equals, so two dates must match to the millisecond to be
     * equal.
     */
    public Date dateTime;

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        OfflineProcessing offlineProcessing = (OfflineProcessing) o;
        // Both fields are compared null-safely, so two fresh instances are equal.
        return Objects.equals(this.operation, offlineProcessing.operation)
                && Objects.equals(this.dateTime, offlineProcessing.dateTime);
    }

    @Override
    public final int hashCode() {
        // The middle null slot is constant, so the hash still changes only with operation and
        // dateTime. It therefore agrees with equals.
        return Objects.hash(new Object[]{this.operation, null, this.dateTime});
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class OfflineProcessing {\n");
        sb.append("    operation: ").append(toIndentedString(this.operation)).append("\n");
        sb.append("    approvalCode: ").append(toIndentedString(null)).append("\n");
        // A Date prints through Date.toString, in the JVM's default time zone.
        sb.append("    dateTime: ").append(toIndentedString(this.dateTime)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    public final String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        // Multi-line values are indented by four spaces so they nest under their label.
        return o.toString().replace("\n", "\n    ");
    }

    @Override
    public final void onDate(Date d) {
    }

    public void setOperation(OperationEnum operation) { this.operation = operation; }
    public void setDateTime(Date dateTime) { this.dateTime = dateTime; }
}
