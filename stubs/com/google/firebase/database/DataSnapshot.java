// Stand-in for the Firebase realtime database: one node of the served JSON file, objects as maps in
// key order, arrays as lists, null as no value.
package com.google.firebase.database;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    public String getKey() {
        return key;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map)
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet())
                children.add(new DataSnapshot((String) entry.getKey(), entry.getValue()));
        else if (value instanceof List)
            for (int i = 0; i < ((List<?>) value).size(); i++)
                children.add(new DataSnapshot(String.valueOf(i), ((List<?>) value).get(i)));
        return children;
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(GenericTypeIndicator<T> type) {
        return (T) value;
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + key + ", value = " + value + " }";
    }

    static Object child(Object node, String key) {
        if (node instanceof Map)
            return ((Map<?, ?>) node).get(key);
        if (node instanceof List && key.matches("\\d+") && Integer.parseInt(key) < ((List<?>) node).size())
            return ((List<?>) node).get(Integer.parseInt(key));
        return null;
    }

    static Object toJava(Object json) throws JSONException {
        if (json instanceof JSONObject) {
            // TreeMap orders keys as plain strings, so "10" precedes "2"; Firebase puts integer
            // keys first, in numeric order.
            Map<String, Object> map = new TreeMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String name = keys.next();
                map.put(name, toJava(((JSONObject) json).get(name)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++)
                list.add(toJava(((JSONArray) json).get(i)));
            return list;
        }
        return json == JSONObject.NULL ? null : json;
    }
}
