/*
 * Parses a master list document into MasterListEntry objects, one for each center element inside
 * the centers root. parse stores an empty list in the parser context, and CentersHandler registers
 * CenterHandler for center children. CenterHandler builds an entry from the element's attributes,
 * appends it to that list and stores it as the current entry, so the domain, url and name child
 * handlers can fill it from their trimmed text. After parsing ends, the list is returned wrapped
 * as unmodifiable.
 */
package oracle.ideimpl.webupdate.parser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import oracle.ideimpl.webupdate.MasterListEntry;
import oracle.javatools.xml.esax.ElementEndContext;
import oracle.javatools.xml.esax.ElementHandler;
import oracle.javatools.xml.esax.ElementStartContext;
import oracle.javatools.xml.esax.Key;
import oracle.javatools.xml.esax.XMLLocator;
import oracle.javatools.xml.esax.spi.ExtensibleSAXParser;

import org.xml.sax.SAXException;

public final class MasterListParser extends ExtensibleSAXParser {

  public MasterListParser() {

  }

  // returns an unmodifiable list of the master list entries
  public List parse(InputStream inputStream)
    throws IOException,
           ParserConfigurationException,
           SAXException {

    // tie input stream into esax input stream handler.
    // create a locator and then call parse from ExtensibleSAXParser.parse
    XMLLocator locator = new InputStreamLocator(inputStream);

    // before parse, create the collection and store it so that
    // we can add entries into it.
    getContext().putValue(KEY_CENTERS_COLL, new ArrayList());
    // The list stored just before this must already exist when the first center element is seen,
    // because CenterHandler fetches it by key rather than creating it.
    getContext().registerChildHandler(MasterListParser.NAMESPACE_URI,"centers",new CentersHandler());

    // When this returns, the list holds the entries in the order their center elements appeared.
    parse(locator);

    // be sure to unmodifiable the collection before returning it.
    return Collections.unmodifiableList( (List)getContext().getValue(KEY_CENTERS_COLL));
  }

  private class CentersHandler extends ElementHandler{

    public void handleStart(ElementStartContext context){

      context.registerChildHandler(MasterListParser.NAMESPACE_URI, "center", new CenterHandler());

    }
  }

  private class CenterHandler extends ElementHandler{

    public void handleStart(ElementStartContext context){
      final MasterListEntry entry = new MasterListEntry();

      // Both optional flags default to false when absent; Boolean.valueOf is true only for "true"
      // ignoring case, so "TRUE" gives true and "yes" gives false.
      String isProtected = context.getAttributeValue("protected");
      boolean bProtected = false;
      if (isProtected!=null){
        bProtected = Boolean.valueOf(isProtected).booleanValue();
      }
      entry.getUpdateCenter().setProtected(bProtected);

      // The id attribute is trimmed, so " main " is stored as "main".
      String masterId = context.getAttributeValue("id").trim();
      entry.getUpdateCenter().setMasterId(masterId);

      String isSelected = context.getAttributeValue("selected");
      boolean bSelected = false;
      if (isSelected!=null){
        bSelected = Boolean.valueOf(isSelected).booleanValue();
      }
      entry.getUpdateCenter().setSelectedByDefault(bSelected);


      // The entry is added to the list as soon as the element starts, so it appears in the result
      // even if it has no domain, url or name children.
      context.putValue(KEY_CURRENT_ENTRY, entry);
      final Collection extensions = (Collection)context.getValue(KEY_CENTERS_COLL);

      extensions.add(entry);

      // New child handler instances are created for each center element.
      context.registerChildHandler(MasterListParser.NAMESPACE_URI,"domain",new DomainHandler());
      context.registerChildHandler(MasterListParser.NAMESPACE_URI,"url",new UrlHandler());
      context.registerChildHandler(MasterListParser.NAMESPACE_URI,"name",new NameHandler());
    }
  }

    private class DomainHandler extends ElementHandler{

      public void handleEnd(ElementEndContext context){
        // Reads the entry that the enclosing CenterHandler stored under KEY_CURRENT_ENTRY, and
        // stores the domain text on it as given after trimming.
        MasterListEntry entry = (MasterListEntry)context.getValue(KEY_CURRENT_ENTRY);
        String domain = UpdateHandler.getText(context);
        entry.setDomainRegexp(domain);
      }
    }


    private class UrlHandler extends ElementHandler{

      public void handleEnd(ElementEndContext context){
        MasterListEntry entry = (MasterListEntry)context.getValue(KEY_CURRENT_ENTRY);
        entry.getUpdateCenter().setURL(UpdateHandler.getText(context));
      }
    }

        private class NameHandler extends ElementHandler{

          public void handleEnd(ElementEndContext context){
            MasterListEntry entry = (MasterListEntry)context.getValue(KEY_CURRENT_ENTRY);
            entry.getUpdateCenter().setName(UpdateHandler.getText(context));
          }
        }


  static final String NAMESPACE_URI = "http://xmlns.oracle.com/jdeveloper/update/master";
  /**
   * These keys are package-visible and are shared between parse and the nested handlers, which
   * exchange the list and the current entry through the context.
   */
  static final Key KEY_CENTERS_COLL = new Key("centers-coll");
  static final Key KEY_CURRENT_ENTRY = new Key("centers-entry");
}
