/*
 * Holds the state of one import run: the XML reader, the log writer, option flags, the repository
 * connection, the active workarea, caches and the return code. The connection comes from one of
 * three sources and is built lazily. The expected call order is: set a connection, then
 * startImport (which connects and builds the caches), then startImportBlock and endImportBlock
 * around each block, then endImport. endImport closes the import-wide activity and any connection
 * that was opened from a connect string. The batch size and the XML-validation flag are read
 * lazily from settings, with fallback values when the read fails.
 */
package oracle.repos.tools.dependency.xml.imp;

import java.io.PrintWriter;
import java.io.Reader;
import java.sql.Connection;
import java.util.Vector;

import oracle.repos.services.GID;
import oracle.repos.services.RID;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.services.connection.RepositoryCursor;
import oracle.repos.services.workarea.IdentifiedItem;
import oracle.repos.services.workarea.WorkareaService;
import oracle.repos.tools.cws.alert.CWException;
import oracle.repos.tools.cws.persist.CWILeaf;
import oracle.repos.tools.cws.persist.settings.CWSettings;

/**
 *
 * Stores information related to an import
 */
public class Context implements ImporterExceptionConst {


    static final boolean RMOK = true;

    public static final boolean DEBUG = false;
    
    private Reader m_xml = null;
    private PrintWriter m_log = null;
    private boolean m_autocommit = false;
    private boolean m_continueOnErr = false;
    private RepositoryConnection m_repConn = null;
    private Connection m_sqlConn = null;
    private String m_connectStr = null;
    private IdentifiedItem m_workarea = null;
    /**
     * True when getConnection opened one activity that spans the whole import (non-autocommit
     * mode). endImport closes it.
     */
    private boolean m_fOpenActivityBeforeStart = false;
    /**
     * True while an activity opened for a single block in autocommit mode is pending.
     * endImportBlock closes it, or aborts it if the block fails.
     */
    private boolean m_fActivityOpended4Block = false;
    /**
     * 0 means no failure so far. -1 marks a failure before startImport and -2 a failure after it.
     * Any negative value takes precedence over the dependency count in getReturnCode.
     */
    private int m_ret_code = 0;
    private int m_numDependencies ;
    private boolean importStarted = false;
    private boolean m_deleteBeforeImport = false;
    /**
     * Both stay null until their getter first loads them from settings.
     */
    private Integer m_executeBatchSize;
    private Boolean m_validateXML;
    private boolean m_standaloneMode = false;
    
    // cache for repository configuration information 
    private RMCache m_rmcache = null;
    private DependenciesCache m_depcache = null;

    
    public void setDeleteBeforeImport(boolean deleteBeforeImport) {
        m_deleteBeforeImport = deleteBeforeImport;
    }
    public boolean shouldDeleteBeforeImport() {
        return m_deleteBeforeImport;
    }

    /**
     * Raises an AbortException when no reader was set. Import.write always sets one, using
     * standard input when none is given.
     */
    public Reader getXMLReader() throws CWException {
        if (m_xml == null)
            throw new AbortException(sc_xmlNotFound, null, null, null);
        return m_xml;
    }
    public void setXMLReader(Reader xml) {
        m_xml = xml;
    }

    public PrintWriter getLogStream() { return m_log; }
    public void setLogStream(PrintWriter log) { m_log = log; }

    public void setAutocommit(boolean autocommit) { m_autocommit = autocommit; }
    public boolean isAutocommit() { return m_autocommit; }

    public void setContinueOnErr(boolean continueOnErr) { m_continueOnErr = continueOnErr; }
    public boolean isContinueOnErr() { return m_continueOnErr; }

    public void setStandaloneMode(boolean standaloneMode) { m_standaloneMode = standaloneMode; }
    public boolean isStandaloneMode() { return m_standaloneMode; }

    /**
     * Each setConnection overload clears the other two sources and drops both caches, so the next
     * startImport rebuilds them for the new repository.
     */
    public void setConnection(RepositoryConnection connection) { 
        m_repConn = connection;
        m_sqlConn = null;
        m_connectStr = null;
    	resetCache();
    }
    public void setConnection(Connection connection) { 
        m_sqlConn = connection;
        m_repConn = null;
        m_connectStr = null;
    	resetCache();
    }
    public void setConnection(String connectStr) { 
        m_connectStr = connectStr; 
        m_repConn = null;
        m_sqlConn = null;
    	resetCache();
    }
    /**
     * Reuses an existing RepositoryConnection as it is. Otherwise it wraps the JDBC connection, or
     * connects with the string. Only a newly created connection gets an import-wide activity, and
     * only when autocommit is off. A RepositoryConnection passed in directly never gets one here.
     */
    public RepositoryConnection getConnection() throws CWException {
        if (m_repConn != null) m_repConn = m_repConn;
        else {
            try {
                if (m_sqlConn != null) 
                    m_repConn = new RepositoryConnection(m_sqlConn);
                else if (m_connectStr != null) {
                    log("connecting...");
                    m_repConn = new RepositoryConnection(m_connectStr);
                }
                if (! m_autocommit) {
                    m_repConn.openActivity();
                    m_fOpenActivityBeforeStart = true;
                }
            } catch (CWException e) { 
                // A connect failure only sets -1 when no earlier failure code was recorded, then
                // wraps the error in an AbortException.
                if (m_ret_code == 0) m_ret_code = -1;
                throw new AbortException(sc_errorDuringConnect, null, null, null, e); 
            }
        }
        return m_repConn;
    }
    
    /**
     * Sets the name for the active workarea. After the active workarea has
     * been changed the getWorkarea() method returns the long id
     * for the new active workarea.
     * <p>
     * @param name the name for the new active workarea. 
     */
    public void setWorkarea(String name) throws CWException{
        // A new lookup runs only when there is no active workarea or the name differs.
        if (m_workarea == null || (m_workarea != null && !m_workarea.getName().equals(name)))
            resetWorkarea(name, null);
    }

    /**
     * Sets the long id for the active workarea. After the active workarea has
     * been changed the getWorkarea() method returns the long id
     * for the new active workarea.
     * <p>
     * @param gid the long id for the new active workarea. 
     */
    public void setWorkarea(GID gid) throws CWException{
        // Compares against the workarea id (getIRID), and looks it up again only when it differs.
        if (m_workarea == null || (m_workarea != null && !m_workarea.getId().getIRID().equals(gid)))
            resetWorkarea(null, gid);
    }

    /**
     * Sets the active workarea. After the active workarea has
     * been changed the getWorkarea() method returns the long id
     * for the new active workarea.
     * <p>
     * @param aWorkarea The IdentifiedItem for the new active workarea. 
     */
    public void setWorkarea(IdentifiedItem aWorkarea) throws CWException{
        // The field is assigned before the service call, so it keeps the new workarea even when
        // the AbortException below is thrown.
        m_workarea = aWorkarea;
        // Also make it the context workarea of the repository connection.
        try{
            WorkareaService wa_serv = new WorkareaService(getConnection());
            wa_serv.setContextWorkarea(aWorkarea.getName());            
		}catch(CWException cwe){
            throw new AbortException(sc_workareaSetError,
                new String[]{aWorkarea.getName()}, null, null, cwe);
		} 
    }

    /**
     * Resets the active workarea to another
     * <p>
     * @param aWorkareaName Name of the active workarea
     * @param aWorkareaIRID Icp long id of the WORKAREA$ record associated with the active workarea
     */
    private void resetWorkarea(String aWorkareaName, GID aWorkareaIRID)throws CWException{
    	RepositoryCursor cur = null;
        // When both a name and an id are given, the item is built without a query and stored
        // directly, so the connection's context workarea is not set.
        if (aWorkareaName != null && aWorkareaIRID != null) 
            m_workarea = new IdentifiedItem(aWorkareaName, new RID(aWorkareaIRID, GID.referenceGIDNull()));
        else if (aWorkareaName != null) {
            try {
                cur = new RepositoryCursor(getConnection());
                    // Single quotes are doubled, so a name like a'b becomes the SQL literal
                    // 'a''b'.
                    String sql = "Select irid from I$sdd_workareas where name='"+ aWorkareaName.replace("'", "''") + "'";
                    cur.doQuery(sql);
                // If no row matches, the active workarea is left unchanged and no error is raised;
                // the same holds in the id branch below.
                if (cur.fetch()) 
                    setWorkarea(new IdentifiedItem(aWorkareaName, new RID(cur.getQueryGID(1), GID.referenceGIDNull())));
                } catch (CWException e) { 
                    throw new AbortException(sc_workareaNotFound, new String[]{aWorkareaName}, null, null, e);
                } finally { if (cur != null) cur.close(); }
            }
        else if (aWorkareaIRID != null)
            try {
                cur = new RepositoryCursor(getConnection());
                // The id goes in as a bind value, with RMOK passed as the third doQuery argument.
                String sql = "Select name from I$sdd_workareas where irid = ?";
                Vector binds = new Vector(); 
                binds.addElement(aWorkareaIRID);
                cur.doQuery(sql, binds, RMOK);
                if (cur.fetch())
                    setWorkarea(new IdentifiedItem(cur.getQueryString(1), new RID(aWorkareaIRID, GID.referenceGIDNull())));
            } catch (CWException e) { 
                throw new AbortException(sc_workareaNotFound, new String[]{aWorkareaIRID.toString()}, null, null, e); 
            } finally { if (cur != null) cur.close(); }
    }

    public GID getWorkarea() { 
        // Returns the reference null GID when no workarea has been set.
        GID workareaAsGID = GID.referenceGIDNull();
    	if (m_workarea != null) workareaAsGID = m_workarea.getId().getIRID();
        return workareaAsGID;
    }
    
    /**
     * Records -1 or -2 depending on whether the import has started. In continue-on-error mode,
     * ordinary errors are logged and the method returns. AbortExceptions are always thrown. When
     * not continuing, every error is wrapped in a new AbortException, including one that already
     * is an AbortException.
     */
    void handleError(CWException e) throws CWException {
        if (importStarted)
            m_ret_code = -2;
        else 
            m_ret_code = -1;
        if (isContinueOnErr() && !(e instanceof AbortException))
            log(e);
        if (!isContinueOnErr())
            e = new AbortException(e);
        
        if (e instanceof AbortException) throw e;
    }
    
    /**
     * Also marks the run as failed, and logs a fixed message instead if getMessage itself throws.
     */
    public void log(CWException t) {
        if (importStarted)
            m_ret_code = -2;
        else 
            m_ret_code = -1;
        
        try {
            log(t.getMessage());
        } catch (Throwable tt) {
            log("an error with no message has occurred.");
        }
    }

    public void log(String t) {
        // Does nothing for null text or when no log writer is set. A failure while writing falls
        // back to standard output.
        if (t != null && m_log != null) {
            try { m_log.println(t); }
            catch (Exception e) { System.out.println("unable to log."); }
        }
    }
    public void logNoNewline(String t) {
        if (t != null && m_log != null) {
            try { m_log.print(t); }
            catch (Exception e) { System.out.println("unable to log."); }
        }
    }

    public int getReturnCode() {
        // Example: with no failure and 12 dependencies it returns 12. After a failure during the
        // import it returns -2 whatever the count.
        return m_ret_code < 0 ? m_ret_code : m_numDependencies;
    }
    
    public void setReturnCode(int aValue) {
        m_ret_code = aValue;
    }

    public int getNumberOfDependencies() {
        return m_numDependencies;
    }

    public void setNumberOfDependencies(int aValue) {
        m_numDependencies = aValue;
    }

    public int getExecuteBatchSize() {		
        if (m_executeBatchSize == null) {
            loadExecuteBatchSize();
        }
        return m_executeBatchSize.intValue();
    }
    /**
     * Only data type 1 is read as an Integer value. Any other type gives a batch size of 1. Any
     * failure, such as a missing setting or a failed cast, also gives 1 and logs a
     * failed-to-find-setting message. Any CWException from ImporterException.raise is caught and
     * only its message is logged. The second parameter matches the fallback value used.
     */
    void loadExecuteBatchSize() {
		String[] errParams;
        try {
            CWSettings settings = new CWSettings();
            settings.setContext("repcom61");
            CWILeaf leaf = (CWILeaf)settings.readObjectFromContainer("DEPIMP_BATCH_SIZE");
            if (leaf.getDataType() == 1) { 
                m_executeBatchSize = (Integer)leaf.getValue();
            } else {
                m_executeBatchSize = new Integer(1); 
            }
        } catch (Throwable tt) {
            m_executeBatchSize = new Integer(1); 
            try {
                errParams = new String[2];
                errParams[0] = "Software.Oracle.repcom61.DEPIMP_BATCH_SIZE";
                errParams[1] = "1";
                ImporterException.raise(sc_failedToFindSetting,
                    errParams, null, null);
            } catch (CWException e) { log(e.getMessage()); }
        }
    }
    
    /**
     * Whether the dependency XML should be validated; read lazily from the settings.
     */
    public boolean getValidateXML() {
        if (m_validateXML == null) loadValidateXML();
        return m_validateXML.booleanValue();
    }
    /**
     * Defaults to false. It becomes true only when the setting has data type 2 and its value is
     * "Y" in any case. A failed read keeps false and logs the missing setting, as the batch-size
     * loader does.
     */
    void loadValidateXML() {
        m_validateXML = Boolean.FALSE;
        try {
            CWSettings settings = new CWSettings();
            settings.setContext("repcom61");
            CWILeaf leaf = (CWILeaf)settings.readObjectFromContainer("DEPIMP_VALIDATE_XML");
            if (leaf.getDataType() == 2) { 
                Object v = leaf.getValue();
                if ("Y".equalsIgnoreCase((String)v)) m_validateXML = Boolean.TRUE;
            }
        } catch (Throwable t) {
            try {
                String[] errParams = new String[2];
                errParams[0] = "Software.Oracle.repcom61.DEPIMP_VALIDATE_XML";
                errParams[1] = "N";
                ImporterException.raise(sc_failedToFindSetting,
                    errParams, null, null);
            } catch (CWException cwe) { log(cwe.getMessage()); }
        }
    }

    void startImport() throws CWException {
        // importStarted is set first, so later handleError and log calls record -2. A connection
        // failure here still records -1 through getConnection.
        importStarted = true;
        
    	getConnection();
        // Each cache is created once and reused until endImport or setConnection drops it.
        // DependenciesCache relies on getConnection above having set m_repConn.
        if (m_rmcache == null)
    		m_rmcache = new RMCache(this);
        
        // cache for dependencies
        if (m_depcache == null)
    		m_depcache = new DependenciesCache(m_repConn);
    }
    /**
     * Closes cached statements, drops both caches and closes the import-wide activity. The finally
     * block then closes the connection only when it was opened from a connect string, leaving
     * connections handed in open. If closeActivity throws, importStarted stays true.
     */
    public void endImport() throws CWException {
        if (m_depcache != null) m_depcache.closeAllStatement();
        m_depcache = null;
        m_rmcache = null;
        if (m_repConn != null) try {
            if (m_fOpenActivityBeforeStart) {
                m_fOpenActivityBeforeStart = false;
                m_repConn.closeActivity();
            }
        } finally {
            if (m_connectStr != null) {
                m_repConn.close();
                m_repConn = null;
            }
        }
        importStarted = false;
    }
    /**
     * In autocommit mode each block runs in its own activity. Otherwise the block relies on the
     * import-wide activity from getConnection.
     */
    void startImportBlock() throws CWException {
        m_fActivityOpended4Block = false;
        if (m_autocommit) {
            m_repConn.openActivity();
            m_fActivityOpended4Block = true;
        }
    }
    void endImportBlock() throws CWException {
        if (m_depcache != null) {
            // Writes the statements pending in the dependencies cache. If that fails, the block's
            // activity is aborted before the error is rethrown, so the block's changes are not
            // closed in with the activity.
            try { m_depcache.flushAllStatement(); }
            catch(CWException cwex) {
                if (m_fActivityOpended4Block) {
                    m_fActivityOpended4Block = false;
                    m_repConn.abortActivity();
                }
                throw cwex; // rethrow
            }
        }
        if (m_fActivityOpended4Block) {
            m_fActivityOpended4Block = false;
            m_repConn.closeActivity();
        }
    }
    
    /**
     * Both methods always return true.
     */
    public boolean isSelectOnly4DependenctTypes() { return true; }
    public boolean isSelectOnly4NameDomain() { return true; }
    public GID getRMTypeID(String rm_name)
    throws CWException
    {
        // Returns null before startImport or after endImport, when the configuration cache does
        // not exist.
        return (m_rmcache != null) ? m_rmcache.getRMTypeID(rm_name) : null;
    }
    public String getRMTypeShortName(String rm_name)
    throws CWException
    {
        return (m_rmcache != null) ? m_rmcache.getRMTypeShortName(rm_name) : null;
    }
    public DependenciesCache getDependenciesCache() {
        return m_depcache;
    }
    
    /**
     * Drops the caches without closing statements, so the next startImport builds fresh ones.
     */
    private void resetCache() {
        m_rmcache = null;
        m_depcache = null;
    }
    
}
