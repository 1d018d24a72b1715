/*
 * Runs a fixed pipeline of steps that share one context: it reads the input path from the first
 * argument, edits the parsed JSON, and writes a modified copy. If any step throws, the remaining
 * steps are skipped and only the message is printed. The program then waits for Enter before
 * exiting.
 */
package com.drarenor.rabbitmq.jsonconverter;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class App
{
    static final Scanner SCANNER = new Scanner(System.in);

    public static void main(String[] args) throws Exception{
        try {
            App app = new App();
            app.run(args);
        } catch (Exception e) {
            System.err.println(e.getMessage());
        } finally {
            System.out.println("\n按 Enter 結束...");
            System.in.read();
        }
    }

    private void run(String[] args) throws Exception {
        ConverterContext converterContext = new ConverterContext(args);
        // Order matters because each step reads context fields set by earlier ones. CheckInput
        // sets the input path before CheckFormat reads the file, and DeleteHa creates the vhost
        // set that ConvertQuorum extends.
        List<ConverterStep> steps = new ArrayList<>();
        steps.add(new CheckInput());
        steps.add(new PromptSource());
        steps.add(new CheckFormat());
        steps.add(new CheckVersion());
        steps.add(new DeleteHa());
        steps.add(new ConvertQuorum());
        steps.add(new OutputJson());
        for (ConverterStep step : steps) {
            step.startOfStep(converterContext);
            step.execute(converterContext);
            step.endOfStep(converterContext);
        }
    }
}
