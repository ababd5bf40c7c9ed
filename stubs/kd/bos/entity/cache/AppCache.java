/*
 * Stand-in for the host platform's AppCache: CACHES holds one in-memory map per cache name.
 */
package kd.bos.entity.cache;

import java.util.LinkedHashMap;
import java.util.Map;

public class AppCache {

    public static final Map<String, Map<String, Object>> CACHES = new LinkedHashMap<>();

    public static IAppCache get(String cacheName) {
        Map<String, Object> cache = CACHES.computeIfAbsent(cacheName, name -> new LinkedHashMap<>());
        return new IAppCache() {
            @Override
            public void put(String key, Object value) {
                cache.put(key, value);
            }

            @Override
            public <T> T get(String key, Class<T> type) {
                return type.cast(cache.get(key));
            }
        };
    }
}
