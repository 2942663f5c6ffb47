// Stand-in for the maker's outside io.sdmx library (not to be had here), written from this project's callers.
package io.sdmx.utils.json;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import io.sdmx.api.exception.SdmxException;

/**
 * Writes model objects as JSON with Jackson; an object without properties gives {}.
 *
 * @param <T> the model type
 */
public class JsonModelConverter<T> {

    private final ObjectMapper mapper = new ObjectMapper().disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);
    private final Class<T> type;

    /** @param type the model class */
    public JsonModelConverter(Class<T> type) {
        this.type = type;
    }

    /**
     * @param model the model
     * @return its JSON
     */
    public String serialize(T model) {
        try {
            return mapper.writerFor(type).writeValueAsString(model);
        } catch (JsonProcessingException e) {
            throw new SdmxException(e, "Can not write " + type.getSimpleName() + " as JSON");
        }
    }
}
