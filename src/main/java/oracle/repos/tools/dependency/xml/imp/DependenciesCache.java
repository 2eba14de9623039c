/*
 * Holds the lookup tables for one import: dependency types and global name domains read from the
 * repository in the constructor, plus prepared statements that callers register by name. Types are
 * keyed by TYPE, or by TYPE and SUBTYPE joined with a newline, so getType must build its key the
 * same way putType does. Name domains are keyed by NAME. Registered statements are later sent with
 * flushAllStatement or closed with closeAllStatement, and both try every statement before
 * reporting the first failure.
 */
package oracle.repos.tools.dependency.xml.imp;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;

import oracle.jdbc.driver.OraclePreparedStatement;
import oracle.repos.services.GID;
import oracle.repos.services.ReposServiceException;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.services.connection.RepositoryCursor;
import oracle.repos.tools.cws.alert.CWException;

public
class DependenciesCache {

    /**
     * Dependency types, keyed as described in getType, filled by initType at construction and
     * afterwards by putType.
     */
    private BasicCache  m_types = new BasicCache(500);
    private BasicCache  m_nameDomains = new BasicCache(500);
    private BasicCache  m_statement   = new BasicCache(17);
    
    
    /**
     * Both tables are read here, so the connection must already be usable; a CWException from
     * either query propagates and no cache is built.
     */
    DependenciesCache(RepositoryConnection repConn)
    throws CWException
    {
    	initType(repConn);
    	initGlobalNameDomain(repConn);
    }
    
    void initType(RepositoryConnection repConn)
    throws CWException
    {
    	String sql = "select irid, type, subtype from sdd_dependency_types";
    	
    	RepositoryCursor cur   = null;
    	try {
    		cur = new RepositoryCursor(repConn);
			cur.doQuery(sql);
			
			// ct is incremented after each row has been stored and is then compared with maxct, so
			// the loop stops once the 501st row is put: with 600 rows, rows 1 to 501 are cached.
			int ct = 0;
			int maxct = 500;
			while(cur.fetch()) {
				GID irid = (GID) cur.getQueryData(1);
				String type = (String)cur.getQueryData(2);
				String subtype = (String)cur.getQueryData(3);
				
				SDD_DependencyType dt = new SDD_DependencyType(type, subtype);
				dt.setProperty("IRID", irid, true);
				putType(dt);
				
				if(++ct > maxct)
					break;
			}
		}
		finally {
			// The cursor is closed even when doQuery or fetch throws.
			if(cur != null)
				cur.close();
		}
    }

    void initGlobalNameDomain(RepositoryConnection repConn)
    throws CWException
    {
    	String sql = "select irid, name from sdd_global_name_domains";
    	
    	RepositoryCursor cur   = null;
    	try {
    		cur = new RepositoryCursor(repConn);
			cur.doQuery(sql);
			
			int ct = 0;
			int maxct = 500;
			while(cur.fetch()) {
				GID irid = (GID) cur.getQueryData(1);
				String name = (String)cur.getQueryData(2);
				
				SDD_GlobalNameDomain dt = new SDD_GlobalNameDomain(name);
				dt.setProperty("IRID", irid, true);
				putGlobalNameDomain(dt);
				// Same cap as initType, so at most 501 domains are read.
				if(++ct > maxct)
					break;
			}
		}
		finally {
			if(cur != null)
				cur.close();
		}
    }

    public
    SDD_DependencyType getType(String type, String subtype)
    {
    	SDD_DependencyType ret = null;
    	if(type != null) {
	        if(subtype != null) {
	        	// For example, type A with subtype B becomes the key "A\nB"; a null subtype leaves
	        	// the plain type as the key, and a null type returns null without a lookup.
	        	type = type+"\n"+subtype;
	        }
	
	        ret = (SDD_DependencyType) m_types.get(type);
    	}
        
        return ret;
    }

    public    
    void putType(SDD_DependencyType dt)
    {
    	String type    = (String)dt.getProperty("TYPE");
    	String subtype = (String)dt.getProperty("SUBTYPE");
    	// Keys are built exactly as in getType; an entry whose TYPE is null is not stored.
    	if(type != null) {
	    	if(subtype != null) {
	    		m_types.put(type+"\n"+subtype, dt);
	    	}
	    	else {
	    		m_types.put(type, dt);
	    	}
    	}
    }
    
    
    public
    SDD_GlobalNameDomain getGlobalNameDomain(String domain)
    {
    	return (domain != null) ? (SDD_GlobalNameDomain) m_nameDomains.get(domain) : null;
    }

    public    
    void putGlobalNameDomain(SDD_GlobalNameDomain dt)
    {	// if duplicate name, the later one overwrite the older one
    	if(dt != null) {
	    	String name    = (String)dt.getProperty("NAME");
	    	if(name != null) {
	    		m_nameDomains.put(name, dt);
	    	}
    	}
    }
    
    
    public
    PreparedStatement getStatement(String name)
    {
    	return (name != null) ? (PreparedStatement) m_statement.get(name) : null;
    }

    public
    void putStatement(String name, PreparedStatement dt)
    {
     	// A null name or a null statement is ignored rather than stored.
     	if(dt != null && name != null)
    		m_statement.put(name, dt);
    }
    
    public
    void closeAllStatement()
    throws CWException
    {
    	ReposServiceException exception = null;
    	// Every statement gets a close attempt; only the first SQLException is kept, wrapped and
    	// thrown after the loop, so later failures are dropped.
    	Enumeration e = m_statement.elements();
    	while(e.hasMoreElements()) {
    		try {
    		Statement stat = (Statement)e.nextElement();
    		stat.close();
    		}
    		catch(SQLException ee) {
    			if(exception == null)
    				exception = new ReposServiceException(this, ee);
    		}
    	}
    	
    	if(exception != null)
    		throw exception;
    }
    
    public
    void flushAllStatement()
    throws CWException
    {
    	ReposServiceException exception = null;
    	Enumeration e = m_statement.elements();
    	while(e.hasMoreElements()) {
    		try {
	    		Statement stat = (Statement)e.nextElement();
	    		// Only Oracle prepared statements are flushed; sendBatch sends the rows queued by
	    		// their update batching, and other statements are passed over.
	    		if(stat instanceof OraclePreparedStatement) {
		    		OraclePreparedStatement ora_stat = (OraclePreparedStatement)stat;
		    		ora_stat.sendBatch();
	    		}
    		}
    		catch(SQLException ee) {
    			if(exception == null)
    				exception = new ReposServiceException(this, ee);
    		}
    	}
    	
    	if(exception != null)
    		throw exception;
    }

}
