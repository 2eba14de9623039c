/*
 Stand-in for the repository services' MetaDataElement: an element type of the stand-in
 repository's metamodel, a row of RM_ELEMENT_TYPES (with its NLS names from
 RM_ELEMENT_TYPE_EXTENSIONS). Its view holds its elements; the view's columns are its
 properties, their display names made from the column names. SUPERTYPES gives the type
 hierarchy, ACCESS_KIND whether its elements are primary (P) or secondary (S) access
 elements, DESCRIPTOR the properties that name an element (default NAME). Its icon is a
 blank placeholder.
*/
package oracle.repos.services.data;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;
import java.util.WeakHashMap;

import oracle.repos.services.GID;
import oracle.repos.services.ReposServiceException;
import oracle.repos.services.connection.PropertyDefinitionList;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.services.connection.RepositoryCursor;
import oracle.repos.tools.cws.alert.CWException;

public class MetaDataElement
{
    private static final Map<RepositoryConnection, Hashtable<Object, MetaDataElement>> s_types =
        new WeakHashMap<RepositoryConnection, Hashtable<Object, MetaDataElement>>();

    private static final Image s_icon = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);

    private RepositoryConnection    m_connection;
    private GID                     m_id;
    private String                  m_name;
    private String                  m_product;
    private String                  m_viewName;
    private String                  m_nlsName;
    private String                  m_nlsPluralName;
    private GID                     m_supertype;
    private String                  m_accessKind;
    private String                  m_descriptor;
    private Vector                  m_propertyNames;

    private MetaDataElement(RepositoryConnection aConnection)
    {
        m_connection = aConnection;
    }

    /** The type of the given name (a String) or id (a GID) on the connection */
    public static MetaDataElement forName(RepositoryConnection aConnection, Object aNameOrId) throws CWException
    {
        Hashtable<Object, MetaDataElement> types;
        synchronized (s_types) {
            types = s_types.computeIfAbsent(aConnection, c -> new Hashtable<Object, MetaDataElement>());
        }
        MetaDataElement type = types.get(aNameOrId);
        if (type == null) {
            RepositoryCursor cursor = new RepositoryCursor(aConnection);
            try {
                Vector<Object> binds = new Vector<Object>();
                binds.addElement(aNameOrId);
                cursor.doQuery("SELECT t.ID, t.NAME, t.PRODUCT, t.VIEW_NAME, e.NLS_NAME, e.NLS_PLURAL_NAME,"
                    + " t.SUPERTYPES, t.ACCESS_KIND, t.DESCRIPTOR"
                    + " FROM RM_ELEMENT_TYPES t LEFT JOIN RM_ELEMENT_TYPE_EXTENSIONS e ON e.FOR_TYPE = t.ID"
                    + " WHERE " + (aNameOrId instanceof GID ? "t.ID" : "t.NAME") + " = ?", binds, true);
                if (!cursor.fetch())
                    throw new ReposServiceException(aConnection, new SQLException("no element type " + aNameOrId));
                type = new MetaDataElement(aConnection);
                type.m_id            = cursor.getQueryGID(1);
                type.m_name          = cursor.getQueryString(2);
                type.m_product       = cursor.getQueryString(3);
                type.m_viewName      = cursor.getQueryString(4);
                type.m_nlsName       = cursor.getQueryString(5);
                type.m_nlsPluralName = cursor.getQueryString(6);
                type.m_supertype     = cursor.getQueryGID(7);
                type.m_accessKind    = cursor.getQueryString(8);
                type.m_descriptor    = cursor.getQueryString(9);
            }
            finally {
                cursor.close();
            }
            types.put(type.m_id, type);
            types.put(type.m_name, type);
        }
        return type;
    }

    public GID getId()                  { return m_id; }
    public String getName()             { return m_name; }
    public String getProduct()          { return m_product; }
    public String getNlsName()          { return m_nlsName; }
    public String getNlsPluralName()    { return m_nlsPluralName; }
    public String buildViewName()       { return m_viewName; }
    public Image gimmage()              { return s_icon; }

    public boolean isPrimaryAccessElement() throws CWException
    {
        return "P".equals(m_accessKind);
    }

    public boolean isSecondaryAccessElement() throws CWException
    {
        return "S".equals(m_accessKind);
    }

    /** Whether this type or one of its supertypes has the name */
    public boolean isTypeOrSuperType(String aName) throws CWException
    {
        for (MetaDataElement type = this; ; type = forName(m_connection, type.m_supertype)) {
            if (type.m_name.equals(aName))
                return true;
            if (type.m_supertype.isNull())
                return false;
        }
    }

    public boolean isContainerElement() throws ReposServiceException
    {
        return isTypeOrSuperType("CONTAINER_ELEMENT");
    }

    /** The names of all the types below this one */
    public Vector getAllSubtypes() throws CWException
    {
        Vector names = new Vector();
        RepositoryCursor cursor = new RepositoryCursor(m_connection);
        try {
            Vector<Object> binds = new Vector<Object>();
            binds.addElement(m_id);
            cursor.doQuery("SELECT NAME FROM RM_ELEMENT_TYPES WHERE SUPERTYPES = ? ORDER BY NAME", binds, true);
            while (cursor.fetch())
                names.addElement(cursor.getQueryString(1));
        }
        finally {
            cursor.close();
        }
        for (int nIdx = 0, count = names.size(); nIdx < count; nIdx++)
            names.addAll(forName(m_connection, names.elementAt(nIdx)).getAllSubtypes());
        return names;
    }

    /** The names of the type's properties: the columns of its view */
    public Vector getPropertyNames() throws CWException
    {
        if (m_propertyNames == null) {
            RepositoryCursor cursor = new RepositoryCursor(m_connection);
            try {
                cursor.doQuery("SELECT COLUMN_NAME FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_NAME = '"
                    + m_viewName.toUpperCase() + "' ORDER BY ORDINAL_POSITION");
                Vector names = new Vector();
                while (cursor.fetch())
                    names.addElement(cursor.getQueryString(1));
                m_propertyNames = names;
            }
            finally {
                cursor.close();
            }
        }
        return m_propertyNames;
    }

    /** The property of the name, or null; its display name is made from its name: NUMBER_OF_VERSIONS is "Number of versions" */
    public PropertyDefinition getPropertyDefinition(String aName) throws CWException
    {
        String name = aName.toUpperCase();
        if (!getPropertyNames().contains(name))
            return null;
        String nlsName = name.replace('_', ' ').toLowerCase();
        return new PropertyDefinition(name, Character.toUpperCase(nlsName.charAt(0)) + nlsName.substring(1));
    }

    /** The properties that make an element's descriptor: DESCRIPTOR, or else NAME when the type has it */
    public PropertyDefinitionList getDescriptorDefinitions() throws CWException
    {
        PropertyDefinitionList list = new PropertyDefinitionList();
        for (String name : (m_descriptor != null ? m_descriptor : "NAME").split(",")) {
            PropertyDefinition definition = getPropertyDefinition(name.trim());
            if (definition != null)
                list.addElement(definition);
        }
        return list;
    }

    public boolean equals(Object anObject)
    {
        return anObject instanceof MetaDataElement && ((MetaDataElement) anObject).m_id.equals(m_id);
    }

    public int hashCode()
    {
        return m_id.hashCode();
    }

    public String toString()
    {
        return m_name;
    }
}
