/*
 * Stand-in for the host platform's IAppCache: one named app cache.
 */
package kd.bos.entity.cache;

public interface IAppCache {

    void put(String key, Object value);

    <T> T get(String key, Class<T> type);
}
