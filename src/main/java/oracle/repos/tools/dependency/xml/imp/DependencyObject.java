/*
 * Base class for repository records written during import: it keeps column values in a property
 * table keyed by upper-cased name and marks some columns as the unique key. write looks up rows
 * matching that key. Depending on the subclass hooks and the match count, it then reads the row
 * back, updates it or inserts a new one. In every path that does not raise, it copies the stored
 * row's properties back into this object.
 */
package oracle.repos.tools.dependency.xml.imp;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import oracle.repos.services.GID;
import oracle.repos.services.RDate;
import oracle.repos.services.connection.DataElementList;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.services.connection.RepositoryQueryObject;
import oracle.repos.services.data.DataElement;
import oracle.repos.tools.cws.alert.CWException;

public
abstract
class DependencyObject
implements ImporterExceptionConst
{
	/**
	 * Hashtable cannot hold null values, so a null property is stored as one of the sentinels
	 * below and mapped back to null by getProperty.
	 */
	private Hashtable m_props = new Hashtable(7);
    /**
     * Names of the columns that form the WHERE clause in makeWhere4Select; the stored value is
     * only a marker.
     */
    private Hashtable m_uniqueprops = new Hashtable(7);
     
    /**
     * Sentinels are compared by identity in getProperty, so only these instances read as null; an
     * ordinary value equal to one of them stays non-null.
     */
    protected static final String nullString = new String();
    protected static final GID nullGID = new GID(0);
    protected static final RDate nullRDate = new RDate(0L);
    protected static final Object nullObject = new Object();
    static {
    	nullGID.setNull();
    	nullRDate.setNull();
    }
     
    protected abstract String getRMTypeName();
    protected abstract boolean isSelectOnly(Context context);
    protected abstract boolean shouldUpdateOnExist(Context context, DataElement el);

    protected
    void copyFrom(DependencyObject src)
    {
    	// The tables themselves are shared, not copied, so later setProperty calls on either
    	// object are seen by both.
    	m_props = src.m_props;
    	m_uniqueprops = src.m_uniqueprops;
    }
    
    public
    Object getProperty(String name)
    {
    	Object obj = m_props.get(name.toUpperCase());
    	if(obj == nullString || obj == nullRDate || obj == nullGID || obj == nullObject)
    		obj = null;
    	return obj;
    }
    
    public
    Object getProperty4jdbc(String name)
    {
    	return m_props.get(name.toUpperCase());
    }
        
    protected
    void setProperty(String name, Object value, boolean partOfUnique)
    {
        setProperty(name, value);

        if(partOfUnique)
            m_uniqueprops.put(name.toUpperCase(), Boolean.TRUE);
        else
            m_uniqueprops.remove(name.toUpperCase());
    }

    private
    void setProperty(String name, Object value)
    {
       name = name.toUpperCase();
    	if(value != null)
            m_props.put(name, value);
        else {
            // The sentinel is picked from the type of the previous value, so a GID column set to
            // null still holds a GID; getProperty4jdbc returns that sentinel unchanged.
            Object oldVal = m_props.get(name);
            if(oldVal == null)
            	m_props.put(name, nullObject);
            else if(oldVal instanceof String)
                m_props.put(name, nullString);
            else if(oldVal instanceof GID)
                m_props.put(name, nullGID);
            else if(oldVal instanceof RDate)
                m_props.put(name, nullRDate);
            else
                m_props.put(name, nullObject);
        }
    }

    public
    void write(Context context)
    throws CWException
    {
    	DataElementList list = selectIntoDataElementList(context);

        int sz = list.size();
        if(isSelectOnly(context)) { // does not update this object
            // raise always throws, so elementAt(0) is reached only with at least one row; when
            // there are several rows, the first one is used.
            if(sz <= 0)
                ImporterException.raise(sc_writeDependency, null, null, null); 
            select(context, list.elementAt(0));
        }
        else if(sz == 1) {
            DataElement el = list.elementAt(0);
            if(shouldUpdateOnExist(context, el))
                update(context, el);
            else
                select(context, el);
        }
        else if(sz == 0)
            insert(context);
        else {
			ImporterException.raise(sc_moreThanOneMatchingType,
					                new String[] {
					                  getRMTypeName()
					                },
					                null, null);
        }
    }

    protected
    DataElementList selectIntoDataElementList(Context context)
    throws CWException
    {
        String rmtype = null;
        RepositoryQueryObject cur = null;
        DataElementList list = null;
        try {
            rmtype = getRMTypeName();
            RepositoryConnection conn = context.getConnection();
            cur = new RepositoryQueryObject(conn);
		                          	            
            Vector bind = new Vector();
            // bind is filled in the same order as the ? markers in the returned clause.
            String sql = makeWhere4Select(bind);
            
            list = cur.createFromQuery(rmtype, false, sql, bind);
        }
        catch(CWException e) {
            throw new AbortException(e);
        }
        finally {
            if(cur != null)
                cur.close();
        }
        return list;
    }

 	protected
 	void select(Context context, DataElement el)
 	throws CWException
 	{
 		Properties ps = el.getProperties();
 		Enumeration pk = ps.keys();
 		while(pk.hasMoreElements()) {
 			String pname = (String) pk.nextElement();
 			// Uses the private setProperty, so the unique-key markers stay as they were.
 			setProperty(pname, ps.get(pname));
 		}
 	}


 	protected
 	void update(Context context, DataElement repel)
 	throws CWException
 	{
 		DataElement el = makeDataElement(context);
 		
 		Object val_irid       = repel.getProperty("IRID");
 		Object val_ivid       = repel.getProperty("IVID");

 		// The IRID and IVID of the matched row overwrite this object's values, so the update is
 		// applied to that row.
 		if(val_irid != null)
 			el.setProperty("IRID", val_irid);
 			
 		if(val_ivid != null)
 			el.setProperty("IVID", val_ivid);
 			
        el.update();

        select(context, el);
 	}

 	protected
 	void insert(Context context)
 	throws CWException
 	{
 		DataElement el = makeDataElement(context);

 		// These are raw table values: only a property that was never set counts as missing here,
 		// while one set to null holds a sentinel and is passed on as is.
 		Object val_irid       = m_props.get("IRID");
 		Object val_ivid       = m_props.get("IVID");
 		
 		Vector allpropNames = el.getMetaDataElement().getPropertyNames();
 		boolean meta_irid = allpropNames.contains("IRID");
 		boolean meta_ivid = allpropNames.contains("IVID");
 		RepositoryConnection conn = context.getConnection();
 		// A new IRID comes from the connection and IVID defaults to GID(1), but only when the
 		// record type has those columns.
 		if(val_irid == null && meta_irid)
 		    el.setProperty("IRID", conn.getNewIdValue());
 		if(val_ivid == null && meta_ivid)
 		    el.setProperty("IVID", new GID(1));
 		
 		el.create();
        select(context, el);
 	}


    private
    DataElement makeDataElement(Context context)
    throws CWException
    {
        DataElement el = new DataElement(context.getConnection(), getRMTypeName());
        
        Enumeration key = m_props.keys();
        while(key.hasMoreElements()) {
            String col = (String)key.nextElement();
            Object val = m_props.get(col);
            el.setProperty(col, val);
        }
        
        return el;
    }


    private
    String makeWhere4Select(Vector bind)
    {
        String sql = "where ";
        int nvar = 1;
        Enumeration key = m_uniqueprops.keys();

        // For example, unique IRID set to g and NAME set to null gives "where IRID=? and NAME is
        // null" with bind [g]; the column order follows the Hashtable and is not fixed. With no
        // unique columns, the result is just "where ".
        while( key.hasMoreElements() )  {
            String colname = (String)key.nextElement();
            if(nvar > 1)
            	sql = sql+" and ";
            	
            Object val = getProperty(colname);	
            if(val == null)
                sql = sql+colname+" is null";
            else {
                sql = sql+colname+"=?";
                bind.addElement(m_props.get(colname));
            }
            nvar++;
        }
        
        return sql;
    }
}
