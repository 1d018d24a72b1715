/*
 * Runs App as a separate JVM on a temporary definitions file, types the console answers into its
 * standard input, and then reads the new-defs.json written beside the input. The test expects the
 * ha policy to be dropped and only the ttl policy to remain. It expects queues in the orders and
 * "/" vhosts to gain x-queue-type quorum, while the queue in logs keeps its empty arguments.
 */
package com.drarenor.rabbitmq.jsonconverter;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class AppTest {
    @Test
    void convertsDroppedFileAsUserStartsIt(@TempDir Path dir) throws Exception {
        Path input = dir.resolve("defs.json");
        Files.writeString(input, """
                {"rabbit_version": "3.12.4",
                 "policies": [
                   {"vhost": "orders", "name": "ha", "definition": {"ha-mode": "all"}},
                   {"vhost": "logs", "name": "ttl", "definition": {"message-ttl": 60000}}],
                 "queues": [
                   {"name": "q1", "vhost": "orders", "arguments": {}},
                   {"name": "q2", "vhost": "/", "arguments": {}},
                   {"name": "q3", "vhost": "logs", "arguments": {}}]}
                """);

        // The child uses the running JDK's launcher and this test's class path, so it loads the
        // same compiled App and Jackson classes.
        String java = Path.of(System.getProperty("java.home"), "bin", "java").toString();
        // Standard error is merged into standard output so that one read captures everything,
        // which then serves as the failure message.
        Process process = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
                App.class.getName(), input.toString()).redirectErrorStream(true).start();
        // Closing the stream after writing marks the end of input, so the child cannot block
        // waiting for more answers.
        try (OutputStream stdin = process.getOutputStream()) {
            // "3" is refused and asked again; "rmq" answers; the empty line is the final Enter.
            stdin.write("3\nrmq\n\n".getBytes(StandardCharsets.UTF_8));
        }
        // The output is drained before waitFor, because a child that fills its output pipe would
        // otherwise stall until the timeout.
        String console = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // waitFor returns false on the 30-second timeout, which fails the test with the captured
        // console.
        assertTrue(process.waitFor(30, TimeUnit.SECONDS), console);

        JsonNode output = new ObjectMapper().readTree(dir.resolve("new-defs.json").toFile());
        assertEquals(1, output.path("policies").size(), console);
        assertEquals("ttl", output.path("policies").path(0).path("name").asText());
        JsonNode queues = output.path("queues");
        assertEquals("quorum", queues.path(0).path("arguments").path("x-queue-type").asText());
        assertEquals("quorum", queues.path(1).path("arguments").path("x-queue-type").asText());
        // Queue q3 lives in logs, whose only policy sets a ttl, so its arguments object must stay
        // empty.
        assertTrue(queues.path(2).path("arguments").isEmpty());
    }
}
