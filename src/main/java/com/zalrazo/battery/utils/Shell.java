package com.zalrazo.battery.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class Shell {

    public static final String SU_COMMAND;

    public static final String SH_COMMAND;

    static {
        SU_COMMAND = "su";
        SH_COMMAND = "sh";
    }

    public static CommandResult execute(String cmd, boolean isRoot, boolean needResponse, long timeout){
        return executeAll(new String[]{cmd}, isRoot, needResponse, timeout);
    }

    private static synchronized CommandResult executeAll(String[] commands, boolean isRoot, boolean needResponse, long mTimeout){
        if (commands == null || commands.length == 0) return new CommandResult(-1, null, null);
        int res_i = -1;
        StringBuilder sb_o = null;
        StringBuilder sb_e = null;
        Process mProcess = null;
        DataOutputStream os = null;
        BufferedReader stdOutput = null;
        BufferedReader stdError = null;
        try {
            mProcess = Runtime.getRuntime().exec(isRoot ? SU_COMMAND : SH_COMMAND);
            os = new DataOutputStream(mProcess.getOutputStream());
            for (String cmd : commands) {
                if (cmd == null) continue;
                os.write(cmd.getBytes());
                os.writeBytes("\n");
                os.flush();
            }
            os.writeBytes("exit\n");
            os.flush();

            // Read while the process runs, so that it never waits on a full pipe.
            if (needResponse) {
                sb_o = new StringBuilder();
                sb_e = new StringBuilder();
            }
            stdOutput = new BufferedReader(new InputStreamReader(mProcess.getInputStream()));
            stdError = new BufferedReader(new InputStreamReader(mProcess.getErrorStream()));
            Thread outReader = readLines(stdOutput, sb_o);
            Thread errReader = readLines(stdError, sb_e);

            if (mTimeout > 0) {
                // Poll until the process exits or the timeout runs out
                long ts = System.currentTimeMillis() + 1000L * mTimeout;
                boolean finished = false;
                do {
                    Thread.sleep(300);
                    if (!isRunning(mProcess)) {
                        finished = true;
                        break;
                    }

                } while (System.currentTimeMillis() <= ts);
                if (!finished) {
                    Log.w("SHELL_UTILS", "Process doesn't seem to stop on it's own, assuming it's hanging");
                    return new CommandResult(-1, "", "cmd timeout");
                }
            }

            res_i = mProcess.waitFor();
            outReader.join();
            errReader.join();
        } catch (Exception mException) {
            mException.printStackTrace();
        }finally{
            // Destroyed first: that ends the reads, which a close would otherwise wait for.
            if (null != mProcess) mProcess.destroy();
            try {
                if (null != os) os.close();
                if (null != stdOutput) stdOutput.close();
                if (null != stdError) stdError.close();
            } catch (IOException mE) {
                mE.printStackTrace();
            }
        }
        return new CommandResult(res_i, sb_o == null ? null : sb_o.toString(), sb_e == null ? null : sb_e.toString());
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
                        if (null != sb) sb.append(line);
                    }
                } catch (IOException mE) {
                    mE.printStackTrace();
                }
            }
        };
        thread.start();
        return thread;
    }

    public static synchronized boolean isRooted() {
        Process process = null;
        DataOutputStream os = null;
        DataInputStream err = null;
        boolean isRooted = true;

        try {
            process = Runtime.getRuntime().exec("su");
            os = new DataOutputStream(process.getOutputStream());
            err = new DataInputStream(process.getInputStream());

            if (null != os && null != err) {
                os.writeBytes("id\n");
                os.flush();
                String outString = err.readLine();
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

    public static boolean isRunning(Process process) {
        try {
            process.exitValue();
        }catch(IllegalThreadStateException e){
            return true;
        }
        return false;
    }
}
