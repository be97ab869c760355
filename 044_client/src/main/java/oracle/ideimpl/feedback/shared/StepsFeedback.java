package oracle.ideimpl.feedback.shared;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import oracle.ide.feedback.shared.Feedback;

/**
 * The steps the user typed in the feedback dialog to say how the
 * problem came about.
 */
public class StepsFeedback extends Feedback
{
    private String _steps;

    /**
     * Used by Feedback.read to make the feedback it reads back.
     */
    protected StepsFeedback()
    {
    }

    public StepsFeedback(String steps)
    {
        _steps = steps;
    }

    protected void writeImpl(DataOutputStream out) throws IOException
    {
        writeString(out, _steps);
    }

    protected void readImpl(DataInputStream in) throws IOException
    {
        _steps = readString(in);
    }

    /**
     * Strings go as a length and UTF-8 bytes: a stack trace or the steps
     * may be longer than writeUTF allows.
     */
    private static void writeString(DataOutputStream out, String s) throws IOException
    {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        out.writeInt(bytes.length);
        out.write(bytes);
    }

    private static String readString(DataInputStream in) throws IOException
    {
        byte[] bytes = new byte[in.readInt()];
        in.readFully(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public void dump(PrintStream out)
    {
        out.println("Steps:");
        out.println(_steps);
    }
}
