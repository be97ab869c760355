package oracle.jdevimpl.runner.profile;

import java.awt.Color;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A kind of event the profiled program reports: its number, name, the
 * code position it is reported from, its color in the time line, and the
 * class (an EventTester) that can test it.
 */
class BasicEvent implements BaseSavable
{
  final int _id;
  final String _name;
  final String _package;
  final String _fileName;
  final int _line;
  final int _color;
  final String _helperClass;

  BasicEvent(int id, String name, String pkg, String fileName, int line, int color,
             String helperClass)
  {
    _id = id;
    _name = name;
    _package = pkg;
    _fileName = fileName;
    _line = line;
    _color = color;
    _helperClass = helperClass;
  }

  Color getColor()
  {
    return new Color(_color);
  }

  public void saveToFile(DataOutputStream stream) throws IOException
  {
    stream.writeInt(_id);
    stream.writeUTF(_name);
    stream.writeUTF(_package != null ? _package : "");
    stream.writeUTF(_fileName != null ? _fileName : "");
    stream.writeInt(_line);
    stream.writeInt(_color);
    stream.writeUTF(_helperClass != null ? _helperClass : "");
  }

  static BasicEvent readFromFile(DataInputStream stream) throws IOException
  {
    int id = stream.readInt();
    String name = stream.readUTF();
    String pkg = stream.readUTF();
    String fileName = stream.readUTF();
    int line = stream.readInt();
    int color = stream.readInt();
    String helper = stream.readUTF();
    return new BasicEvent(id, name, pkg, fileName, line, color,
                          helper.length() > 0 ? helper : null);
  }
}
