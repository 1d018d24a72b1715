/*
 * Parses the input file with Jackson and stores the root node in the context. It rejects any
 * document whose root is not a JSON object, and it relies on CheckInput having set the path.
 */
package com.drarenor.rabbitmq.jsonconverter;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.file.Path;

class CheckFormat implements ConverterStep {
//    1. 確認輸入的格式是 Object。
//    2. 印出輸入路徑
    @Override
    public void execute(ConverterContext converterContext) throws Exception {
        Path input = converterContext.getInput();

        ObjectMapper objectMapper = new ObjectMapper();
        JsonNode rootJsonNode = objectMapper.readTree(input.toFile());
        // Array or scalar roots fail here, so later steps can safely look up keys such as
        // "policies" and "queues" on the root.
        if (!(rootJsonNode instanceof ObjectNode)) {
            throw new IllegalArgumentException("Root JSON 不是 Object");
        }

        converterContext.setRootJsonNode(rootJsonNode);
    }

    @Override
    public void endOfStep(ConverterContext converterContext) {
        Path input = converterContext.getInput();
        System.out.println("輸入檔案：" + input.toAbsolutePath());
    }
}
