/*
 * Submits commands to one cached thread pool, first tagging each one as started or resumed so that
 * Command.run picks onExecute or onResume. Submitted commands may run at the same time, with no
 * ordering between them.
 */
package com.huawei.musiclogic.schedule.fundation;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class CommandRunner {
    static CommandRunner getInstance() {
        if (instance == null) {
            instance = new CommandRunner();
        }
        return instance;
    }

    private static CommandRunner instance = null;

    private ExecutorService pool = Executors.newCachedThreadPool();

    void    run(Command c) {
        c.source = Command.CMD_SOURCE_START;
        pool.execute(c);
    }

    void    resume(Command c){
        c.source = Command.CMD_SOURCE_RESUME;
        pool.execute(c);
    }
}
