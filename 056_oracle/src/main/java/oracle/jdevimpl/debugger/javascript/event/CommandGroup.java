package oracle.jdevimpl.debugger.javascript.event;

/**
 * Groups of commands understood by the browser's debug extension. The code
 * is the byte that names the group on the wire.
 */
public enum CommandGroup {
    SESSION((byte)1),
    SETTINGS((byte)2),
    EXECUTION((byte)3),
    BREAKPOINTS((byte)4),
    DATA((byte)5),
    EVENTS((byte)6);

    private final byte code;

    CommandGroup(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }
}
