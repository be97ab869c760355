package oracle.ide.marshal.xml;

import java.io.IOException;
import java.net.URL;

import oracle.javatools.data.HashStructure;

/**
 * Reads and writes a {@link HashStructure} as an XML document whose root element is
 * <code>rootQname</code> in the namespace <code>nsURI</code>.
 */
public class HashStructureIO extends StructureIO
{
  public HashStructureIO(String nsURI, String rootQname)
  {
    super(nsURI, rootQname);
  }

  /**
   * Reads the document at the URL into <code>hash</code>, merging into what it holds.
   */
  public void open(URL url, HashStructure hash) throws IOException
  {
    loadImpl(url, hash, null);
  }

  /**
   * Reads the document at the URL into a new hash and returns it.
   */
  public Object load(URL url) throws IOException
  {
    final HashStructure hash = HashStructure.newInstance();
    loadImpl(url, hash, null);
    return hash;
  }

  public void save(URL url, HashStructure hash) throws IOException
  {
    saveImpl(url, hash, null);
  }

  public Object toObject(URL url) throws IOException
  {
    return load(url);
  }

  public void save(URL url, Object object) throws IOException
  {
    save(url, (HashStructure) object);
  }
}
