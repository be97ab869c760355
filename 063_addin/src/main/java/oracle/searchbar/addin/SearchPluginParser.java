/*
 * Reads a search plugin .src file into a two-level tree using a StreamTokenizer. The first tag
 * becomes the root. Each later tag becomes the current element, collects name=value attributes,
 * and is added to the root's children when its '>' arrives or when a bare user word marks it as
 * the query input. Closing tags and '#' comments add nothing.
 */
package oracle.searchbar.addin;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.net.URL;

import oracle.ide.net.URLFileSystem;

public class SearchPluginParser {
    private static final boolean DEBUG = false;
    public SearchPluginParser() {
    }

    /**
     * Bytes are decoded with the platform default charset. Returns null when the stream cannot be
     * opened or read, or holds no tag.
     */
    public static SearchPluginElement parse(URL srcURL) {
        try {
            InputStream input = URLFileSystem.openInputStream(srcURL);
            Reader reader = new InputStreamReader(input);
            try {
                SearchPluginElement element = parse(reader);
                if (element != null) {
                    // The file name is recorded only when parsing returned a root.
                    element.setFileName(URLFileSystem.getName(srcURL));
                }
                return element;
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    public static SearchPluginElement parse(Reader reader) {
        try {
            StreamTokenizer st = new StreamTokenizer(reader);
            // '#' comments run to the end of the line, and single quotes now delimit strings
            // alongside the default double quotes.
            st.commentChar('#');
            st.quoteChar('\'');
            // StreamTokenizer treats '/' as a comment character by default; making it ordinary
            // keeps a closing tag from hiding the rest of its line.
            st.ordinaryChar('/');
            st.ordinaryChar('>');
            st.slashSlashComments(false);
            st.slashStarComments(false);

            int type = -1;
            SearchPluginElement root = null;
            SearchPluginElement current = null;
            while ((type = st.nextToken()) != -1) {
                _debugPrint(st);
                switch (type) {
                // A '<' followed by a word opens an element. Anything else, such as the '/' of
                // "</search>", is pushed back and then ignored, leaving the word "search" to the
                // case below, which consumes the '>' and adds nothing.
                case '<':
                    type = st.nextToken();
                    if (type == StreamTokenizer.TT_WORD) {
                        current = new SearchPluginElement(st.sval.toLowerCase());
                        if (root == null) {
                            root = current;
                        }
                    } else {
                        st.pushBack();
                    }
                    break;
                case StreamTokenizer.TT_WORD:
                    String name = st.sval.toLowerCase();
                    // One token of lookahead decides between a bare user marker and a name=value
                    // pair.
                    int outerType = st.nextToken();
                    // Example: <input name="q" user> stores name=q, adds user with a null value,
                    // puts the element in the root's children and clears current. The '>' read as
                    // lookahead is consumed, so the '>' case cannot add it again. A following '<'
                    // is pushed back so it can open the next tag.
                    if ("user".equalsIgnoreCase(name)) {
                        if (current != null) {
                            current.getAttributes().put("user", null);
                            root.getChildren().add(current);
                        }
                        current = null;
                        if (outerType == '<') st.pushBack();
                        
                    } else 
                    if (outerType == '=') {
                        int innerType = st.nextToken();
                        String value;
                        if (innerType == '"' || 
                            innerType == '\'' || 
                            innerType == StreamTokenizer.TT_WORD) {
                            value = st.sval;
                            current.getAttributes().put(name, value);
                        } else if (innerType == StreamTokenizer.TT_NUMBER) {
                            // Unquoted numbers come back as doubles, so value=10 is stored as
                            // "10.0".
                            value = Double.toString(st.nval);
                            current.getAttributes().put(name, value);
                        } else {
                            // Any other token is pushed back and no attribute is stored.
                            st.pushBack();
                        }
                    }
                    break;
                case '>':
                    // The root's own '>' leaves current pointing at the root, so attributes before
                    // the next tag still go to the root.
                    if (current != root) {
                        if (current != null) {
                            root.getChildren().add(current);
                        }
                        current = null;
                    }
                }
            }

            return root;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void _debugPrint(StreamTokenizer st) {
        if (DEBUG) {
            if (st.ttype >= 32 && st.ttype <= 128) {
                System.out.println("" + st.lineno() + " " + (char)st.ttype + " |  sval=" + st.sval + " nval=" +
                                   st.nval);
            } else if (st.ttype == '/') {
                System.out.println("" + st.lineno() + " /" + ", sval=" + st.sval + " nval=" + st.nval);
            } else {
                System.out.println("" + st.lineno() + " " + st.ttype + " |  sval=" + st.sval + " nval=" + st.nval);
            }
        }
    }
    /**
     * Runs the parser on a fixed local file and discards the result.
     */
    public static void main(String[] args) {
        try {
            File f = new File("C:\\test.src");
            FileReader reader = new FileReader(f);
            parse(reader);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }
}
