/*
 * Turns each logback event into one text record: a timestamp, then a bracketed header built from
 * the terminal mode, the level and the first argument map, then caller and context from every
 * argument map, then the formatted message, then each remaining map entry on its own line. Every
 * argument is cast to HashMap, and the first one is read directly, so an event needs at least one
 * argument and all of them must be maps. Once the record is built, and while PCI masking is on,
 * digit runs that pass the card-number check are replaced by "****".
 */
package com.dorvarex.android.sdk.logging;

import android.text.TextUtils;

import ch.qos.logback.classic.PatternLayout;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.classic.spi.LoggingEvent;

import com.dorvarex.android.sdk.util.ObjectTools;
import com.dorvarex.android.sdk.util.validator.CreditCardValidator;
import com.google.gson.GsonBuilder;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoggingLayout extends PatternLayout {
    private String terminalMode;
    /**
     * Masking is on unless setPciCompliant(false) is called.
     */
    private boolean pciCompliant = true;

    public LoggingLayout() {
        super();
    }

    /**
     * Only the first character of terminalMode is used, in lower case, as the header's first
     * field.
     */
    public LoggingLayout(String terminalMode) {
        super();
        this.terminalMode = terminalMode;
    }

    public void setPciCompliant(boolean state) {
        this.pciCompliant = state;
    }

    @Override
    public String doLayout(ILoggingEvent e) {
        if (!isStarted()) {
            return "";
        }

        // A new formatter is made on each call, so no formatter state is shared between threads.
        // It uses the default time zone, and "Z" prints a numeric offset such as +0000.
        String datestamp = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.UK).format(e.getTimeStamp());
        StringBuilder sb = new StringBuilder(datestamp);

        // The event must be a LoggingEvent, or these casts throw ClassCastException.
        Object[] args = ((LoggingEvent) e).getArgumentArray();
        // first letter of the level name, with TRACE shown as "v" (verbose)
        String identifier = ((LoggingEvent) e).getLevel().levelStr.substring(0,1).toLowerCase();
        if (identifier.equalsIgnoreCase("t")) identifier = "v";

        sb.append(" [");
        // An empty or null terminal mode prints "a". For example, mode "Standalone", identifier
        // "abc", level INFO and transactionID "42" with no descriptor give " [s|abc|i|_|42] ".
        sb.append(!TextUtils.isEmpty(terminalMode) ? terminalMode.substring(0,1).toLowerCase() : "a");
        sb.append('|');
        // A missing "identifier" key appends the text "null".
        sb.append((String) ((HashMap)args[0]).get("identifier"));
        sb.append('|');
        sb.append(identifier);
        // Descriptor is only printed when a transactionID is present, and "_" stands in for a
        // missing descriptor.
        if (((HashMap)args[0]).containsKey("transactionID")) {
            if (((HashMap)args[0]).containsKey("descriptor")) {
                sb.append('|').append(((HashMap)args[0]).get("descriptor")).append('|');
            } else {
                sb.append("|_|");
            }
            sb.append(((HashMap)args[0]).get("transactionID"));
        }
        sb.append("] ");

        // Caller is followed by a space before " [", so caller "Foo" with context "bar" prints
        // "Foo  [bar]".
        for (Object arg : args) {
            HashMap map = (HashMap) arg;
            if (map.containsKey("caller")) {
                sb.append((String) map.get("caller"));
                sb.append(" ");
            }
            if (map.containsKey("context")) {
                sb.append(" [");
                sb.append((String) map.get("context"));
                sb.append("]");
            }
        }

        // When the message is empty, the ": " separator is left out as well.
        if (!TextUtils.isEmpty(((LoggingEvent) e).getFormattedMessage())) {
            sb.append(": ");
            sb.append(((LoggingEvent) e).getFormattedMessage());
        }

        // Entries come out in HashMap iteration order, which is not fixed. Each map closes with a
        // line separator, so a map holding only skipped keys still adds an empty line.
        for (Object arg : args) {
            HashMap map = (HashMap) arg;
            for (Map.Entry<String, Object> entry : ((HashMap<String, Object>) map).entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                // skip keys that are already shown in the header or are not meant for output
                if (key.equalsIgnoreCase("context") || key.equalsIgnoreCase("caller")) continue;
                if (key.equalsIgnoreCase("type") || key.equalsIgnoreCase("identifier") || key.equalsIgnoreCase("descriptor") || key.equalsIgnoreCase("transactionID")) continue;
                if (key.equalsIgnoreCase("supportKey")) continue;
                if (key.equalsIgnoreCase("logTransaction")) continue;
                // A null value is printed as-is, like a wrapper-type value.
                boolean isPrimitive = value == null || ObjectTools.isWrapperType(value.getClass());
                sb.append(System.getProperty("line.separator"));
                if (isPrimitive) {
                    sb.append(key).append(": ").append(value);
                } else {
                    // Values that are not wrapper types, such as maps or other objects, are
                    // pretty-printed as JSON with null fields kept.
                    String tranJson = new GsonBuilder().serializeNulls().setPrettyPrinting().create().toJson(value);
                    sb.append(key).append(": ").append(tranJson);
                }
            }
            sb.append(System.getProperty("line.separator"));
        }
        sb.append(System.getProperty("line.separator"));
        String message = sb.toString();

        if (pciCompliant) {
            // mask every valid primary account number
            Pattern pattern = Pattern.compile("\\b(?:\\d[ -]*?){13,16}\\b");
            Matcher matcher = pattern.matcher(message);
            while (matcher.find()) {
                final String match = matcher.group();
                // The check reads digits only, so a number written with spaces or hyphens is
                // checked, and masked, too.
                if (CreditCardValidator.validateCardNumber(match.replaceAll("[ -]", ""))) {
                    // The match holds only digits, spaces and hyphens, so as a regex it matches
                    // itself literally. Only its first occurrence in the message is replaced.
                    message = message.replaceFirst(match, "****");
                }
            }
        }

        return message;
    }


}
