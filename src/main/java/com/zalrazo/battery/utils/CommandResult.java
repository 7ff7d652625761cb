package com.zalrazo.battery.utils;

/**
 * What Shell returns: the exit code (-1 when the command could not run), and the output and errors
 * when they were asked for (null otherwise).
 */
public class CommandResult {
    /**
     * Read successMsg and errorMsg only when they were requested, since they are null otherwise.
     */
    public final int result;
    public final String successMsg;
    public final String errorMsg;

    public CommandResult(int result, String successMsg, String errorMsg) {
        this.result = result;
        this.successMsg = successMsg;
        this.errorMsg = errorMsg;
    }
}
