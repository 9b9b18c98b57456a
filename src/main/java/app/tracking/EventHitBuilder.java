package app.tracking;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds an analytics event hit, the map that Tracker.send takes.
 */
public class EventHitBuilder {

    private final Map<String, String> hit = new LinkedHashMap<>();

    public EventHitBuilder setCategory(String category) {
        hit.put("category", category);
        return this;
    }

    public EventHitBuilder setAction(String action) {
        hit.put("action", action);
        return this;
    }

    public EventHitBuilder setLabel(String label) {
        hit.put("label", label);
        return this;
    }

    public Map<String, String> build() {
        return new LinkedHashMap<>(hit);
    }
}
