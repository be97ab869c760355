/*
 * Provides database code completion in the editor: a typed period opens a list, and the word
 * before the caret is resolved to a database object whose members become the choices.
 * getInsightData resolves that word through DBUtil.resolveName, falling back in turn to a
 * FROM-clause alias, the part before the first dot, and the connection's user name; it records the
 * word's start and the full item list. updateInsightData relies on both values to narrow the list
 * as typing continues, so it must follow a successful getInsightData. A static map shares one
 * InsightableOracleDatabase per connection name across instances and drops it when that connection
 * closes, while a background thread builds an object tree stored in the connection's info.
 */
package oracle.dbtools.raptor.insight;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.DBDevExtensionResource;
import oracle.dbtools.raptor.connections.AbstractConnectionListener;
import oracle.dbtools.raptor.connections.ConnectionEvent;
import oracle.dbtools.raptor.editors.IDBEditor;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.navigator.plsql.PlSqlNode;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.ceditor.options.InsightOptions;
import oracle.ide.config.Preferences;
import oracle.ide.controls.WaitCursor;
import oracle.ide.model.Node;
import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.db.DBException;
import oracle.javatools.db.Database;
import oracle.javatools.db.ora.OracleDatabase;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.insight.AbstractInsight;
import oracle.javatools.editor.insight.InsightData;
import oracle.javatools.editor.insight.InsightProvider;
import oracle.javatools.editor.insight.InsightView;
import oracle.javatools.editor.insight.ListInsightView;
import oracle.javatools.parser.Lexer;
import oracle.javatools.parser.LexerToken;
import oracle.javatools.parser.plsql.PlsqlParser;
import oracle.jdeveloper.cm.CMException;
import oracle.jdeveloper.cm.ds.db.insight.BaseInsightableItem;
import oracle.jdeveloper.cm.ds.db.insight.InsightableDatabase;

public final class CompletionInsight extends AbstractInsight implements InsightProvider {

    
    private Logger logger = Logger.getLogger(CompletionInsight.class.getName());
	private Context _ctx;
    /**
     * Key for s_dbs, the connection info and every resolveName call; stays null when the context
     * is neither a PlSqlNode nor an IDBEditor.
     */
    private String _connName;
    /**
     * Started by the constructor only when no object tree is cached yet; getBaseInsightableItem
     * joins it and then clears it.
     */
    private Thread _loadingThread;
    private InsightableDatabase _db;
    private ListInsightView _view;
    /**
     * The data completed when a list row is double-clicked.
     */
    private InsightData _lastLookup;
    /** All the items _lastLookup was built with, which updateInsightData narrows from. */
    private Object[] _lookupItems;
    /**
     * Shared by all instances; the synchronized wrapper covers single calls, and
     * getInsightableOracleDatabase also locks it so its check-create-put runs as one step.
     */
    private static Map<String, InsightableOracleDatabase> s_dbs = Collections.synchronizedMap(new HashMap<String, InsightableOracleDatabase>());

    // close and forget the cached insight database when its connection closes
    static {
        // Registered once, at class initialization.
        Connections.getInstance().addConnectionListener(new AbstractConnectionListener() {
            @Override
            public void connectionClosed(ConnectionEvent evt) {
                try {
                    InsightableOracleDatabase idb = s_dbs.get(evt.getConnectionName());
                    if (idb != null) {
                        // The cached database's JDBC connection is closed before the entry is
                        // removed; if close throws, the remove is skipped and the entry stays.
                        idb.getConnection().close();
                        s_dbs.remove(evt.getConnectionName());
                    }
                } catch (SQLException e) {
                    // ignore
                }
            }
        });
    }

    /**
     * Runs off the editor thread; the tree is stored under "database-insight-data", the same key
     * getBaseInsightableItem reads.
     */
    private final class InsightLoader implements Runnable {
        public void run() {
            if (System.getProperty("sdev.insight","true").equals("true")) {
                InsightableDatabase db = getDatabase();
                if (db != null) {
                    BaseInsightableItem bi = db.buildInsightableObjectTree();
                    Connections.getInstance().getConnectionInfo(_connName).put("database-insight-data", bi);
                }
            }
        }

    }
    public CompletionInsight(Context ctx, Database database)
    {
        _ctx = ctx;
        // A PlSqlNode's own connection name takes priority; otherwise the name is derived from the
        // node's URL, and otherwise taken from a database editor view.
        if (ctx.getNode() instanceof PlSqlNode && ((PlSqlNode)ctx.getNode()).getConnectionName()!=null) {
        	_connName = ((PlSqlNode)ctx.getNode()).getConnectionName();
        } else if ( ctx.getNode() instanceof PlSqlNode) {
        	_connName = DBURLFormatHelper.getConnectionName(ctx.getNode().getURL());
        } else if (ctx.getView() instanceof IDBEditor) { 
            _connName = ((IDBEditor)ctx.getView()).getConnectionName();
        }

        // Setup is skipped only when the property is not "true" and the completion popup option is
        // on; in every other case the database is prepared.
        if (!System.getProperty("sdev.insight","true").equals("true") && InsightOptions.getInstance(Preferences.getPreferences()).getCompletionEnablePopup()) {
            logger.info("Code Insight has been disabled");
        } else {
        	// The argument is only type-checked; the database actually wrapped is fetched again by
        	// connection name. With the one-argument constructor this is null, so _db stays null
        	// until getDatabase fills it.
        	if (database instanceof OracleDatabase){
        		try {
        			_db = getInsightableOracleDatabase(Connections.getInstance().getDatabase(_connName));
				} catch (DBException e) {
					e.printStackTrace();
				}
        	}
            // _loadingThread is still null here, so this only reads the cached tree; a missing
            // tree starts the loader.
            BaseInsightableItem bi = getBaseInsightableItem();
            if(bi == null) {
                try {
                    _loadingThread = new Thread(new InsightLoader(), "DB Insight Thread");
                    _loadingThread.start();
                } catch (Exception e) {
                    // ignore
                }
            }}

    }

    /**
     * The db argument is used only when no entry exists for _connName; otherwise the cached
     * instance is returned.
     */
    public InsightableDatabase getInsightableOracleDatabase(Database db){
		synchronized (s_dbs) {
		InsightableOracleDatabase idb = s_dbs.get(_connName);
		if (idb==null) {
			idb = new InsightableOracleDatabase((OracleDatabase)db);
			Connection connection = idb.getConnection();
			CallableStatement statement = null;
			try{
				// Labels the session with the extension name as module and 'Code Insight' as
				// action; a failure is printed and the database is still cached.
				statement = connection.prepareCall("begin dbms_application_info.set_module(?,'Code Insight'); end;");
				statement.setString(1, DBDevExtensionResource.getBundle("oracle.dbtools.raptor.DBDevExtensionResource").getString("EXTENSION_NAME"));
				statement.execute();
			} catch (SQLException e) {
				e.printStackTrace();
			} finally{
				if (statement!=null){
					try {
						statement.close();
					} catch (SQLException e) {
					}
				}
			}
			s_dbs.put(_connName, idb);
		}
		return idb;
		}
    }
    
    /**
     * Constructs a {@code CompletionInsight} object.
     * 
     * @param ctx the context that defines the insight state 
     */
    public CompletionInsight(Context ctx){
       this(ctx, null);
    }


    @Override
    protected InsightProvider createInsightProvider()
    {
      return this;
    }

    @Override
    public boolean isInsightTriggerChar(char typedChar)
    {
      // trigger Insight on a period
      return (typedChar == '.');     
    } 

    /**
     * Every insight data set is partially completed automatically.
     */
    @Override
    protected boolean isAutomaticPartialComplete(InsightData insightData)
    {
      return true;
    }

    
    @Override
    public InsightData getInsightData(BasicEditorPane editorPane)  {
      //we just modified inside of "edit field, no code insight"
      if (!isValidContext()){
    	  return null;
      }
      
      // Remembered so updateInsightData can tell whether the caret has moved to another word.
      lastContextStart = getContextStartOffset();

      // shouldn't popup if immediately after comment symbol
      // shouldn't popup if immediately after string literal quote

      final WaitCursor waitCursor = Ide.getWaitCursor ();
      waitCursor.show ();
      InsightData returnData = null;
      // For example, with "select e. from emp e" and the caret after "e.", the context is "e."; it
      // does not resolve, findAliasedName returns "emp", and "emp" is resolved.
      String defaultContext = getDefaultInsightContext();
      try {
          logger.info("getInsightData: " + defaultContext);
          Map<String, String> resolved = DBUtil.getInstance().resolveName(_connName, defaultContext);
          logger.info("Found base Object");
          
          // First fallback: treat the context as a table alias from the current statement.
          if (resolved==null || resolved.get("OBJECT_NAME")==null) {
              String baseObj = findAliasedName(defaultContext);
        	   if (baseObj!=null && !"".equals(baseObj)){
        		   resolved = DBUtil.getInstance().resolveName(_connName, baseObj);
        		   if (resolved!=null) logger.info("Resolved:" + resolved.get("OBJECT_NAME") + ":" + resolved.get("OBJECT_TYPE") + ":" + resolved.get("OBJECT_OWNER"));
        	   }

           }               
          // Second fallback: for example "scott.emp." is retried as "scott".
          if ((resolved==null || resolved.get("OBJECT_NAME")==null) && defaultContext.indexOf(".")>0) {
              int startDot = defaultContext.indexOf(".");
              logger.info("Checking : " + defaultContext.substring(0,defaultContext.indexOf(".")));
              resolved = DBUtil.getInstance().resolveName(_connName, defaultContext.substring(0,defaultContext.indexOf(".")));
          }
          // Third fallback, only for contexts without a dot: resolve the connection user's schema,
          // or the context again if the user name cannot be read.
          if ((resolved==null || resolved.get("OBJECT_NAME")==null) && defaultContext.indexOf(".")<0) {
              logger.info("Checking : " + defaultContext);
              String userName = null;
              try {
                  userName = Connections.getInstance().getConnection(_connName).getMetaData().getUserName();
              }
              catch (SQLException ex) {
                  logger.severe("Could not get connection's username:" + ex.getMessage());
              }
              catch (CMException ex) {
                  logger.severe("Could not get connection:" + ex.getMessage());
              }
              if (userName != null) {
                  resolved =
                          DBUtil.getInstance().resolveName(_connName, userName);
              } else {
                  resolved = DBUtil.getInstance().resolveName(_connName, defaultContext);
              }
          }
          // Only a result with an OBJECT_NAME produces data; the full item list is kept so later
          // narrowing can start from all items.
          if (resolved!=null && resolved.get("OBJECT_NAME")!=null) {
              returnData = new DatabaseListInsightData(this, resolved);
              _lastLookup = returnData;
              _lookupItems = returnData.getData();
          } else {
              logger.info("Could not resolve:" + defaultContext);
          }
      } finally {
          // The cursor is restored even when resolution throws.
          waitCursor.hide ();
      }
      return returnData;
    }

    /**
     * Scans back from the caret to the word "select", forward to the word "where" or the buffer
     * end, keeps the text after the first "from", and returns the token just before the last one
     * equal to search (case-insensitive). Returns null when there is no such token.
     */
    private String findAliasedName(String search){
		if (search.equals("")){
			return null;
		}
    	
    	if (search.length()>0 && search.charAt(search.length()-1)=='.'){
    		search = search.substring(0, search.length()-1);
    	}
    	ReadTextBuffer textBuffer = getTextBuffer(); 
		int caretOffset = getCaretPosition();
		int pos = caretOffset-1;
		String currWord = new String();
		StringBuilder sb = new StringBuilder();
		// Words are built by prepending while moving left; the scan stops at the whitespace before
		// "select", so start lands on its "s", or at 0 if no "select" is found.
		for (;pos>=0; pos--){
			char c = textBuffer.getChar(pos);
			if (Character.isWhitespace(c)){
				if (currWord.equalsIgnoreCase("select")){
					break;
				} else {
					currWord = new String();
				}
				continue;
			}
			currWord = c + currWord;
			sb.append(c);
		}
		int start = pos+1;
		currWord = new String();
		sb.delete(0, sb.length());
		// The forward scan restarts at start, so the "select" word is read again.
		pos++;
		int end=pos;
		// Any whitespace after a word other than "where" moves end to the buffer's end, so without
		// "where" the statement runs to the end of the buffer.
		for (;pos<textBuffer.getLength(); pos++){
			char c = textBuffer.getChar(pos);
			if (Character.isWhitespace(c)){
				if (currWord.equalsIgnoreCase("where")){
					// The whitespace follows "where", so subtracting its five letters makes end
					// point at the "w".
					end = pos-"where".length();
					break;
				} else {
					end = textBuffer.getLength(); //end of statement
					currWord = new String();
				}
				continue;
			}
			currWord += c;
			sb.append(c);
		}
		String stmt = textBuffer.getString(start, (end-start)).toLowerCase();
		int s = 0;
		// Skips "from" and the character after it, but only when "from" occurs after index 0.
		if (stmt.indexOf("from")>0 ){
			s = stmt.indexOf("from")+5;
		}
		stmt = stmt.substring(s);
		stmt = stmt.replaceAll("\\s+", " ");
		logger.info("Checking:" + stmt);
		// Splits on spaces, commas, parentheses, semicolons and any non-word character, so
		// "scott.emp e," yields "scott", "emp", "e" and possibly empty strings.
		String[] parts = stmt.split(" |,|\\(|;|\\W|\n");
		
		String ret = null;
		// A later match overwrites an earlier one, and the first token is never a match, so it has
		// no predecessor.
		for (int i=0; i<parts.length; i++){
			if (i>0 && (parts[i].equalsIgnoreCase(search))){
				ret = parts[i-1];
			}
		}
		return ret;
    }
    

    @Override
	public InsightData updateInsightData(BasicEditorPane editorPane, InsightData lastData)  {
    	ReadTextBuffer textBuffer = getTextBuffer(); 
		int caretOffset = getCaretPosition();
		logger.info("updateInsightData: " + getDefaultInsightContext());
        if (lastData instanceof DatabaseListInsightData) {
            // The caret has left the word that opened the list; returning null ends this insight.
            if (getContextStartOffset() != lastContextStart) {
                return null;
            }
            DatabaseListInsightData data = (DatabaseListInsightData)lastData;
            String updatedContext = getDefaultInsightContext();
            // Only the text after the last dot filters; for example "e.en" gives "en", matched as
            // an uppercase prefix, so names are assumed stored in uppercase.
            String reducer = updatedContext.substring(updatedContext.lastIndexOf(".")+1);
            // Sized for all items and trimmed to the i matches by copyOf below.
            DatabaseDataItem[] newList = new DatabaseDataItem[_lookupItems.length];
            int i=0;
            for (Object item:_lookupItems) {
            	if ( ((DatabaseDataItem)item).getName().indexOf(reducer.toUpperCase())==0) {
            		newList[i++] = (DatabaseDataItem)item;
            	}
            }
            // The list shows only the matches. They are taken from all the items, so a deleted
            // letter widens the list again.
            data.setData(Arrays.copyOf(newList, i));
            return data;
        } else {
            // Data of any other type is returned unchanged.
            return lastData;
        }
    }

    private int lastContextStart;


    @Override
    public InsightView getInsightView()
    {
      // A new view replaces _view on each call; its listener completes _lastLookup with the
      // double-clicked item.
      _view = new ListInsightView();
      _view.addMouseListener(new MouseAdapter () {
      @Override
      public void mouseClicked (MouseEvent e) {
    	    if (e.getClickCount() == 2) {
    	        e.getSource();
    		    Object xx = _view.getSelectedValue();
    		    if (xx instanceof DatabaseDataItem) {
    		    	_lastLookup.complete(xx);
    		    } 
    	    }
      }
      } );
      return _view; 
    }

    @Override
    public URL getURL()
    {
      // Null when there is no context or no node.
      Node node =  _ctx != null ? _ctx.getNode() : null;
      return node != null ? node.getURL() : null;
    }


    /**
     * Creates the shared database lazily with the same disabled check as the constructor; returns
     * null when disabled or when the lookup fails.
     */
    public InsightableDatabase getDatabase(){
        if (!System.getProperty("sdev.insight","true").equals("true") && InsightOptions.getInstance(Preferences.getPreferences()).getCompletionEnablePopup()) {
            logger.info("Code Insight has been disabled");
        } else {
            if (_db == null) {
                try {
                    OracleDatabase odb = (OracleDatabase)Connections.getInstance().getDatabase(_connName);
                    _db = getInsightableOracleDatabase(odb);
                } catch (DBException e) {
                    ExceptionHandler.handleException(e);
                }
            }
        }
        return _db;
    }


    /**
     * Synchronized and joined so the tree is read only after the loader finishes; an interrupt is
     * ignored and the stored value, possibly null, is returned.
     */
    synchronized BaseInsightableItem getBaseInsightableItem() {
        if(_loadingThread != null) {
            try{
                _loadingThread.join();
            } catch (InterruptedException e) {
                // ignore
            } finally {
                _loadingThread = null;
            }
        }
        return (BaseInsightableItem)Connections.getInstance().getConnectionInfo(_connName).get("database-insight-data");
    }
    
    
    
    
    /**
     * The period is not a delimiter, so "scott.emp.col" stays one context.
     */
    static boolean isPlSqlDelimiter(char c){
		switch (c){    
			case '\t':
			case '\n':
			case '\r':
			case ' ':
			case '(':
			case ')':
			case ',':
			case '\'':
			case ';':
			case '[':
			case ']':
				return true;
			default:
				return false;
		}
	}
	
	int getContextStartOffset(){
		ReadTextBuffer textBuffer = getTextBuffer(); 
		int caretOffset = getCaretPosition();
		int prefixStart = getContextStartOffset(textBuffer, caretOffset);

		return prefixStart;
	}

 	/**
 	 * For example, with "select e.en" and the caret at 11, the scan stops at the space at 6 and
 	 * returns 7; with no delimiter it returns 0.
 	 */
 	static int getContextStartOffset(ReadTextBuffer textBuffer, int caretOffset){
		// walk backwards to find the user prefix start
		int pos = caretOffset-1;
		
		for (; (pos>= 0); pos--){
			char c = textBuffer.getChar(pos);
		    if(isPlSqlDelimiter(c)){
		    	break;
		    }
		}

		return pos+1;
	}


	String getDefaultInsightContext()   {
		ReadTextBuffer textBuffer = getTextBuffer();
		int caretOffset = getCaretPosition();

		int prefixStart = getContextStartOffset(textBuffer, caretOffset);
		// Zero when the caret is right after a delimiter, giving an empty context.
		int prefixLength = caretOffset - prefixStart;
		String defaultPrefix = textBuffer.getString(prefixStart, prefixLength);
		logger.info("context = " + defaultPrefix);
		return defaultPrefix;
	}
    	

	/**
	 * Lexes the whole buffer from the start and examines only the first token whose end reaches
	 * the caret; when no token reaches the caret, completion is allowed.
	 */
	private boolean isValidContext (){
		ReadTextBuffer textBuffer = getTextBuffer(); 
		int caretOffset = getCaretPosition();
		
		Lexer lexer = PlsqlParser.createSqlLexer();
		LexerToken lexerToken = lexer.createLexerToken();
		lexer.setTextBuffer(textBuffer);
		lexer.setPosition(0);
		
		
		// token 0 marks the end of input
		for (int token=0,start=0,end=0;(token=lexer.lex(lexerToken))!=0; ){
			start=lexerToken.getStartOffset();
			end=lexerToken.getEndOffset();;
			// Tokens ending before the caret are skipped.
			if (end>=caretOffset) {
				//no completion inside certain token kinds; some only allow it at their end
				if (caretOffset >= start && caretOffset!=start) {
					switch (token){
						case 33:
						case 49:
							if (caretOffset==end){
								break;
							}
							return false;
						case 48:
							return false;
					}
				}
				break;
			}
		}
		return true;
	}

}
