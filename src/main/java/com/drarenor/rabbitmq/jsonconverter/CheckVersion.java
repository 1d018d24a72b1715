/*
 * Finds the exported version string, accepts only major version 3, and keeps the string for the
 * end-of-step print.
 */
package com.drarenor.rabbitmq.jsonconverter;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.stream.Stream;

class CheckVersion implements ConverterStep {

    private String version;

//    1. 確認版本。
    @Override
    public void execute(ConverterContext converterContext) throws Exception {
        JsonNode rootJsonNode = converterContext.getRootJsonNode();

        // Keys are tried in this order, and a missing key yields "". The first non-blank value
        // wins, so "rabbit_version" takes precedence.
        String version = Stream.of("rabbit_version", "rabbitmq_version", "product_version")
                .map(key -> rootJsonNode.path(key).asText(""))
                .filter(value -> !value.isBlank())
                .findFirst()
                .orElse("");
        if(version.isBlank()){
            throw new IllegalArgumentException("找不到任何版本欄位");
        }

        // Only the text before the first dot counts, so "3.12.4" gives 3. A non-numeric prefix
        // makes parseInt throw, which also stops the pipeline.
        int majorVersion = Integer.parseInt(version.split("\\.")[0]);
        if(majorVersion != 3){
            throw new IllegalArgumentException("請權入 RabbitMQ 3.x 的導出 JSON");
        }

        this.version = version;
    }

    @Override
    public void endOfStep(ConverterContext converterContext) {
        System.out.println("RabbitMQ version = " + this.version);
    }
}
