/*
 * Drives single converter steps directly against a ConverterContext built in memory, without
 * starting the app or reading a file, except where a step itself reads input. The same definitions
 * are run through DeleteHa and then ConvertQuorum, once with each Source value. The other tests
 * feed CheckVersion, CheckFormat and CheckInput inputs they must refuse or accept.
 */
package com.drarenor.rabbitmq.jsonconverter;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ConverterStepsTest {
    /**
     * Vhost a carries an ha-mode policy and b does not. The second queue has no arguments object
     * at all, which checks that conversion does not create one.
     */
    private static final String DEFINITIONS = """
            {"policies": [
               {"vhost": "a", "definition": {"ha-mode": "exactly"}},
               {"vhost": "b", "definition": {"max-length": 10}}],
             "queues": [
               {"vhost": "a", "arguments": {"x-queue-type": "classic"}},
               {"vhost": "a"},
               {"vhost": "b", "arguments": {}},
               {"vhost": "/", "arguments": {}}]}
            """;

    /**
     * The context gets an empty argument array and its root node set directly, skipping the input
     * steps.
     */
    private static ConverterContext context(String json) throws Exception {
        ConverterContext converterContext = new ConverterContext(new String[0]);
        converterContext.setRootJsonNode(new ObjectMapper().readTree(json));
        return converterContext;
    }

    /**
     * Both steps share one context in this order, so whatever DeleteHa leaves in the context is
     * what ConvertQuorum works on.
     */
    private static JsonNode convert(Source source) throws Exception {
        ConverterContext converterContext = context(DEFINITIONS);
        converterContext.setSource(source);
        new DeleteHa().execute(converterContext);
        new ConvertQuorum().execute(converterContext);
        return converterContext.getRootJsonNode();
    }

    /**
     * A missing link anywhere in the path() chain gives a missing node, whose asText is "", so an
     * unset queue type reads as "".
     */
    private static String queueType(JsonNode root, int index) {
        return root.path("queues").path(index).path("arguments").path("x-queue-type").asText();
    }

    @Test
    void deleteHaThenConvertQuorumTouchOnlyHaVhosts() throws Exception {
        JsonNode rmq = convert(Source.RMQ);
        assertEquals(1, rmq.path("policies").size());
        assertEquals("b", rmq.path("policies").path(0).path("vhost").asText());
        assertEquals("quorum", queueType(rmq, 0));
        assertTrue(rmq.path("queues").path(1).path("arguments").isMissingNode());
        // Queue 2 is in vhost b, which had no ha policy, so it gets no type.
        assertEquals("", queueType(rmq, 2));
        assertEquals("quorum", queueType(rmq, 3));

        JsonNode mq = convert(Source.MQ);
        assertEquals("quorum", queueType(mq, 0));
        // With MQ the "/" queue stays untyped, unlike with RMQ above.
        assertEquals("", queueType(mq, 3));
    }

    @Test
    void checkVersionTakesFirstNonBlankMajorThree() throws Exception {
        // The blank rabbit_version is skipped, and 3.8.0 from rabbitmq_version passes even though
        // product_version holds 4.0.1.
        assertDoesNotThrow(() -> new CheckVersion().execute(
                context("{\"rabbit_version\": \" \", \"rabbitmq_version\": \"3.8.0\", \"product_version\": \"4.0.1\"}")));
        assertThrows(IllegalArgumentException.class, () -> new CheckVersion().execute(context("{\"rabbit_version\": \"\"}")));
        assertThrows(IllegalArgumentException.class, () -> new CheckVersion().execute(context("{\"product_version\": \"4.0.1\"}")));
    }

    @Test
    void checkFormatRefusesNonObjectRoot(@TempDir Path dir) throws Exception {
        // The file is valid JSON, but its root is an array rather than an object.
        Path input = Files.writeString(dir.resolve("defs.json"), "[]");
        ConverterContext converterContext = new ConverterContext(new String[0]);
        converterContext.setInput(input);
        assertThrows(IllegalArgumentException.class, () -> new CheckFormat().execute(converterContext));
    }

    @Test
    void checkInputRefusesMissingArgument() {
        assertThrows(IllegalArgumentException.class, () -> new CheckInput().execute(new ConverterContext(new String[0])));
    }
}
