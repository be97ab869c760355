/*
 * Rewrites a class file in place so that its class attribute table holds one SourceDebugExtension
 * attribute whose body is the given source map. addSMAP reads the whole file into memory and hands
 * the bytes to patch. patch walks the constant pool to find the UTF-8 entry with the attribute's
 * name, or appends one. It then skips the fields and methods and rebuilds the class attribute
 * table without any old attribute of that name, with the new one added at the end. The result is
 * written back over the file.
 */
package oracle.jdeveloper.compiler;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a source map into a class file as its SourceDebugExtension attribute (JSR-045).
 */
final class PatchClassFile
{
  private static final String ATTRIBUTE = "SourceDebugExtension";

  private PatchClassFile()
  {
  }

  /**
   * Adds the attribute to the class file in place; an attribute of that name already there is
   * replaced.
   */
  static void addSMAP(File classFile, String smap) throws IOException
  {
    byte[] in = new byte[(int) classFile.length()];
    DataInputStream dis = new DataInputStream(new FileInputStream(classFile));
    try
    {
      dis.readFully(in);
    }
    finally
    {
      dis.close();
    }
    // The source map's UTF-8 bytes form the attribute body as they are.
    byte[] out = patch(in, smap.getBytes("UTF-8"));
    // Opening the stream truncates the file, but this happens only after patch returns, so a
    // ClassFormatError leaves the file as it was.
    FileOutputStream fos = new FileOutputStream(classFile);
    try
    {
      fos.write(out);
    }
    finally
    {
      fos.close();
    }
  }

  private static byte[] patch(byte[] c, byte[] smap) throws IOException
  {
    if (u4(c, 0) != 0xCAFEBABE)
    {
      throw new ClassFormatError("not a class file");
    }
    int cpCount = u2(c, 8);
    int pos = 10;
    // Pool index 0 is never a valid entry, so 0 means the name was not found.
    int nameIndex = 0;
    for (int i = 1; i < cpCount; i++)
    {
      int tag = c[pos] & 0xff;
      switch (tag)
      {
        case 1:
          int len = u2(c, pos + 1);
          if (new String(c, pos + 3, len, "UTF-8").equals(ATTRIBUTE))
          {
            // When the name occurs more than once, the last index found is kept.
            nameIndex = i;
          }
          pos += 3 + len;
          break;
        case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18:
          pos += 5;
          break;
        // Per the class file format, long and double entries take two pool indices, hence the
        // extra i++.
        case 5: case 6:
          pos += 9;
          i++;
          break;
        case 7: case 8: case 16: case 19: case 20:
          pos += 3;
          break;
        case 15:
          pos += 4;
          break;
        default:
          throw new ClassFormatError("bad constant pool tag " + tag);
      }
    }
    // The new name entry, when one is needed, goes at this offset, after the last pool entry.
    int cpEnd = pos;
    pos += 6; // access, this, super
    // The interfaces table is a u2 count followed by one u2 per interface; with 3 interfaces, pos
    // moves on by 8.
    pos += 2 + 2 * u2(c, pos); // interfaces
    for (int m = 0; m < 2; m++) // fields, then methods
    {
      int count = u2(c, pos);
      pos += 2;
      for (int i = 0; i < count; i++)
      {
        pos += 6;
        pos = skipAttributes(c, pos);
      }
    }
    int attrCountPos = pos;
    int attrCount = u2(c, pos);
    pos += 2;

    ByteArrayOutputStream buf = new ByteArrayOutputStream(c.length + smap.length + 64);
    DataOutputStream out = new DataOutputStream(buf);
    out.write(c, 0, 8);
    boolean addName = (nameIndex == 0);
    if (addName)
    {
      // The new entry takes the first unused index: with cpCount 20, entries are 1 to 19, the new
      // one is 20 and the count becomes 21.
      nameIndex = cpCount;
      out.writeShort(cpCount + 1);
    }
    else
    {
      out.writeShort(cpCount);
    }
    out.write(c, 10, cpEnd - 10);
    if (addName)
    {
      out.writeByte(1);
      // writeUTF writes a u2 length followed by the modified UTF-8 bytes, which is the layout of a
      // UTF-8 pool entry after its tag.
      out.writeUTF(ATTRIBUTE);
    }
    // The class header and the field and method tables are copied unchanged. Their pool indices
    // stay valid because the new entry is only appended.
    out.write(c, cpEnd, attrCountPos - cpEnd);

    // class attributes without an old source map, then the new one
    ByteArrayOutputStream attrs = new ByteArrayOutputStream();
    int kept = 0;
    for (int i = 0; i < attrCount; i++)
    {
      int len = u4(c, pos + 2);
      // When the name was just added, no existing attribute can refer to it, so every attribute is
      // kept.
      if (u2(c, pos) != nameIndex)
      {
        attrs.write(c, pos, 6 + len);
        kept++;
      }
      pos += 6 + len;
    }
    out.writeShort(kept + 1);
    out.write(attrs.toByteArray());
    out.writeShort(nameIndex);
    out.writeInt(smap.length);
    out.write(smap);
    out.flush();
    return buf.toByteArray();
  }

  private static int skipAttributes(byte[] c, int pos)
  {
    int count = u2(c, pos);
    pos += 2;
    for (int i = 0; i < count; i++)
    {
      pos += 6 + u4(c, pos + 2);
    }
    return pos;
  }

  private static int u2(byte[] c, int pos)
  {
    // Both readers are big-endian, as in the class file format.
    return ((c[pos] & 0xff) << 8) | (c[pos + 1] & 0xff);
  }

  private static int u4(byte[] c, int pos)
  {
    return (u2(c, pos) << 16) | u2(c, pos + 2);
  }
}
