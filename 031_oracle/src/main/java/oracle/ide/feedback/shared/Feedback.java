package oracle.ide.feedback.shared;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Constructor;

/**
 * One piece of feedback, stamped with the time it was made. The feedback client keeps feedback in
 * a file and sends it to the feedback server in the form {@link #write} gives it: the class name,
 * the time, then the subclass's own data; {@link #read} makes it again with the class's no-arg
 * constructor.
 */
public abstract class Feedback
{
  private long _time;

  protected Feedback()
  {
    _time = System.currentTimeMillis();
  }

  public long getTime()
  {
    return _time;
  }

  public void write(DataOutputStream out) throws IOException
  {
    out.writeUTF(getClass().getName());
    out.writeLong(_time);
    writeImpl(out);
  }

  /**
   * Reads the next feedback; its class is loaded with the loader.
   */
  public static Feedback read(ClassLoader loader, DataInputStream in) throws IOException
  {
    String className = in.readUTF();
    Feedback feedback;
    try
    {
      Class<?> cls = Class.forName(className, false, loader);
      Constructor ctor = cls.asSubclass(Feedback.class).getDeclaredConstructor();
      ctor.setAccessible(true);
      feedback = (Feedback)ctor.newInstance();
    }
    catch (Exception e)
    {
      throw new IOException("Cannot make feedback of class " + className, e);
    }
    feedback._time = in.readLong();
    feedback.readImpl(in);
    return feedback;
  }

  /**
   * Writes the subclass's data.
   */
  protected abstract void writeImpl(DataOutputStream out) throws IOException;

  /**
   * Reads back what writeImpl wrote.
   */
  protected abstract void readImpl(DataInputStream in) throws IOException;

  /**
   * Prints the feedback for the report the user sees.
   */
  public abstract void dump(PrintStream out);
}
