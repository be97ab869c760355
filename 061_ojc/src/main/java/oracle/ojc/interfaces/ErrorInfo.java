package oracle.ojc.interfaces;

/**
 * What a compiler message says: its number, its text and any further detail.
 */
public class ErrorInfo {

    private int number;
    private String message;
    private String detail;

    public ErrorInfo(int number, String message, String detail) {
        this.number = number;
        this.message = message;
        this.detail = detail;
    }

    public int getNumber() {
        return number;
    }

    public String getMessage() {
        return message;
    }
}
