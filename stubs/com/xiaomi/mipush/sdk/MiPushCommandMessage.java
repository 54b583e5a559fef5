// Stand-in for Xiaomi push's command result (the push service is not rebuilt).
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MiPushCommandMessage implements Serializable {
    private final String command;
    private final ArrayList<String> commandArguments;

    MiPushCommandMessage(String command, List<String> arguments) {
        this.command = command;
        this.commandArguments = new ArrayList<String>(arguments);
    }

    public String getCommand() {
        return command;
    }

    /** 0: the command succeeded. */
    public long getResultCode() {
        return 0;
    }

    public List<String> getCommandArguments() {
        return commandArguments;
    }
}
