/*
 * Stores the first command-line argument as the input path and ignores any further arguments.
 */
package com.drarenor.rabbitmq.jsonconverter;

import java.nio.file.Path;

class CheckInput implements ConverterStep{
//    1. 確認輸入存在。
//    2. 紀錄輸入路徑
    @Override
    public void execute(ConverterContext converterContext) throws Exception {
        String[] args = converterContext.getArgs();
        // With no arguments this throws, and App prints the message before the source menu is ever
        // shown.
        if (args.length == 0) {
            throw new IllegalArgumentException("請把 JSON 檔案拖到 exe 上");
        }

        Path input = Path.of(args[0]);
        converterContext.setInput(input);
    }

    @Override
    public void endOfStep(ConverterContext converterContext) {
        Path input = converterContext.getInput();
        System.out.println("輸入檔案：" + input.toAbsolutePath());
    }
}
