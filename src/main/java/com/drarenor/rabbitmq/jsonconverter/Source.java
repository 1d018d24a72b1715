/*
 * Origin of the input JSON, chosen in PromptSource; only RMQ changes what ConvertQuorum does.
 */
package com.drarenor.rabbitmq.jsonconverter;

enum Source {
    RMQ,
    MQ
}
