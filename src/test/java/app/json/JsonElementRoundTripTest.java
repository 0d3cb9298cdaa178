/*
 * Encodes a three-entry JsonObject with Json.Default through the serializer that
 * JsonLiteralCompanion hands out, then checks the text, the decoded copy and the descriptor's
 * serial name. It also checks that the same serializer refuses an encoder that is not a JSON one.
 */
package app.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.encoding.AbstractEncoder;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.modules.SerializersModule;
import kotlinx.serialization.modules.SerializersModuleKt;
import org.junit.Test;

public class JsonElementRoundTripTest {
    /**
     * The cast is unchecked, so a serializer of some other type would fail only once serialize or
     * deserialize runs.
     */
    @SuppressWarnings("unchecked")
    private final KSerializer<JsonObject> serializer = (KSerializer<JsonObject>) new JsonLiteralCompanion().serializer();

    @Test
    public void objectRoundTripsThroughJson() {
        // LinkedHashMap keeps insertion order, which fixes the key order of the expected text
        // below.
        Map<String, JsonElement> content = new LinkedHashMap<>();
        content.put("name", JsonElementKt.JsonPrimitive("watch"));
        content.put("level", JsonElementKt.JsonPrimitive(3));
        content.put("none", kotlinx.serialization.json.JsonNull.INSTANCE);
        JsonObject object = new JsonObject(content);

        String text = Json.Default.encodeToString(serializer, object);
        assertEquals("{\"name\":\"watch\",\"level\":3,\"none\":null}", text);
        assertEquals(object, Json.Default.decodeFromString(serializer, text));
        assertEquals("kotlinx.serialization.json.JsonObject", serializer.getDescriptor().getSerialName());
    }

    @Test
    public void refusesAnEncoderOutsideJson() {
        // Only the serializers module is supplied, so this is an AbstractEncoder but not a JSON
        // encoder, which is the case the serializer has to reject.
        AbstractEncoder plain = new AbstractEncoder() {
            @Override
            public SerializersModule getSerializersModule() {
                return SerializersModuleKt.getEmptySerializersModule();
            }
        };
        assertThrows(IllegalStateException.class,
                () -> serializer.serialize(plain, new JsonObject(new LinkedHashMap<>())));
    }
}
