/*
 * Removes every policy whose definition has an "ha-mode" key, in any vhost. It records those
 * policies' vhosts in a new set in the context for ConvertQuorum. The printed count is the number
 * of distinct vhosts, so two such policies on one vhost print 1.
 */
package com.drarenor.rabbitmq.jsonconverter;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

class DeleteHa implements ConverterStep{

//    1. 刪除 definition 中含有 ha-mode 的 policy。
    @Override
    public void startOfStep(ConverterContext converterContext) {
        System.out.println("--- 開始刪除 ha-mode=all ---");
    }

    @Override
    public void execute(ConverterContext converterContext) throws Exception {
        JsonNode rootJsonNode = converterContext.getRootJsonNode();
        JsonNode policiesJsonNode = rootJsonNode.path("policies");
        // A fresh set is stored even when nothing matches, so ConvertQuorum gets a non-null set.
        Set<String> haVhosts = new HashSet<>();

        if (policiesJsonNode instanceof ArrayNode policiesArrayNode) {
            // Removing through this iterator takes each matching policy out of the array in the
            // shared tree while the walk continues.
            Iterator<JsonNode> iterator = policiesArrayNode.iterator();
            while (iterator.hasNext()) {
                JsonNode item = iterator.next();
                if (!(item instanceof ObjectNode itemObjectNode)) {
                    continue;
                }

                JsonNode definitionJsonNode = itemObjectNode.path("definition");
                // An absent "definition" gives a missing node whose has() is false, so such
                // policies are kept.
                if (!definitionJsonNode.has("ha-mode")) {
                    continue;
                }

                // A policy without "vhost" contributes "" to the set.
                String vhost = item.path("vhost").asText();
                haVhosts.add(vhost);
                iterator.remove();
            }
        }

        converterContext.setHaVhosts(haVhosts);
    }

    @Override
    public void endOfStep(ConverterContext converterContext) {
        Set<String> haVhosts = converterContext.getHaVhosts();
        System.out.println("刪除: " + haVhosts.size());
        System.out.println("--- 結束刪除 ha-mode=all ---");
    }
}
