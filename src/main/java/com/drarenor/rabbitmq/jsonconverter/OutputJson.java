/*
 * Writes the modified tree as pretty-printed JSON beside the input, under "new-" plus the input
 * name. For example, /data/defs.json becomes /data/new-defs.json, and an existing file of that
 * name is overwritten.
 */
package com.drarenor.rabbitmq.jsonconverter;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;

import java.nio.file.Path;

public class OutputJson implements ConverterStep {
    private String outputPath;

    @Override
    public void execute(ConverterContext converterContext) throws Exception {
        Path input = converterContext.getInput();
        JsonNode rootJsonNode = converterContext.getRootJsonNode();

        String fileName = input.getFileName().toString();
        String newFileName = "new-" + fileName;
        Path output = input.resolveSibling(newFileName);

        ObjectMapper objectMapper = new ObjectMapper();
        ObjectWriter writer = objectMapper.writerWithDefaultPrettyPrinter();
        writer.writeValue(output.toFile(), rootJsonNode);

        // Kept for endOfStep, which only runs if the write above did not throw.
        this.outputPath = output.toAbsolutePath().toString();
    }

    @Override
    public void endOfStep(ConverterContext converterContext) {
        System.out.println("\n輸出檔案：" + this.outputPath);
    }
}
