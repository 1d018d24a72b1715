/*
 * App calls startOfStep, execute and endOfStep in order, and both hooks do nothing by default.
 */
package com.drarenor.rabbitmq.jsonconverter;

interface ConverterStep {
    default void startOfStep(ConverterContext converterContext) {}

    void execute(ConverterContext converterContext) throws Exception;

    default void endOfStep(ConverterContext converterContext) {}
}
