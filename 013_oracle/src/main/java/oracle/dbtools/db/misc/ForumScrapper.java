/*
 * Parses an RSS feed stored in a local file with the Oracle XML DOM parser and prints each item's
 * link, title, author, description, dates and reply count to standard output. The walk assumes the
 * document's first child is the root element and that its first child is the channel, whose
 * children are then visited one by one. Item fields are read by tag name: plain RSS tags without a
 * namespace, and forum-specific tags in the Jive namespace. Any other channel child only has its
 * node name printed.
 */
package oracle.dbtools.db.misc;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ForumScrapper {

    public static void main(String[] args) throws FileNotFoundException, Exception {
        
        String url = "http://forums.oracle.com/forums/rss/rssmessages.jspa?forumID=260&Full={0}&numItems={1}";
        MessageFormat.format(url, args[0], args[1]);
        FileInputStream in = new FileInputStream(new File("/Users/devuser/f.xml"));
        DOMParser parser = new DOMParser();
        // Dropping whitespace-only text nodes leaves only elements under the channel, which the
        // cast to Element below relies on.
        parser.setPreserveWhitespace(false);
        try {
            parser.parse(in);
        } finally {
            in.close();
        }
        XMLDocument document = parser.getDocument();
        
        NodeList nodes = document.getFirstChild().getFirstChild().getChildNodes();
        Element el = null;
        for(int i=0;i<nodes.getLength();i++){
            el = (Element)nodes.item(i);
            if(el.getNodeName().equals("item")){
                String title = el.getElementsByTagName("title").item(0).getTextContent();
                String link = el.getElementsByTagName("link").item(0).getTextContent();
                String description = el.getElementsByTagName("description").item(0).getTextContent();
                // item(0) is null when an item lacks the tag, so an item missing any of these
                // fields throws.
                String author = el.getElementsByTagNameNS("http://www.jivesoftware.com/xmlns/jiveforums/rss","author").item(0).getTextContent();
                String createDate = el.getElementsByTagNameNS("http://www.jivesoftware.com/xmlns/jiveforums/rss","creationDate").item(0).getTextContent();
                String modificationDate = el.getElementsByTagNameNS("http://www.jivesoftware.com/xmlns/jiveforums/rss","modificationDate").item(0).getTextContent();
                String replyCount = el.getElementsByTagNameNS("http://www.jivesoftware.com/xmlns/jiveforums/rss","replyCount").item(0).getTextContent();
                // Expects a day name, day, month name, year, time and numeric zone; the default
                // locale is used, so day and month names must be in its language.
                SimpleDateFormat df = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z");
                // Text that does not match the pattern throws ParseException, which ends main.
                Date crDate = df.parse(createDate);
                Date modDate = df.parse(modificationDate);
                
                System.out.println(link);
                System.out.println("\t"+title);
                System.out.println("\t"+author);
                System.out.println("\t"+description);
                // Date.toString renders in the default time zone, not the zone given in the feed.
                System.out.println("\t"+crDate);
                System.out.println("\t"+modDate);
                System.out.println("\t"+replyCount);
            }else{
                System.out.println(el.getNodeName());
            }
        }
    }
    
}
