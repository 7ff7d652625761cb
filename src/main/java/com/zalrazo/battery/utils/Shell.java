/*
 * Runs shell commands through su or sh and checks for root access. executeAll feeds each command,
 * then a final exit, to the shell's stdin and drains stdout and stderr on two reader threads. It
 * can wait up to a timeout, then packs the exit code, output and errors into a CommandResult.
 * executeAll and isRooted are both static synchronized, so only one of them runs at a time.
 */
package com.zalrazo.battery.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class Shell {

    public static final String SU_COMMAND = "su";

    public static final String SH_COMMAND = "sh";

    /**
     * timeout is in seconds; zero or less waits without limit.
     */
    public static CommandResult execute(String cmd, boolean isRoot, boolean needResponse, long timeout){
        return executeAll(new String[]{cmd}, isRoot, needResponse, timeout);
    }

    private static synchronized CommandResult executeAll(String[] commands, boolean isRoot, boolean needResponse, long timeout){
        // Empty or null input yields exit code -1 with null output and errors.
        if (commands == null || commands.length == 0) return new CommandResult(-1, null, null);
        // Stays -1 if anything throws before waitFor returns.
        int exitCode = -1;
        StringBuilder output = null;
        StringBuilder errors = null;
        Process process = null;
        DataOutputStream os = null;
        BufferedReader stdOutput = null;
        BufferedReader stdError = null;
        try {
            process = Runtime.getRuntime().exec(isRoot ? SU_COMMAND : SH_COMMAND);
            os = new DataOutputStream(process.getOutputStream());
            for (String cmd : commands) {
                // Null entries are skipped; every other command ends with a newline so the shell
                // runs it.
                if (cmd == null) continue;
                os.write(cmd.getBytes());
                os.writeBytes("\n");
                os.flush();
            }
            // exit makes the shell end after the commands, so waitFor can return.
            os.writeBytes("exit\n");
            os.flush();

            // Read while the process runs, so that it never waits on a full pipe.
            if (needResponse) {
                output = new StringBuilder();
                errors = new StringBuilder();
            }
            stdOutput = new BufferedReader(new InputStreamReader(process.getInputStream()));
            stdError = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            // With needResponse false the builders are null, so lines are read and dropped and the
            // result carries null output and errors.
            Thread outReader = readLines(stdOutput, output);
            Thread errReader = readLines(stdError, errors);

            // For a timeout of 5, the deadline is now plus 5000 ms, checked every 300 ms.
            if (timeout > 0) {
                // Poll until the process exits or the timeout runs out
                long ts = System.currentTimeMillis() + 1000L * timeout;
                boolean finished = false;
                do {
                    Thread.sleep(300);
                    if (!isRunning(process)) {
                        finished = true;
                        break;
                    }

                } while (System.currentTimeMillis() <= ts);
                if (!finished) {
                    Log.w("SHELL_UTILS", "Process doesn't seem to stop on it's own, assuming it's hanging");
                    // The finally block still destroys the process after this return.
                    return new CommandResult(-1, "", "cmd timeout");
                }
            }

            exitCode = process.waitFor();
            outReader.join();
            errReader.join();
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            // Destroyed first: that ends the reads, which a close would otherwise wait for.
            if (null != process) process.destroy();
            try {
                if (null != os) os.close();
                if (null != stdOutput) stdOutput.close();
                if (null != stdError) stdError.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return new CommandResult(exitCode, output == null ? null : output.toString(), errors == null ? null : errors.toString());
    }

    /**
     * Reads the stream to its end on a thread of its own, each line appended to sb where there is
     * one.
     */
    private static Thread readLines(final BufferedReader reader, final StringBuilder sb) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    String line;
                    while (null != (line = reader.readLine())) {
                        // Lines are appended without separators, so "a" and "b" become "ab".
                        if (null != sb) sb.append(line);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
        return thread;
    }

    /**
     * Asks su to run id and treats a first output line containing uid=0 as root. No reply, another
     * uid or any exception gives false.
     */
    public static synchronized boolean isRooted() {
        Process process = null;
        DataOutputStream os = null;
        DataInputStream in = null;
        boolean isRooted = true;

        try {
            process = Runtime.getRuntime().exec(SU_COMMAND);
            os = new DataOutputStream(process.getOutputStream());
            in = new DataInputStream(process.getInputStream());

            if (null != os && null != in) {
                os.writeBytes("id\n");
                os.flush();
                String outString = in.readLine();
                boolean gotReply;
                if (null == outString) {
                    isRooted = false;
                    gotReply = false;
                    Log.d("ROOT", "Can't get root access or denied by user");
                } else if (true == outString.contains("uid=0")) {
                    Log.d("ROOT", "Root access granted");
                    isRooted = true;
                    gotReply = true;
                } else {
                    isRooted = false;
                    gotReply = true;
                    Log.d("ROOT", "Root access rejected: " + outString);
                }
                // exit is sent only after a reply; the process is destroyed in every case.
                if (gotReply) {
                    os.writeBytes("exit\n");
                    os.flush();
                }
            } else {
                isRooted = false;
            }

            os.close();

        } catch (Exception e) {
            isRooted = false;
        } finally {
            if (null != process) process.destroy();
        }

        return isRooted;
    }

    /**
     * exitValue throws IllegalThreadStateException while the process has not ended, which is read
     * as still running.
     */
    public static boolean isRunning(Process process) {
        try {
            process.exitValue();
        }catch(IllegalThreadStateException e){
            return true;
        }
        return false;
    }
}
