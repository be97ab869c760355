/*
 * Implements the doc and collection functions: the single kid expression is evaluated to a URI
 * string, resolved against the base URI, and used to load either one XML document
 * (DocumentIterator) or every document under a location (CollectionIterator). Whether dconn is
 * null selects the source everywhere: with a database connection, content comes from SQL queries
 * over resource_view; without one, from the local file system, and only scheme-less or file URIs
 * are read. initFileName, run from each iterator's Restart, must precede evaluateDoc and the
 * collection init methods, since it sets localFileName and file, which they read. Single documents
 * are cached in QueryState by name, and statements held in stmt and stmt2 stay open until close()
 * runs.
 */
package oracle.xquery.exec;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import oracle.jdbc.OracleDriver;
import oracle.xml.parser.schema.XMLSchema;
import oracle.xml.parser.schema.XSDBuilder;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;
import oracle.xml.scalable.PageManager;
import oracle.xml.xqxp.datamodel.OXMLItem;
import oracle.xml.xqxp.datamodel.OXMLSequence;
import oracle.xquery.ThreadSerialNum;
import oracle.xquery.XQException;
import oracle.xquery.XQMesg;
import oracle.xquery.parser.XQXGen;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class Document extends Expr {

	/**
	 * Compared with "collection" to choose the iterator and error codes; any other value is
	 * treated as a single-document call.
	 */
	private String funcName;
	/**
	 * Set only by the constructor when running in the database VM; staying null means every read
	 * goes to the local file system.
	 */
	private Connection dconn;
	private PreparedStatement stmt = null;
	private PreparedStatement stmt2 = null;
	/**
	 * Resolved URI string set by initFileName; null means there is nothing to read, so the
	 * iterators end at once.
	 */
	private String localFileName;
	private File file; // File the resolved URI refers to
	private String baseuri;

	String getFunctionName() {
		return funcName;
	}

	/* -------------------------------------------------------- */
	/* XMLSerialization & SQL Serialization */
	/* -------------------------------------------------------- */

	// Construct the equivalent XML Element from this object
	public XMLNode toXML() {
		// The baseuri attribute is written only when a base URI exists, so fromXML may find it
		// absent.
		XMLElement elem = (XMLElement) getDoc().createElement("Document");
		elem.setAttribute("functionName", funcName);
		if (baseuri != null)
			elem.setAttribute("baseuri", baseuri);
		toXMLKids(elem);
		return elem;
	}

	// Construct the internal representation from the XML Element
	public ConvertXML fromXML(XMLElement elem) {
		funcName = elem.getAttribute("functionName");
		String bu = elem.getAttribute("baseuri");
		if (bu != null)
			baseuri = bu;
		fromXMLKids(elem);
		return this;
	}

	// Serializes to XQuerySQL
	public void toSql(XQXGen xq) {
		// Only an argument-less function element is emitted; the kid expression is not serialized
		// here.
		xq.startElement("function", XQXGen.createAttrs("name", "document"));
		xq.endElement("function");
	}

	/**
	 * Creates a doc or collection function over the given file expression.
	 * Inside the database server the default connection is used.
	 * @param func_name
	 * @param baseuri
	 * @param file_exp
	 */
	public Document(String func_name, String baseuri, Expr file_exp) {
		// file_exp becomes kids[0], which initFileName evaluates to get the URI.
		super(file_exp);
		funcName = func_name;
		this.baseuri = baseuri;
		// Any failure to get the default connection is swallowed, leaving dconn null so documents
		// are read from files instead.
		if (System.getProperty("java.vm.name").equals("JServer VM")) {
			try {
				OracleDriver dbDriver = new OracleDriver();
				dconn = dbDriver.defaultConnection();
			} catch (Exception e) {
			}
		}
	}

	private XMLDocument getXDBDocument(XMLSchema xsch, PageManager pgm)
			throws Exception {
		ResultSet rset;
		XMLDocument doc;
		Reader xmlClob;
		java.sql.Clob tmpClob;

		// Fetches the content of the one resource whose path equals localFileName; stmt stays open
		// until close() runs from the iterator.
		stmt = dconn
				.prepareStatement("select SYS_XQGETCONTENT(res).getclobval() "
						+ " from resource_view e where equals_path(res,?) = 1");
		stmt.setString(1, localFileName);
		rset = stmt.executeQuery();
		// No matching resource yields a null document, which DocumentIterator turns into an empty
		// result rather than an error.
		if (!rset.next())
			xmlClob = null;
		else {
			tmpClob = rset.getClob(1);
			xmlClob = tmpClob.getCharacterStream();
		}
		if (xmlClob == null) {
			return null;
		}
		// When the query state supplies no schema, the schema registered for this resource is
		// looked up, and a null result means parsing without validation.
		if (xsch == null) {
			xsch = getXDBSchema(localFileName);
		}

		InputSource ip = new InputSource(xmlClob);
		ip.setSystemId(localFileName);
		doc = getDocument(ip, xsch, true, pgm);
		return doc;

	}

	private XMLSchema getXDBSchema(String docPath) throws Exception {
		XMLSchema xsch = null;
		ResultSet rset2;
		Reader schemaReader;
		Clob tmpClob;
		try {
			// Picks the registered schema whose URL the resource's SchemaElement value starts with
			// (instr returning 1), limited to the resource at docPath.
			stmt2 = dconn
					.prepareStatement("select extract(schema, '/').getclobval() from all_xml_schemas s,"
							+ " resource_view e where instr(extractvalue(res, '/Resource/SchemaElement'), s.schema_url) = 1"
							+ " and equals_path(e.res, ?) = 1");
			stmt2.setString(1, docPath);
			rset2 = stmt2.executeQuery();
			schemaReader = null;
			if (rset2.next()) {
				tmpClob = rset2.getClob(1);
				if (tmpClob.length() != 0)
					schemaReader = tmpClob.getCharacterStream();
			}
			if (schemaReader != null) {
				XSDBuilder builder = new XSDBuilder();
				// Schema imports are resolved through the same connection, so included schemas
				// also come from the database.
				builder.setEntityResolver(new ServerSchemaResolver(dconn));
				xsch = builder.build(schemaReader, null);
			}
		} catch (Exception e1) {
			/* ignore */
		} finally {
			// Any failure above is ignored and yields a null schema; stmt2 is closed here either
			// way, so it never outlives the call.
			try {
				if (stmt2 != null)
					stmt2.close();
				stmt2 = null;
			} catch (Exception e2) {/* ignore */
			}
		}
		return xsch;
	}

    /**
     * No-argument constructor used when the expression is rebuilt from XML by class name, after
     * which fromXML fills the fields.
     */
    public Document() {
    }

    public Expr optimize(OptimizeContext context){
        // mark the query block as non-pushdownable
        if(context!=null) context.setXqPushdown(false);
        return super.optimize(context);
    }

	public OXMLSequence Evaluate(QueryState qryState) {
		return EvaluateUsingIterator(qryState);
	}

	/**
	 * Anything other than "collection" gets the single-document iterator.
	 */
	public ExprResultIterator getIterator(QueryState qryState) {

		if (funcName.equals("collection"))
			return new CollectionIterator(this, qryState);
		else
			return new DocumentIterator(this, qryState);
	}

	/**
	 * Keeps only regular files, so a collection over a directory skips its subdirectories instead
	 * of descending into them.
	 */
	class FileOnlyFilter implements FileFilter {

		public boolean accept(File f) {
			return f.isFile();
		}
	}

	/**
	 * Yields at most one item; Restart must run before Fetch because it sets localFileName through
	 * initFileName.
	 */
	class DocumentIterator implements ExprResultIterator {
		Document myExpr;
		boolean eof;
		QueryState qryState;

		public DocumentIterator(Document e, QueryState qs) {
			myExpr = e;
			eof = false;
			qryState = qs;
		}

		public void Restart() {
			eof = false;
			myExpr.initFileName(qryState);
			if (myExpr.localFileName == null)
				eof = true;
		}

		public OXMLItem Fetch() {
			if (eof) {
				return null;
			}
			// eof is set before the load, so a second Fetch returns null even if this one failed.
			eof = true;
			try {
				XMLDocument doc = myExpr.evaluateDoc(qryState);
				if (doc == null) {
					return null;
				}
				OXMLItem newItem = qryState.createItem();
				newItem.setNode(doc);
				return newItem;
			} catch (XQException e) {
				throw e;
			} catch (Exception e) {
				e.printStackTrace();
				throw new XQException(e, "Document:Fetch");
			} finally {
				// Statements are released after every fetch attempt, whether it succeeded or
				// threw.
				Close();
			}
		}

		public void Close() {
			myExpr.close();
		}
	}

	/**
	 * Walks either a database result set (rset) or a local file array (cFiles with index pos), and
	 * shares one lazily created page manager among all documents of the collection.
	 */
	class CollectionIterator implements ExprResultIterator {
		Document myExpr;
		boolean eof;
		QueryState qryState;
		ResultSet rset;
		File[] cFiles;
		int pos;
		PageManager pgm;

		public CollectionIterator(Document e, QueryState qs) {
			myExpr = e;
			eof = false;
			qryState = qs;
			rset = null;
			cFiles = null;
			pos = 0;
			pgm = null;
		}

		public void Restart() {
			eof = false;
			pos = 0;
			myExpr.initFileName(qryState);
			if (myExpr.localFileName == null) {
				eof = true;
				return;
			}

			try {
				// The connection decides the source: database resources under the path, or regular
				// files in a local directory.
				if (myExpr.dconn != null) {
					rset = myExpr.initEvaluateXDBCollection(qryState);
				}
				else {
					cFiles = myExpr.initEvaluateLocalCollection(qryState);
				}
			} catch (XQException e) {
				Close();
				throw e;
			} catch (Exception e) {
				Close();
				e.printStackTrace();
				throw new XQException(e, "Document:Restart");
			}
		}

		private XMLDocument evaluateXDBCollection(Clob xmlClob, String docPath)
				throws Exception {
			XMLSchema xsch;
			XMLDocument doc;
			Reader r = xmlClob.getCharacterStream();
			xsch = qryState.getSchema();
			// A schema from the query state wins; otherwise each resource gets its own registered
			// schema found through its path.
			if ((xsch == null) && (docPath != null) && (docPath.length() > 0)) {
				xsch = myExpr.getXDBSchema(docPath);
			}
			if (pgm == null)
				pgm = myExpr.getPageManager(qryState);
			InputSource ip = new InputSource(r);
			ip.setSystemId(docPath);
			doc = myExpr.getDocument(ip, xsch, true, pgm);
			return doc;
		}

		/**
		 * Parses cFiles[pos] without advancing pos; Fetch advances it only after a successful
		 * parse.
		 */
		private XMLDocument evaluateLocalCollection() throws Exception {
			FileInputStream fs = null;
			try {
				fs = new FileInputStream(cFiles[pos]);
				XMLDocument doc = null;
				if (pgm == null)
					pgm = myExpr.getPageManager(qryState);
				InputSource ip = new InputSource(fs);
				// Use the file's absolute path as the document's base URI
				ip.setSystemId(cFiles[pos].getAbsolutePath());
				doc = myExpr.getDocument(ip, qryState.getSchema(), false, pgm);
				return doc;
			} finally {
				try {
					if (fs != null)
						fs.close();
				} catch (Exception ee) { /* ignore */
				}
			}
		}

		public OXMLItem Fetch() {
			if (eof) {
				return null;
			}
			try {
				if (myExpr.dconn != null) {
					while (rset.next()) {
						Clob xmlClob = rset.getClob(1);
						// Null or empty content is skipped, so such resources produce no item
						// rather than an empty document.
						if ((xmlClob == null) || (xmlClob.length() == 0))
							continue;
						// Column 2 holds the resource path, used both for the schema lookup and as
						// the document's system id.
						XMLDocument doc = evaluateXDBCollection(xmlClob, rset
								.getString(2));
						OXMLItem newItem = qryState.createItem();
						newItem.setNode(doc);
						return newItem;
					}
					eof = true;
					Close();
					return null;
				}
				else {
					// For a directory of three files, pos runs 0, 1 and 2 yielding items, and the
					// fourth call sees pos == 3 and ends the iteration.
					if (pos == cFiles.length) {
						// No more files to consider.
						eof = true;
						Close();
						return null;
					}
					XMLDocument doc = evaluateLocalCollection();
					OXMLItem newItem = qryState.createItem();
					newItem.setNode(doc);
					pos++;
					return newItem;
				}
			} catch (XQException e) {
				Close();
				throw e;
			} catch (Exception e1) {
				Close();
				e1.printStackTrace();
				throw new XQException(e1, "Document:Fetch");
			}
		}

		/**
		 * pgm is reset to null so a later Restart and Fetch build a fresh page manager.
		 */
		public void Close() {
			myExpr.close();
			if (pgm != null)
				pgm.close();
			pgm = null;
		}
	}

	private void close() {
		try {
			if (stmt != null)
				stmt.close();
			if (stmt2 != null)
				stmt2.close();
			stmt = null;
			stmt2 = null;
		} catch (Exception e1) {
			/* ignore */
		}

	}

	/**
	 * Sets localFileName and file from the kid's value; an empty sequence is an error for
	 * collection but for doc just means an empty result.
	 */
	private void initFileName(QueryState qryState) {
		OXMLItem uri = null;
		OXMLSequence atomuri = null;

		uri = XQueryUtils.getEmptyOrSingleItem(kids[0].Evaluate(qryState));
		if (uri == null) {
			if (funcName.equals("collection"))
				throw new XQException(qryState.getMesg().getMessage0("FODC0002"));
			localFileName = null;
			return;
		}
		atomuri = uri.atomize();
		// The atomized sequence is handed back to the query state once its string is extracted.
		localFileName = XQueryUtils.getSingleItem(atomuri).getString();
		qryState.returnSequence(atomuri);
		atomuri = null;
		if ((localFileName != null) && (localFileName.length() != 0)) {
			String scheme;

			URI uri1 = resolveURI(localFileName);

			scheme = uri1.getScheme();
			// Only scheme-less or file URIs are read; any other scheme leaves localFileName null,
			// so the result is empty without an error.
			if ((scheme == null) || scheme.equals("file"))
			{
				// Example: "data/a.xml" with base URI "file:/docs/" resolves to
				// "file:/docs/data/a.xml", whose scheme is "file", so file is built from the URI;
				// without a base URI the string stays "data/a.xml" and becomes a path relative to
				// the working directory.
				localFileName = uri1.toString();

				if (scheme == null)
					file = new File(localFileName);
				else
					file = new File(uri1);
			}
			else
				localFileName = null;
		}
		else {
			// An empty string is rejected with message XQE-0231 naming the function.
			throw new XQException(qryState.getMesg().getMessage1("XQE-0231", funcName));
		}
	}

	private XMLDocument evaluateDoc(QueryState qryState) throws Exception {

		if (localFileName == null) {
			return null;
		}
		XMLDocument doc;

		// A cached document for the same name is returned as is, so repeated calls with one URI
		// give back the same tree without reparsing.
		doc = qryState.getDocument(localFileName);
		if (doc != null) {
			return doc;
		}
		PageManager pgm = null;
		String pgmName = null;
		if (qryState.getLazyDom()) {
			// The name is the text after the last system separator plus a per-thread serial
			// number, for example "a.xml" plus a number for "file:/docs/a.xml" on a system using
			// "/"; with no separator found, the whole string is used.
			String sep = System.getProperty("file.separator");
			int sepI = localFileName.lastIndexOf(sep);
			pgmName = localFileName.substring(sepI + 1)
					+ ThreadSerialNum.getNextNum();
			pgm = qryState.getPageManagerPool().getPageManager(pgmName);
		}
		if (dconn != null) {

			doc = getXDBDocument(qryState.getSchema(), pgm);

		}
		else {

			// A missing path and a path that is not a regular file raise the same main code with
			// different detail messages.
			if (!file.exists()) {
				throw new XQException(qryState.getMesg()
						.getMessage0("FODC0002"), qryState.getMesg()
						.getMessage1("XQE-0508", localFileName));
			}
			if (!file.isFile()) {
				throw new XQException(qryState.getMesg()
						.getMessage0("FODC0002"), qryState.getMesg()
						.getMessage1("XQE-0509", localFileName));
			}

			InputStream is = null;

			try {
				is = new FileInputStream(file);
				InputSource ip = new InputSource(is);
				// Use the file's absolute path as the document's base URI
				ip.setSystemId(file.getAbsolutePath());
				doc = getDocument(ip, qryState.getSchema(), false, pgm);
			} finally {
				try {
					if (is != null)
						is.close();
				} catch (Exception ee) { /* ignore */
				}
			}

		}

		// Only successful parses are cached, and the page manager is registered only together with
		// its document.
		if (doc != null) {
			qryState.addToDocumentHT(localFileName, doc);
			if (pgm != null)
				qryState.addToPgmHT(pgmName, pgm);
		}
		return doc;

	}

	/**
	 * Selects content and path of resources found by under_path with depth argument 1 below
	 * localFileName; the statement is kept in stmt for close().
	 */
	private ResultSet initEvaluateXDBCollection(QueryState qryState)
			throws Exception {
		if (localFileName == null)
			return null;
		stmt = dconn
				.prepareStatement("select SYS_XQGETCONTENT(res).getclobval(), "
						+ " any_path "
						+ " from resource_view e where under_path(res, 1, ?) = 1");
		stmt.setString(1, localFileName);
		return stmt.executeQuery();
	}

	/**
	 * Returns null when initFileName built no File; a missing path or one that is not a directory
	 * fails under FODC0004.
	 */
	private File[] initEvaluateLocalCollection(QueryState qryState) {
		if (file == null)
			return null;
		if (!file.exists()) {
			throw new XQException(qryState.getMesg().getMessage0("FODC0004"),
					qryState.getMesg().getMessage1("XQE-0508", localFileName));
		}

		if (!file.isDirectory()) {
			throw new XQException(qryState.getMesg().getMessage0("FODC0004"),
					qryState.getMesg().getMessage1("XQE-0510", localFileName));
		}

		File[] files;
		// listFiles gives no guaranteed order, so collection items follow whatever order the file
		// system returns.
		files = file.listFiles(new FileOnlyFilter());
		return files;
	}

	/**
	 * Unlike evaluateDoc, the name carries a "_file" infix and the manager is registered with the
	 * query state at once; returns null when lazy DOM is off, so a full DOM is built.
	 */
	private PageManager getPageManager(QueryState qryState) {
		PageManager pgm = null;
		if (qryState.getLazyDom()) {
			String sep = System.getProperty("file.separator");
			int sepI = localFileName.lastIndexOf(sep);
			String pgmName = localFileName.substring(sepI + 1) + "_file"
					+ ThreadSerialNum.getNextNum();
			pgm = qryState.getPageManagerPool().getPageManager(pgmName);
			qryState.addToPgmHT(pgmName, pgm);
		}
		return pgm;
	}

	private XMLDocument getDocument(InputSource ip, XMLSchema xsch,
			boolean fromDB, PageManager pgm) throws Exception {
		XMLDocument doc = null;
		String sysId = ip.getSystemId();
		// A new parser per document, so settings from one parse never carry over to the next.
		DOMParser dom = new DOMParser();

		dom.setPreserveWhitespace(false);
		// external entities and external DTD subsets are read as empty
		dom.setEntityResolver(new EntityResolver() {
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		// With a page manager the parser builds a partial DOM backed by it instead of a full
		// in-memory tree.
		if (pgm != null) {
			dom.setAttribute(
					"oracle.xml.parser.DOMParser.PartialDOM", Boolean.TRUE);
			dom.setAttribute("oracle.xml.parser.DOMParser.PageManager", pgm);
		}
		if (xsch != null) {
			dom.setXMLSchema(xsch);
			// schema validation mode
			dom.setValidationMode(3);
			
			// Also requests schema post-validation information on the parsed nodes.
			dom.setAttribute("oracle.xml.parser.DOMParser.SchemaPSVI", Boolean.TRUE);
		}
		dom.parse(ip);
		doc = dom.getDocument();
		if (doc == null) {
			return null;
		}
		return doc;
	}

	/**
	 * A relative URI is resolved only when a base URI exists; absolute ones pass unchanged.
	 */
	private URI resolveURI(String localFileName) {
		URI uri1;
		try {
			URI uri2 = new URI(localFileName);
			if (baseuri == null)
				return uri2;
			if (uri2.isAbsolute())
				return uri2;
			URI baseURI = new URI(baseuri);
			uri1 = baseURI.resolve(uri2);
		} catch (URISyntaxException e1) {
			String msg;
			// A malformed URI raises FODC0005 for doc and FODC0002 for collection.
			if (funcName.equals("doc"))
				msg = XQMesg.getInstance().getMessage0("FODC0005");
			else
				msg = XQMesg.getInstance().getMessage0("FODC0002");
			throw new XQException(msg, e1);
		}
		return uri1;
	}

    public void acceptVisitor(Visitor visitor) {
      visitor.visitDocument(this);
    }
}
