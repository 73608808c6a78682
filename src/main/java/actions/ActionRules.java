package actions;

import android.net.Uri;

import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.regex.Pattern;

/**
 * The notification actions, and the rules their payload values must meet.
 */
public final class ActionRules {
    /**
     * Insertion-ordered. A requested name outside this set gets no button.
     */
    public static final LinkedHashSet<String> supportedActions = new LinkedHashSet<>(
            Arrays.asList("archive", "calendar", "copy", "open", "read", "reply", "track", "trash"));

    // Actions done by the server through NotificationActionWorker
    public static final LinkedHashSet<String> serverActions = new LinkedHashSet<>(Arrays.asList("archive", "read", "trash"));

    // A one-time code: 4 to 10 letters or digits
    public static final Pattern otpPattern = Pattern.compile("[A-Za-z0-9]{4,10}");

    /**
     * True for an http or https URL with a host, after trimming.
     */
    public static boolean isValidUrl(String url) {
        if (url == null) {
            return false;
        }
        // Uri.parse does not validate, so a string it cannot read ends with a null scheme or host
        // here.
        Uri uri = Uri.parse(url.trim());
        String host = uri.getHost();
        return ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) && host != null && !host.isEmpty();
    }

    /**
     * Parses an ISO-8601 date, an all-day start at that day's local midnight, or a date-time with an
     * offset or Z. Null or unparseable values give null.
     */
    public static EventTime parseEventTime(String value) {
        if (value == null) {
            return null;
        }
        // The plain date form is tried first. A value with a time fails it and falls through to
        // the offset form.
        try {
            return new EventTime(LocalDate.parse(value).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli(), true);
        } catch (DateTimeParseException notADate) {
            try {
                return new EventTime(OffsetDateTime.parse(value).toInstant().toEpochMilli(), false);
            } catch (DateTimeParseException notADateTime) {
                // A date-time without an offset, such as "2025-03-01T10:00:00", fits neither form
                // and ends here as null.
                return null;
            }
        }
    }
}
