/*
 Stand-in for the repository services' DataElement: one element (a row of its type's
 view) of the stand-in repository, with its properties and extension properties (extra
 query columns and attached objects). create() and update() write it into its type's
 view. Its owning container is a folder it is a member of with OWNERSHIP_FLAG 'Y'.
 Elements are equal when they are the same version (IRID, IVID) of the same type.
*/
package oracle.repos.services.data;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Objects;
import java.util.Properties;
import java.util.Vector;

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
    private RID                         m_container;
    private Vector<RID>                 m_containerLinks = new Vector<RID>();
    private boolean                     m_inWorkArea = true;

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

    /** Sets the property and writes it into the element's row */
    public void setPropertyGID(String aName, GID aValue) throws CWException
    {
        setProperty(aName, aValue);
        update();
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

    /** The values of the type's descriptor properties joined by dots, or else the type's name and the IRID */
    public String getDescriptor() throws CWException
    {
        StringBuffer descriptor = new StringBuffer();
        for (PropertyDefinition each : m_type.getDescriptorDefinitions()) {
            Object value = getProperty(each.getName());
            if (value != null)
                descriptor.append(descriptor.length() > 0 ? "." : "").append(value);
        }
        return descriptor.length() > 0 ? descriptor.toString() : m_type.getNlsName() + " " + getPropertyGID("IRID");
    }

    public boolean isPrimaryAccessElement() throws CWException
    {
        return m_type.isPrimaryAccessElement();
    }

    public boolean isSecondaryAccessElement() throws CWException
    {
        return m_type.isSecondaryAccessElement();
    }

    /** Whether the object version is checked in (I$SDD_OBJECT_VERSIONS.CHECKED_IN) */
    public boolean isCheckedIn() throws CWException
    {
        RepositoryCursor cursor = new RepositoryCursor(m_connection);
        try {
            Vector<Object> binds = new Vector<Object>();
            binds.addElement(getPropertyGID("IVID"));
            cursor.doQuery("SELECT CHECKED_IN FROM I$SDD_OBJECT_VERSIONS WHERE IVID = ?", binds, true);
            return cursor.fetch() && "Y".equals(cursor.getQueryString(1));
        }
        finally {
            cursor.close();
        }
    }

    /** Whether the element was read from the context workarea (not from the versions outside it) */
    public boolean wasQueriedFromCurrentWorkArea() throws CWException
    {
        return m_inWorkArea;
    }

    /** Records where the element was read from, for the stand-in's own classes */
    public void setQueriedFromCurrentWorkArea(boolean anInWorkArea)
    {
        m_inWorkArea = anInWorkArea;
    }

    /** Takes the properties and extension properties of a fresh copy, for the stand-in's own classes */
    public void refreshFrom(DataElement aCopy)
    {
        m_properties = aCopy.m_properties;
        m_extensions.putAll(aCopy.m_extensions);
        m_inWorkArea = aCopy.m_inWorkArea;
    }

    /**
     * The owning container: the one recorded by setContainer, or else the folder that owns
     * the element in the context workarea or, outside it, the latest folder version that does.
     * Null when there is none.
     */
    public RID getContainer(RepositoryConnection aConnection, boolean anOutsideWorkArea) throws CWException
    {
        if (m_container != null)
            return m_container;
        RepositoryCursor cursor = new RepositoryCursor(aConnection);
        try {
            Vector<Object> binds = new Vector<Object>();
            binds.addElement(getPropertyGID("IRID"));
            if (anOutsideWorkArea)
                cursor.doQuery("SELECT f.IRID, f.IVID FROM I$SDD_FOLDER_MEMBERS m, I$SDD_OBJECT_VERSIONS f"
                    + " WHERE m.MEMBER_OBJECT = ? AND m.OWNERSHIP_FLAG = 'Y' AND f.IVID = m.PARENT_IVID"
                    + " ORDER BY f.IVID DESC", binds, true);
            else
                cursor.doQuery("SELECT f.IRID, f.IVID FROM SDD_FOLDER_MEMBERS m, SDD_OBJECT_VERSIONS f"
                    + " WHERE m.MEMBER_OBJECT = ? AND m.OWNERSHIP_FLAG = 'Y' AND f.IRID = m.FOLDER_REFERENCE",
                    binds, true);
            return cursor.fetch() ? new RID(cursor.getQueryGID(1), cursor.getQueryGID(2)) : null;
        }
        finally {
            cursor.close();
        }
    }

    public void setContainer(RID aContainer) throws CWException
    {
        m_container = aContainer;
    }

    /** Records a container the element is a member of without being owned by it */
    public void addContainerLink(RID aContainer) throws CWException
    {
        m_containerLinks.addElement(aContainer);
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

    public boolean equals(Object anObject)
    {
        return anObject instanceof DataElement && ((DataElement) anObject).m_type.equals(m_type)
            && ((DataElement) anObject).getId().equals(getId());
    }

    public int hashCode()
    {
        return Objects.hash(m_type, getId());
    }

    public String toString()
    {
        return m_type.getName() + getId();
    }
}
