package app.command;

/**
 * The reader command a frame carries.
 */
public final class CommandCode {
    public final int code;

    public CommandCode(int code) {
        this.code = code;
    }
}
