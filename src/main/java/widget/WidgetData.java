/*
 * Turns the JSON text the widgets show into an unread count and a read-only message list, or null
 * when any part breaks the expected shape. parse is the only way to build one. It checks the two
 * root fields, then each message in turn, and gives up on the first bad entry rather than skipping
 * it.
 */
package widget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the widgets show, as the web layer sends it:
 * {"unread": 3, "messages": [{"from": "Ann", "subject": "Hi"}]}.
 */
public final class WidgetData {
    public final int unread;
    public final List<Message> messages;

    public static final class Message {
        public final String from;
        public final String subject;

        Message(String from, String subject) {
            this.from = from;
            this.subject = subject;
        }
    }

    private WidgetData(int unread, List<Message> messages) {
        this.unread = unread;
        this.messages = messages;
    }

    /**
     * Returns null for malformed JSON, a missing or negative unread count, or messages that are not
     * objects with string from and subject.
     */
    public static WidgetData parse(String json) {
        try {
            // Malformed text, or a missing unread or messages key (get throws for those), ends in
            // the catch below and gives null.
            JSONObject root = new JSONObject(json);
            Object unread = root.get("unread");
            Object items = root.get("messages");
            // Only an Integer passes, so a count the parser reads as another number type, such as
            // 3.5, also gives null.
            if (!(unread instanceof Integer) || (Integer) unread < 0 || !(items instanceof JSONArray)) {
                return null;
            }
            JSONArray array = (JSONArray) items;
            List<Message> messages = new ArrayList<>();
            for (int index = 0; index < array.length(); index++) {
                Object item = array.get(index);
                if (!(item instanceof JSONObject)) {
                    return null;
                }
                // opt gives null for a missing key, which fails the String check just as a number
                // or JSON null would.
                Object from = ((JSONObject) item).opt("from");
                Object subject = ((JSONObject) item).opt("subject");
                if (!(from instanceof String) || !(subject instanceof String)) {
                    return null;
                }
                messages.add(new Message((String) from, (String) subject));
            }
            // Wrapped read-only, so callers can't change what was parsed.
            return new WidgetData((Integer) unread, Collections.unmodifiableList(messages));
        } catch (JSONException error) {
            return null;
        }
    }
}
