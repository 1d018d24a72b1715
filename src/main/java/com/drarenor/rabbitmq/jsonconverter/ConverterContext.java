/*
 * Carries state between steps: the raw arguments, the chosen source, the input path, the parsed
 * tree and the vhost set. Each field is filled by one step and read by later ones, so a getter
 * returns null before its step has run.
 */
package com.drarenor.rabbitmq.jsonconverter;

import com.fasterxml.jackson.databind.JsonNode;

import java.nio.file.Path;
import java.util.Set;

class ConverterContext {
    private String[] args;
    private Source source;
    private Path input;
    private JsonNode rootJsonNode;
    /**
     * Created by DeleteHa and extended by ConvertQuorum; the setter stores the same set object.
     */
    private Set<String> haVhosts;

    ConverterContext(String[] args) {
        this.args = args;
    }

    public String[] getArgs() {
        return args;
    }

    public Source getSource() {
        return source;
    }

    public void setSource(Source source) {
        this.source = source;
    }

    public Path getInput() {
        return input;
    }

    public void setInput(Path input) {
        this.input = input;
    }

    public JsonNode getRootJsonNode() {
        return rootJsonNode;
    }

    public void setRootJsonNode(JsonNode rootJsonNode) {
        this.rootJsonNode = rootJsonNode;
    }

    public Set<String> getHaVhosts() {
        return haVhosts;
    }

    public void setHaVhosts(Set<String> haVhosts) {
        this.haVhosts = haVhosts;
    }
}
