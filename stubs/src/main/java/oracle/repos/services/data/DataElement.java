/*
 Stand-in for the repository services' DataElement: one element (a row of its type's
 view) of the stand-in repository, with its properties and extension properties.
 create() and update() write it into its type's view.
*/
package oracle.repos.services.data;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import oracle.repos.services.GID;
import oracle.repos.services.RID;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.services.connection.RepositoryCursor;
import oracle.repos.tools.cws.alert.CWException;

public class DataElement
{
    private RepositoryConnection        m_connection;
    private MetaDataElement             m_type;
    private Hashtable<String, Object>   m_properties = new Hashtable<String, Object>();
    private Hashtable<String, Object>   m_extensions = new Hashtable<String, Object>();

    public DataElement(RepositoryConnection aConnection, String aTypeName) throws CWException
    {
        m_connection = aConnection;
        m_type       = MetaDataElement.forName(aConnection, aTypeName);
    }

    public MetaDataElement getMetaDataElement()
    {
        return m_type;
    }

    public RID getId()
    {
        return new RID(getPropertyGID("IRID"), getPropertyGID("IVID"));
    }

    public void setProperty(String aName, Object aValue) throws CWException
    {
        if (aValue == null || (aValue instanceof GID && ((GID) aValue).isNull()))
            m_properties.remove(aName.toUpperCase());
        else
            m_properties.put(aName.toUpperCase(), aValue);
    }

    public Object getProperty(String aName) throws CWException
    {
        return m_properties.get(aName.toUpperCase());
    }

    public String getPropertyString(String aName) throws CWException
    {
        Object value = getProperty(aName);
        return value == null ? null : value.toString();
    }

    public GID getPropertyGID(String aName) throws CWException
    {
        return (GID) getProperty(aName);
    }

    public Properties getProperties() throws CWException
    {
        Properties properties = new Properties();
        properties.putAll(m_properties);
        return properties;
    }

    public Object getExtensionProperty(String aName)
    {
        return m_extensions.get(aName);
    }

    public void setExtensionObject(String aName, Object anObject)
    {
        m_extensions.put(aName, anObject);
    }

    /** Inserts the element into its type's view */
    public void create() throws CWException
    {
        StringBuffer columns = new StringBuffer(), values = new StringBuffer();
        RepositoryCursor cursor = new RepositoryCursor(m_connection);
        int position = 0;
        for (Enumeration<String> e = m_properties.keys(); e.hasMoreElements(); ) {
            String name = e.nextElement();
            columns.append(position == 0 ? "" : ", ").append(name);
            values.append(position == 0 ? "?" : ", ?");
            cursor.addInputBind(++position, m_properties.get(name));
        }
        try {
            cursor.doDispatch("INSERT INTO " + m_type.buildViewName() + " (" + columns + ") VALUES (" + values + ")");
        }
        finally {
            cursor.close();
        }
    }

    /** Writes the element's properties over its row (found by IRID and IVID) */
    public void update() throws CWException
    {
        StringBuffer sets = new StringBuffer();
        RepositoryCursor cursor = new RepositoryCursor(m_connection);
        int position = 0;
        for (Enumeration<String> e = m_properties.keys(); e.hasMoreElements(); ) {
            String name = e.nextElement();
            if (name.equals("IRID") || name.equals("IVID"))
                continue;
            sets.append(position == 0 ? "" : ", ").append(name).append(" = ?");
            cursor.addInputBind(++position, m_properties.get(name));
        }
        cursor.addInputBind(++position, getPropertyGID("IRID"));
        cursor.addInputBind(++position, getPropertyGID("IVID"));
        try {
            cursor.doDispatch("UPDATE " + m_type.buildViewName() + " SET " + sets + " WHERE IRID = ? AND IVID = ?");
        }
        finally {
            cursor.close();
        }
    }
}
