/*
 * Asks on the console whether the JSON comes from rmq or mq and stores the answer. ConvertQuorum
 * treats rmq specially.
 */
package com.drarenor.rabbitmq.jsonconverter;

class PromptSource implements ConverterStep {
    @Override
    public void execute(ConverterContext converterContext) throws Exception {
        System.out.println("JSON 來源: ");
        System.out.println("1) rmq");
        System.out.println("2) mq");
        // Repeats until the input is exactly "1" or "2", or "rmq" or "mq" in any case; anything
        // else prompts again.
        while (true) {
            System.out.print("> ");
            String in = App.SCANNER.nextLine();
            if ("1".equals(in) || "rmq".equalsIgnoreCase(in)) {
                break;
            }
            if ("2".equals(in) || "mq".equalsIgnoreCase(in)) {
                converterContext.setSource(Source.MQ);
                return;
            }
        }
        converterContext.setSource(Source.RMQ);
    }
}
