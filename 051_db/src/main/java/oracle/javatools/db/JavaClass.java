/*
 * Represents a Java class held as a byte array, exposed raw or as a stream. Each accessor calls
 * checkInit before touching the bytes. Copying shares the array reference, while equality compares
 * the bytes by content.
 */
package oracle.javatools.db;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Arrays;

/**
 * A Java class held as bytes.
 */
public class JavaClass extends Java implements BinaryObject
 {
    private byte[] _bytes;

    public JavaClass()
    {
        // Empty
    }

    public JavaClass(String name,Schema schema)
    {
        super(name,schema);
    }

    public DBObject copyTo(DBObject target,DBObject copyParent,IDPolicy idPolicy)
    {
        JavaClass copy= target!= null ? (JavaClass)target: new JavaClass();
        copyToImpl(copy,copyParent,idPolicy);
        return copy;
    }

    public boolean equals(Object target)
    {
        return target instanceof JavaClass && equalsImpl((JavaClass)target);
    }

    protected void copyToImpl(JavaClass copy,DBObject copyParent,IDPolicy idPolicy)
    {
        super.copyToImpl(copy,copyParent,idPolicy);
        // Assigns the reference rather than cloning, so the copy and the source share one array
        // and element changes show in both.
        copy._bytes= _bytes;
    }

    protected boolean equalsImpl(JavaClass target)
    {
        // Arrays.equals compares element by element and treats two null arrays as equal.
        return super.equalsImpl(target)
            && Arrays.equals(_bytes,target._bytes);
    }

    // *************************************
    // Java Class
    // *************************************

    public static final String TYPE= "JAVA CLASS";
    
    public String getType()
    {
        return TYPE;
    }

    public byte[] getBytes()
    {
        checkInit();
        return _bytes;
    }

    public void setBytes(byte[] bytes)
    {
        checkInit();
        _bytes = bytes;
    }

    public InputStream getInputStream()
    {
        checkInit();
        // Returns a fresh stream reading from the first byte on each call; a null array makes the
        // ByteArrayInputStream constructor throw NullPointerException.
        return new ByteArrayInputStream(_bytes);
    }
 }
