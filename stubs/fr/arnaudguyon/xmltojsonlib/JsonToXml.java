// Stands in for XmlToJson's JsonToXml (fr.arnaudguyon.xmltojsonlib), not served by Maven Central: JSONObject to XML text.
package fr.arnaudguyon.xmltojsonlib;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Converts JSON to XML: each key becomes an element holding its value; an array repeats the
 * element once per item.
 */
public class JsonToXml {
    private final String xml;

    private JsonToXml(String xml) {
        this.xml = xml;
    }

    @Override
    public String toString() {
        return xml;
    }

    public static class Builder {
        private final JSONObject json;

        public Builder(JSONObject json) {
            this.json = json;
        }

        public JsonToXml build() {
            StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
            appendObject(out, json);
            return new JsonToXml(out.toString());
        }

        private static void appendObject(StringBuilder out, JSONObject object) {
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = object.opt(key);
                if (value instanceof JSONArray) {
                    JSONArray array = (JSONArray) value;
                    for (int i = 0; i < array.length(); i++) {
                        appendElement(out, key, array.opt(i));
                    }
                } else {
                    appendElement(out, key, value);
                }
            }
        }

        private static void appendElement(StringBuilder out, String name, Object value) {
            out.append('<').append(name).append('>');
            if (value instanceof JSONObject) {
                appendObject(out, (JSONObject) value);
            } else if (value != null && value != JSONObject.NULL) {
                out.append(escape(value.toString()));
            }
            out.append("</").append(name).append('>');
        }

        private static String escape(String text) {
            return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        }
    }
}
