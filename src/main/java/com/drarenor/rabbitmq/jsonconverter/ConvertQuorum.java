/*
 * Sets "x-queue-type" to "quorum" in the arguments of every queue whose vhost is in the set
 * DeleteHa collected. The shared tree is edited in place, so OutputJson writes the change. For the
 * RMQ source the default vhost "/" joins that set first.
 */
package com.drarenor.rabbitmq.jsonconverter;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Set;

public class ConvertQuorum implements ConverterStep {

    /**
     * Counts the queues that were changed; the count is printed at the end of the step.
     */
    private int convertCount = 0;

//    1. 在 arguments 中添加 quorum。
    @Override
    public void startOfStep(ConverterContext converterContext) {
        System.out.println("--- 開始添加 Quorum ---");
    }

    @Override
    public void execute(ConverterContext converterContext) throws Exception {
        JsonNode rootJsonNode = converterContext.getRootJsonNode();
        Set<String> haVhosts = converterContext.getHaVhosts();
        Source source = converterContext.getSource();

        // RMQ 要特別支援 default vhost
        if(Source.RMQ.equals(source)) {
            // This mutates the set DeleteHa stored, so DeleteHa must run first. Its removed-count
            // print has already happened, so it is not affected.
            haVhosts.add("/");
            converterContext.setHaVhosts(haVhosts);
        }

        JsonNode queuesJsonNode = rootJsonNode.get("queues");
        // A missing or non-array "queues" leaves the tree untouched and the count at 0.
        if (!(queuesJsonNode instanceof ArrayNode queuesArrayNode)) {
            return;
        }

        for (JsonNode item : queuesArrayNode) {
            String vhost = item.path("vhost").asText();
            if (!haVhosts.contains(vhost)) {
                continue;
            }

            JsonNode argumentsJsonNode = item.path("arguments");
            // Queues whose arguments are absent or not an object are skipped. An existing
            // x-queue-type value is overwritten.
            if (!(argumentsJsonNode instanceof ObjectNode argumentsObjectNode)) {
                continue;
            }

            argumentsObjectNode.put("x-queue-type", "quorum");
            this.convertCount++;
        }
    }

    @Override
    public void endOfStep(ConverterContext converterContext) {
        System.out.println("添加: " + this.convertCount);
        System.out.println("--- 結束添加 Quorum ---");
    }
}
