package oracle.repos.tools.dependency.xml.imp;

import java.io.IOException;
import java.io.Reader;

import oracle.repos.services.GID;
import oracle.repos.services.RID;
import oracle.repos.tools.cws.alert.CWException;
import oracle.xml.parser.v2.SAXParser;

import org.xml.sax.AttributeList;
import org.xml.sax.HandlerBase;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/*
 * Notation: within a document, a dependency can be local or remote.
 * A local dependency has its supplier (also referred as source) represented
 * by a file on the local hard disk.
 * A remote dependency has its supplier represented by a repository object
 * existing already in the repository.
 * Each dependency has its properties recorded in the SDD_DEPENDENCIES
 * table in the repository.
 */
public 
class ElementImporter
extends HandlerBase
implements ImporterExceptionConst
{
    private Context m_context = null;
    private DependencyEnd m_source       = null;
    private String m_attrib_type         = null; // type attribute of the current <parsed_object>

    /**
     * True once context.startImport has been called during this parse.
     */
    private boolean m_importStarted      = false;
    /**
     * True while an import block opened by a </dependency> is still open; write ends it if parsing
     * stops early.
     */
    private boolean m_importBlockStarted = false;

    private int m_numDependencies = 0;

    /**
     * Dependency under construction between <dependency> and </dependency>, together with its
     * target.
     */
    SDD_Dependency m_curSddDep    = null;
    Target m_curTarget            = null;


    public
    int write(Context context)
    throws CWException, IOException
    {
        m_context = context;
        m_context.setReturnCode(0);
        
        Reader in = context.getXMLReader();

        SAXParser parser = new SAXParser();
        parser.setValidationMode(context.getValidateXML());
        parser.setDocumentHandler(this);
        parser.setErrorHandler(this);

        Exception exceptionTobeThrown = null;
        try {
            parser.parse(in);
        }
        catch(SAXException saxe) {
            // unwrap recovers the CWException that handleError wrapped, if there is one.
            exceptionTobeThrown = unwrap(saxe);
        }
        catch(IOException ioe) {
            exceptionTobeThrown = ioe;
        }

        int ret_code = m_context.getReturnCode(); 

        try {
            // An import block left open by a failed parse is still ended; its own failure is
            // reported only when parsing raised nothing.
            if(m_importBlockStarted)
                m_context.endImportBlock(); // may throw
        }
        catch(CWException endBlockEx) {
            if(exceptionTobeThrown == null)
                exceptionTobeThrown = endBlockEx;
        }

        // All parse state is cleared so the same handler can run write again.
        m_attrib_type = null;
        m_context = null;
        m_curSddDep = null;
        m_curTarget = null;
        m_importBlockStarted = false;
        m_importStarted = false;
        m_numDependencies = 0;
        m_source = null;

        if(exceptionTobeThrown != null) {
            if(exceptionTobeThrown instanceof CWException)
                throw (CWException) exceptionTobeThrown;
            else if(exceptionTobeThrown instanceof IOException)
                throw (IOException) exceptionTobeThrown;
            else {
            	// Uses the parameter because m_context was just cleared; exceptions other than
            	// CWException and IOException, such as a bare SAXException, are only logged, and
            	// the method goes on to the return code.
            	context.log(exceptionTobeThrown.getMessage());
            }
        }

        // A code of -1 or -2 raises the matching error even when parsing itself succeeded.
        if(ret_code == -1)
            ImporterException.raise(sc_failedInConnect, null, null, null);

        if(ret_code == -2)
            ImporterException.raise(sc_failedDuringWrite, null, null, null);

        return ret_code;
    }

    protected
    static
    Exception unwrap(SAXException saxe)
    {
        // Follows getException through nested SAXExceptions to the first cause that is not one.
        // For example, a SAXException wrapping a SAXException that wraps a CWException yields the
        // CWException, and a SAXException with no cause is returned as is.
        Exception exceptionTobeThrown = saxe;
        Exception real_exception;
        while( (real_exception = saxe.getException()) != null ) {
            exceptionTobeThrown = real_exception;
            if(exceptionTobeThrown instanceof SAXException)
                saxe = (SAXException) exceptionTobeThrown;
            else
                break;
        }

        return exceptionTobeThrown;
    }

    protected
    static
    String getAttribute(AttributeList alist, String aname, int idxhint)
    {
		 int len = alist.getLength();
		 String ret_val = null;
		 if(len > 0) {
			// The attribute is checked at the hinted index first, then found by a scan from index
			// 0 that stops at the first match; a missing attribute gives null. For example, with
			// hint 1 and ivid second in the list, no scan is needed.
			if (idxhint >= 0 && idxhint < len) {
		        String name = alist.getName(idxhint);
		        if(name.equals(aname))
			    	ret_val = alist.getValue(idxhint);
			}
			for (int i = 0; ret_val == null && i < len; i++) {
		        String name = alist.getName(i);
		        if(name.equals(aname))
			    	ret_val = alist.getValue(i);
			}
		 }

		 return ret_val;
    }

    public
    void startElement(String tagName, AttributeList alist)
    throws SAXException
    {
        try {
            // Unknown tags are ignored; errors from any handler go to handleError, and parsing
            // continues if the context does not throw.
            if(tagName.equals("dependency"))
                startTag_dependency(alist);
            else if(tagName.equals("target"))
                startTag_target(alist);
            else if(tagName.equals("status"))
                startTag_status(alist);
            else if(tagName.equals("source"))
                startTag_source(alist);
            else if(tagName.equals("file"))
                startTag_file(alist);
            else if(tagName.equals("repos_object"))
                startTag_repos_object(alist);
            else if(tagName.equals("parsed_object"))
                startTag_parse_object(alist);
            else if(tagName.equals("parse_context"))
                startTag_parse_context(alist);
            else if(tagName.equals("to_parse"))
                throw new AbortException(sc_toParseFound, null, null, null);
        }
        catch(CWException e) {
			handleError(e);
        }
    }

    public 
    void endElement(String tagName)
    throws SAXException 
    {
        try {
            if(tagName.equals("dependency"))
                endTag_dependency();
            else if(tagName.equals("source"))
                endTag_source();
            else if(tagName.equals("parsed_object"))
                endTag_parsed_object();
        }
        catch(CWException e) {
            handleError(e);
        }
    }


    protected
    void startTag_parse_context(AttributeList alist)
    throws CWException
    {
        // A missing or blank workarea_name aborts with sc_emptyXMLWorkarea; the value is stored
        // trimmed.
        String workarea = getAttribute(alist, "workarea_name", 0);
        if(workarea != null) {
            workarea = workarea.trim();
            if(workarea.length() <= 0) workarea = null;
        }
        
        if(workarea != null)
            m_context.setWorkarea(workarea);
        else
            throw new AbortException(sc_emptyXMLWorkarea, null, null, null);
    }


    protected
    void startTag_parse_object(AttributeList alist)
    throws CWException
    {
        m_attrib_type = getAttribute(alist, "type", 0);
    }

    /*
     * Nothing to do when a <source> element starts.
     */
    protected    
    void startTag_source(AttributeList alist)
    throws CWException
    {
    }
    
    
    /*
     * The <file> element names a source on the local file system
     * of the importer.
     */
    protected    
    void startTag_file(AttributeList alist)
    throws CWException
    {
        m_source = null;
        String filename = getAttribute(alist, "name", 0);
        if(filename != null) {
            filename = filename.trim();
            if(filename.length() <= 0) filename = null;
        }
        
        if(filename == null)
            throw new AbortException(sc_noFilename, null, null, null);

        m_source = new LocalSource(filename, m_attrib_type);
    }


    protected
    void startTag_repos_object(AttributeList alist)
    throws CWException
    {
        String parentIvid;
        
        m_source = null;

        // Hints 0, 1 and 2 are only the positions checked first; attributes in other positions are
        // still found by the scan.
        String irid = getAttribute(alist, "irid", 0);
        
        String ivid = getAttribute(alist, "ivid", 1);
        
        String parentIvidHint = getAttribute(alist, "parent_ivid", 2);

        if(irid != null) irid = irid.trim();
        if(irid == null || irid.length() <= 0) 
            throw new AbortException(sc_noIrid, null, null, null);

        if(ivid != null) ivid = ivid.trim();
        if(ivid == null || ivid.length() <= 0) 
            throw new AbortException(sc_noIvid, null, null, null);

        // A blank parent_ivid counts as absent and selects the constructor without a parent IVID.
        if(parentIvidHint != null) { 
            parentIvid = parentIvidHint.trim();
            if(parentIvid.length() <= 0) parentIvid = null;
        }
        else {
        	parentIvid = null;
        }

        if(parentIvid != null)
            m_source = new ReposSource(new RID(irid, ivid), new GID(parentIvid), m_attrib_type);
        else
            m_source = new ReposSource(new RID(irid, ivid), m_attrib_type);
    }


    /**
     * This tag starts the <dependency> element.
     * This element represents only one relation.  
     */
    protected
    void startTag_dependency(AttributeList alist)
    throws CWException
    {
        m_curSddDep = null;
        m_curTarget = null;

        if(m_source == null)
            throw new AbortException(sc_noSourceTag, null, null, null);

        m_numDependencies++;

        m_curSddDep = new SDD_Dependency();

        String dep_type    = getAttribute(alist, "type", 0);
        String dep_subtype = getAttribute(alist, "subtype", 1);

        // type and subtype are passed as found, or as null when absent.
        SDD_DependencyType sddDepType = new SDD_DependencyType(dep_type, dep_subtype);
        m_curSddDep.setDependencyType(sddDepType);
    }


    /**
     * This tag starts the <target> element, a sub-element of <dependency>
     */
    protected
    void startTag_target(AttributeList alist)
    throws CWException
    {
        m_curTarget = null;

        String target_name = getAttribute(alist, "name", 0);
        String target_type = getAttribute(alist, "type", 1);

        m_curTarget = new Target(target_name, target_type);

        // Relies on the enclosing <dependency> having set m_curSddDep.
        m_curSddDep.setTarget(m_curTarget);
    }


    /**
     * This tag starts the <status> sub-element of <dependency>
     */
    protected
    void startTag_status(AttributeList alist)
    throws CWException
    {
        String status_value = getAttribute(alist, "value", 0);
        m_curSddDep.setStatus(status_value);
    }


    /**
     * This tag ends the <dependency> element.
     * Now the dependency is written with its source.
     */
    protected
    void endTag_dependency()
    throws CWException
    {
        if(m_source == null)
            throw new AbortException(sc_noSourceTag, null, null, null);

        if(m_curTarget == null)
            throw new AbortException(sc_noTargetTag, null, null, null);


        // The block is opened on the first dependency written at the start or after a </source>.
        // The flag is set only after startImportBlock returns, so a failed start is not ended
        // later.
        if(!m_importBlockStarted) {
            m_context.startImportBlock(); // may throw
            m_importBlockStarted = true;
        }

        m_curSddDep.setSource(m_source);
        // m_curSddDep and m_curTarget are cleared only after a successful write.
        m_curSddDep.writeDirect(m_context); // <--- may throw
        m_curSddDep = null;
        m_curTarget = null;
    }

    protected
    void endTag_parsed_object()
    throws CWException
    {
        if(m_source == null)
            throw new AbortException(sc_noSourceTag, null, null, null);

        // The source end is written when </parsed_object> closes, after any dependencies already
        // written; with deletion before import enabled, this runs the delete in
        // DependencyEnd.write.
        m_source.write(m_context);

        // The count reported is the number of dependencies since the last </source>, which resets
        // it.
        m_context.setNumberOfDependencies(m_numDependencies);
        m_source = null;
        m_numDependencies = 0;
    }

	/**
	 * This tag ends the <source> element:
	 * this will end the current import block.
	 */
    protected
    void endTag_source()
    throws CWException
    {
        if(!m_importStarted) {
            // startImport runs only once per parse, on the first </source>.
            m_context.startImport();
            m_importStarted = true;
        }

        if(m_importBlockStarted) {
            // The flag is cleared before the block is ended, so if endImportBlock throws, write
            // does not try to end it again.
            m_importBlockStarted = false;
            m_context.endImportBlock(); // may throw
        }
        
        m_numDependencies = 0;
    }

    public 
    void warning(SAXParseException se)
    throws SAXException
    {
        // Warnings and recoverable errors are only logged, and parsing goes on.
        ImporterException iex = toImporterException(se, false);
        
        m_context.log(iex.getMessage());
    }

    public 
    void error(SAXParseException se)
    throws SAXException
    {
        ImporterException iex = toImporterException(se, false);

        m_context.log(iex.getMessage());
    }

    public 
    void fatalError(SAXParseException se)
    throws SAXException
    {
        // A fatal error becomes an AbortException that is passed to handleError.
        handleError(toImporterException(se, true));
    }


    protected
    static
    ImporterException toImporterException(SAXParseException se, boolean isAborting)
    {
		String fileName = se.getSystemId();
		if(fileName != null) {
			if(fileName.toLowerCase().endsWith(".dtd"))
				fileName = fileName + ": ";
			else
				fileName = "";
		}
		else {
			fileName = "";
		}
         
         int lineNo = se.getLineNumber();
         int colNo  = se.getColumnNumber();
         String msg = se.getMessage();
         if(msg == null) msg = "";

		 String diagnostic =  fileName +
		                      "Line "+lineNo+
		                      " Column "+colNo+": "+
		                      msg;

         ImporterException ie = null;
         // Both kinds carry the same parameters, and fileName still includes its ": " suffix.
         if(isAborting)
            ie = new AbortException(sc_xmlContentError,
					                new String[]{
					                    fileName,
					                   ""+lineNo,
					                   ""+colNo,
					                   msg

					                },
					                new String[]{
					                    diagnostic
					                },
					                null);
         else
            ie = new ImporterException(sc_xmlContentError,
				                new String[]{
				                    fileName,
				                   ""+lineNo,
				                   ""+colNo,
				                   msg

				                },
				                new String[]{
				                    diagnostic
				                },
				                null);
		 return ie;
    }

    protected
    void handleError(CWException cwe)
    throws SAXException
    {
        try {
            m_context.handleError(cwe);
        }
        catch(CWException ee) {
            // Throwing a SAXException from a handler stops the parser; write unwraps it back to
            // the CWException.
            throw new SAXException(ee);
        }

    }
}
