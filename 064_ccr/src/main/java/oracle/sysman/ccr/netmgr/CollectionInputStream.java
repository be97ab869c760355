package oracle.sysman.ccr.netmgr;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A subclass of InputStream providing stream access to a single upload
 * collection.
 */
public class CollectionInputStream extends InputStream
{

	/**
	 * The index of the byte last returned, counted across preamble, file and epilogue together.
	 */
	private int    m_position          = 0;
	private long   m_collFileSize      = 0;
	private File   m_collectionFile    = null;
	private FileInputStream m_fileInputStream  = null; 
	private StringBuffer m_preamble     = null;
	private StringBuffer m_epilogue     = null;
	private int    m_preambleSize      = 0;
	private int    m_epilogueSize      = 0;
	

	public CollectionInputStream( File collectionFile )
	{
		m_collectionFile   = collectionFile;
		m_collFileSize     = m_collectionFile.length();
		m_preamble         = constructPreamble();
		m_preambleSize     = m_preamble.length(); 
		m_epilogue         = constructEpilogue();
		m_epilogueSize    = m_epilogue.length();
		// Start at -1 because read() increments before indexing, so the first read uses position
		// 0.
		m_position         = -1;		
	}

	/**
	 * Returns the collection file instance tied to the input stream.
	 */
	public File getCollectionFile()
	{
		return m_collectionFile;
	}

	/**
	 * Closes the underlying collection file stream, if it was opened.
	 */
	public void close() throws IOException
	{
		if (m_fileInputStream != null)
		{
			m_fileInputStream.close();
		}
		super.close();
	}
	
	/**
	 * Builds the text streamed ahead of the collection file.
	 */
	private StringBuffer constructPreamble()
	{		
		StringBuffer preamble = new StringBuffer(250);

		String payloadID        = "payloadID"; 
		String timestamp        = "timestamp"; 
		String supportIdentifier= "supportIdentifier"; 
		String inventoryXml     = "InventoryXML"; 
		
		return preamble;		
	}

	/**
	 * Builds the text streamed after the collection file.
	 */
	private StringBuffer constructEpilogue()
	{
		StringBuffer epilogue = new StringBuffer(50);
		
		return epilogue;
	}
				
	/**
     * Reads the next byte of the stream: first the preamble, then the
     * collection file, then the epilogue.
     * 
     * @return the next byte, or -1 at the end of the stream
     * 
     * @throws IOException
     */
	 public int read() throws IOException
	 {
	 	m_position++;
		
		// Positions 0 to preambleSize-1 come from the preamble. (m_position + 1) <= size is the
		// same test as m_position < size.
		if ((m_position + 1) <= m_preambleSize)
	  	{
			// Reading preamble here. 			
			return (int) m_preamble.charAt(m_position);
	  	}
		else if ((m_position + 1) > m_preambleSize && (m_position + 1) <= (m_preambleSize + m_collFileSize))
		{
			// The file is opened lazily, on the first byte past the preamble.
			if (m_fileInputStream == null)
			{
				m_fileInputStream = new FileInputStream(m_collectionFile);
			}
			return m_fileInputStream.read();
		}
        else 
        {   
            // reading epilogue here
			int epilogueArrayPos = (int) (m_position - (m_preambleSize + m_collFileSize));
            // The index is relative to the end of the file. With a 10-char preamble and a 100-byte
            // file, position 110 is epilogue index 0. Every position past the epilogue returns -1.
            if (m_epilogueSize > 0 && (epilogueArrayPos + 1) <= m_epilogueSize)
            {
                return (int) m_epilogue.charAt(epilogueArrayPos);
            }
            else
            {
    			return -1;
            }
           
			
		}	 
	 }	
}
