package state;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for AndroidX's SavedStateRegistry: keeps the registered providers by key. */
public final class StateRegistry {
    private final Map<String, AppCompatStateProvider> providers = new LinkedHashMap<>();

    public void registerSavedStateProvider(String key, AppCompatStateProvider provider) {
        // A duplicate key replaces the old provider; AndroidX throws instead.
        this.providers.put(key, provider);
    }
}
