// Stand-in for the maker's outside io.sdmx library (not to be had here), written from this project's callers.
package io.sdmx.utils.core.application;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds the one instance of a type that the host registers, and tells those that registered an
 * interest in the type when it arrives.
 */
public class SingletonStore {

    private static final Logger LOG = LoggerFactory.getLogger(SingletonStore.class);

    private static final Map<Class<?>, Object> SINGLETONS = new ConcurrentHashMap<>();
    private static final Map<Class<?>, List<Consumer<Object>>> INTERESTS = new ConcurrentHashMap<>();

    /**
     * Registers the instance of a type, replacing any earlier one, and hands it to each interest.
     *
     * @param type the type
     * @param instance the instance
     */
    public static <T> void registerSingleton(Class<T> type, T instance) {
        SINGLETONS.put(type, instance);
        INTERESTS.getOrDefault(type, List.of()).forEach(consumer -> consumer.accept(instance));
    }

    /**
     * @return the registered instance, or null, with a warning, when there is none
     */
    public static <T> T getSingleton(Class<T> type) {
        return getSingleton(type, true);
    }

    /**
     * @param warnIfMissing whether a missing instance is logged
     * @return the registered instance, or null when there is none
     */
    public static <T> T getSingleton(Class<T> type, boolean warnIfMissing) {
        Object instance = SINGLETONS.get(type);
        if (instance == null && warnIfMissing) {
            LOG.warn("No singleton registered for " + type.getName());
        }
        return type.cast(instance);
    }

    /**
     * Hands the consumer the current instance (null when there is none) now, and each instance
     * registered later.
     */
    @SuppressWarnings("unchecked")
    public static <T> void registerInterest(Class<T> type, Consumer<T> consumer) {
        INTERESTS.computeIfAbsent(type, key -> new CopyOnWriteArrayList<>()).add((Consumer<Object>) consumer);
        consumer.accept(getSingleton(type, false));
    }
}
