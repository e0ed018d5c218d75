package app.base;

import app.command.CommandCode;

/**
 * Base of the reader's command frames and results: the command (if any), the frame kind, and the
 * outcome of the exchange (an ErrorCode) once it is known.
 */
public abstract class ResultHolder {
    public final CommandCode command;
    public final int kind;
    public Object result;

    public ResultHolder(CommandCode command, int kind) {
        this.command = command;
        this.kind = kind;
    }

    public ResultHolder(int kind) {
        this(null, kind);
    }
}
