/*
 * Client end of the IDE socket link, used inside the child Ant JVM. connect reads the port from
 * the jdev.ant.port property and opens a loopback socket held in static fields shared by the whole
 * JVM. sendMessage writes log frames, and sendInputRequest writes a prompt and blocks for the
 * reply. Both are synchronized on the class, so frames from different threads do not interleave.
 * connect must run before any send, and sendMessage writes nothing while not connected.
 */
package oracle.jdevimpl.ant.runner;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import org.apache.tools.ant.Task;

/**
 * This class is the hook class used out-of-process by the logger and the
 * input handler class to communicate with the IDE.
 *
 */
public class OutOfProcessIDEHook {    

    // Commands sent between the out-of-process Ant and IDE
    private static final int SERVER_COMMAND_MESSAGE = 0;
    private static final int SERVER_COMMAND_TASK_MESSAGE = 1;
    private static final int SERVER_COMMAND_INPUT_REQUEST = 2;
    
    public static final String ANT_PORT_PROPERTY = "jdev.ant.port";
    
    private static Socket socket;
    private static DataInputStream input;
    private static DataOutputStream output;
    private static boolean connected;
    
    private OutOfProcessIDEHook() {
    }

    public static void connect() {
        String property = System.getProperty(ANT_PORT_PROPERTY);
        // Integer.parseInt throws NumberFormatException if the property is missing or not numeric,
        // so the IDE must have passed -Djdev.ant.port.
        int port = Integer.parseInt(property);
        
        try {
            socket = new Socket(InetAddress.getByName(null), port);
            output = new DataOutputStream(socket.getOutputStream());
            input = new DataInputStream(socket.getInputStream());
            // Set only after both streams exist; after a failed connect it stays false and
            // messages are discarded.
            connected = true;
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }
    
    public static void disconnect() {
        // Closes input, then output, then the socket; if a close throws, later fields stay set,
        // but the finally block still marks the hook disconnected.
        try {
            if (input != null) {
                input.close();
                input = null;
            }
            if (output != null) {
                output.close();
                output = null;
            }
            if (socket != null) {
                socket.close();
                socket = null;
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } finally {
            connected = false;
        }
    }

    /**
     * A null task selects the plain message frame.
     */
    public static void sendMessage(String message, int priority) {
        sendMessage(null, message, priority);
    }

    /**
     * The task frame carries the task name, file, line, priority and message, in the order
     * AntStarter's handleTaskMessage reads them.
     */
    public static synchronized void sendMessage
    (Task task, String message, int priority) {
        if (connected) {
            try {
                if (task != null) {
                    output.writeInt(SERVER_COMMAND_TASK_MESSAGE);
                    output.writeUTF(task.getTaskName());
                    AntLocation location = new AntLocation(task.getLocation());
                    String file = location.getFileName();
                    // writeUTF rejects null, so a missing file name is sent as an empty string.
                    output.writeUTF((file == null ? "" : file));
                    output.writeInt(location.getLineNumber());
                } else {
                    output.writeInt(SERVER_COMMAND_MESSAGE);
                }
                output.writeInt(priority);
                output.writeUTF(message);
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
    }
    
    // Wait until the server returns a response
    public static synchronized String sendInputRequest
    (String prompt, String[] choices) {
        try {
            output.writeInt(SERVER_COMMAND_INPUT_REQUEST);
            output.writeUTF(prompt);
            if (choices != null) {
                output.writeInt(choices.length);
                for (int i = 0; i < choices.length; i++) {
                    output.writeUTF(choices[i]);
                }
            } else {
                // A count of 0 tells the server that no choice list follows.
                output.writeInt(0); // no choices
            }
            // Blocks until the IDE answers; false means no answer was given and yields null.
            boolean responded = input.readBoolean();
            return (responded ? input.readUTF() : null);
        } catch (IOException ioe) {
            ioe.printStackTrace();
            // An I/O failure also returns null, the same result as no answer.
            return null;
        }
    }
}
