/*
 Stand-in for the repository services' RepositoryCacheUser: a user's session on the
 stand-in repository (see RepositoryConnection) with its cache of element types and
 elements. While an element is cached, its type and version (IRID, IVID) give the same
 DataElement object; elements that queries create enter the cache when the cache user
 listens to the query and caching on create is on. Cached elements carry their object
 version's modification counts as the extension properties OBJ_NOTM and
 OBJ_NOTM_WHEN_ANALYZED. Elements are read from their type's view (the context
 workarea) and, outside the workarea, from the view "I$" + the type's view when there
 is one (every version). An element's owning container is the folder it is a member of
 with OWNERSHIP_FLAG 'Y'; a secondary access element's owner is the object version
 I$SDD_OBJECT_VERSIONS.PARENT_IVID names. Icons are the types' placeholder icons.
*/
package oracle.repos.services.jol;

import java.awt.Image;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

import oracle.repos.services.GID;
import oracle.repos.services.RID;
import oracle.repos.services.ReposServiceException;
import oracle.repos.services.connection.DanglingReferenceException;
import oracle.repos.services.connection.DataElementDeletedException;
import oracle.repos.services.connection.DataElementDescriptor;
import oracle.repos.services.connection.DataElementList;
import oracle.repos.services.connection.MetaDataElementDescriptor;
import oracle.repos.services.connection.MetaDataElementDescriptorList;
import oracle.repos.services.connection.RIDList;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.services.connection.RepositoryCursor;
import oracle.repos.services.connection.RepositoryQueryObject;
import oracle.repos.services.data.DataElement;
import oracle.repos.services.data.MetaDataElement;
import oracle.repos.services.data.Operator;
import oracle.repos.tools.cws.alert.CWException;
import oracle.repos.tools.cws.icon.CWIconSpec;

public class RepositoryCacheUser implements CacheListener
{
    /** What the cache user connected with */
    public static class ConnectDetails
    {
        private String m_connectString;

        ConnectDetails(String aConnectString)
        {
            m_connectString = aConnectString;
        }

        public String getConnectString()
        {
            return m_connectString;
        }
    }

    private RepositoryConnection            m_connection;
    private ConnectDetails                  m_connectDetails;
    private Hashtable<String, DataElement>  m_elements = new Hashtable<String, DataElement>();
    private boolean                         m_cachingOnCreate;

    /** Connects to the repository with user/password@label (see RepositoryConnection) */
    public RepositoryCacheUser(String aConnectString) throws CWException
    {
        m_connection     = new RepositoryConnection(aConnectString);
        m_connectDetails = new ConnectDetails(aConnectString);
    }

    public RepositoryConnection getConnection()
    {
        return m_connection;
    }

    public ConnectDetails getConnectDetails()
    {
        return m_connectDetails;
    }

    public void openActivity() throws CWException   { m_connection.openActivity(); }
    public void closeActivity() throws CWException  { m_connection.closeActivity(); }
    public void abortActivity() throws CWException  { m_connection.abortActivity(); }

    //--- Element types

    public MetaDataElement getMetaDataElement(String aName) throws CWException
    {
        return MetaDataElement.forName(m_connection, aName);
    }

    public MetaDataElement getMetaDataElement(GID anId) throws ReposServiceException
    {
        return MetaDataElement.forName(m_connection, anId);
    }

    public MetaDataElement getMetaDataElement(MetaDataElementDescriptor aDescriptor) throws ReposServiceException
    {
        GID id = aDescriptor.getId().getIRID();
        if (id != null)
            return MetaDataElement.forName(m_connection, id);
        MetaDataElement type = MetaDataElement.forName(m_connection, aDescriptor.getName());
        if (!type.getProduct().equals(aDescriptor.getProduct()))
            throw new ReposServiceException(this, new SQLException("no element type " + aDescriptor));
        return type;
    }

    /** Loads the types into the cache */
    public void getMetaDataElements(MetaDataElementDescriptorList aList) throws CWException
    {
        for (MetaDataElementDescriptor each : aList)
            getMetaDataElement(each);
    }

    //--- Elements

    /** The element in the context workarea */
    public DataElement getElement(MetaDataElement aType, RID anId) throws CWException
    {
        return getElement(aType, anId, false);
    }

    /**
     * The element (by IRID, and IVID when given) in the context workarea or, when asked,
     * outside it; DataElementDeletedException when there is none
     */
    public DataElement getElement(MetaDataElement aType, RID anId, boolean anOutsideWorkArea) throws CWException
    {
        DataElement element = m_elements.get(key(aType, anId));
        if (element != null)
            return element;
        DataElementList list = find(aType, aType.buildViewName(), anId);
        if (list.isEmpty() && anOutsideWorkArea) {
            list = find(aType, versionView(aType), anId);
            for (DataElement each : list)
                each.setQueriedFromCurrentWorkArea(false);
        }
        if (list.isEmpty())
            throw new DataElementDeletedException(this, new SQLException("no " + aType.getName() + " " + anId));
        return list.elementAt(0);
    }

    /** The elements in the context workarea; those that are not there are left out */
    public DataElementList getElements(MetaDataElement aType, RIDList someIds) throws CWException
    {
        return getElements(aType, someIds, false);
    }

    /** The elements in the context workarea or outside it; those that are nowhere are left out */
    public DataElementList getElementsOutsideWorkArea(MetaDataElement aType, RIDList someIds) throws CWException
    {
        return getElements(aType, someIds, true);
    }

    private DataElementList getElements(MetaDataElement aType, RIDList someIds, boolean anOutsideWorkArea)
        throws CWException
    {
        DataElementList list = new DataElementList();
        for (RID each : someIds) {
            try {
                list.addElement(getElement(aType, each, anOutsideWorkArea));
            }
            catch (DataElementDeletedException e) {
            }
        }
        return list;
    }

    /** All the elements of the type in the context workarea */
    public DataElementList getInstances(MetaDataElement aType) throws CWException
    {
        return query(aType, aType.buildViewName(), null, null);
    }

    /** The elements of the type whose properties compare with the values */
    public DataElementList getInstances(MetaDataElement aType, String[] someProperties, Operator[] someOperators,
        Object[] someValues) throws CWException
    {
        StringBuffer where = new StringBuffer();
        Vector<Object> binds = new Vector<Object>();
        for (int nIdx = 0; nIdx < someProperties.length; nIdx++) {
            where.append(nIdx == 0 ? "where " : " and ").append(someProperties[nIdx]).append(' ')
                 .append(someOperators[nIdx]).append(" ?");
            binds.addElement(someValues[nIdx]);
        }
        return query(aType, aType.buildViewName(), where.toString(), binds);
    }

    /** The elements of the named type whose property refers to the element (holds its IRID) */
    public DataElementList walkAssociation(DataElement anElement, String aProperty, String aTypeName)
        throws CWException, DanglingReferenceException, DataElementDeletedException
    {
        Vector<Object> binds = new Vector<Object>();
        binds.addElement(anElement.getPropertyGID("IRID"));
        MetaDataElement type = getMetaDataElement(aTypeName);
        return query(type, type.buildViewName(), "where " + aProperty + " = ?", binds);
    }

    /** A new element of the type (a new IRID, IVID 1), written into its view */
    public DataElement createElement(String aTypeName) throws CWException
    {
        DataElement element = new DataElement(m_connection, aTypeName);
        element.setProperty("IRID", m_connection.getNewIdValue());
        element.setProperty("IVID", new GID(1));
        element.create();
        return enter(element);
    }

    /** Sets the element's property and writes it into its row */
    public void setProperty(DataElement anElement, String aName, Object aValue) throws CWException
    {
        anElement.setProperty(aName, aValue);
        anElement.update();
    }

    /** Deletes the element's row and drops it from the cache */
    public void deleteElement(DataElement anElement) throws CWException
    {
        RepositoryCursor cursor = new RepositoryCursor(m_connection);
        try {
            cursor.addInputBind(1, anElement.getPropertyGID("IRID"));
            cursor.addInputBind(2, anElement.getPropertyGID("IVID"));
            cursor.doDispatch("DELETE FROM " + anElement.getMetaDataElement().buildViewName()
                + " WHERE IRID = ? AND IVID = ?");
        }
        finally {
            cursor.close();
        }
        m_elements.remove(key(anElement.getMetaDataElement(), anElement.getId()));
    }

    /** The container that owns the element in the context workarea, or null */
    public DataElement getContainer(DataElement anElement) throws CWException
    {
        return container(anElement.getContainer(m_connection, false), false);
    }

    /** The container that owns the element, in any version, or null */
    public DataElement getBestFitContainer(DataElement anElement) throws CWException
    {
        return container(anElement.getContainer(m_connection, true), true);
    }

    private DataElement container(RID anId, boolean anOutsideWorkArea) throws CWException
    {
        if (anId == null)
            return null;
        RepositoryCursor cursor = new RepositoryCursor(m_connection);
        try {
            Vector<Object> binds = new Vector<Object>();
            binds.addElement(anId.getIVID());
            cursor.doQuery("SELECT LOGICAL_TYPE_ID FROM I$SDD_OBJECT_VERSIONS WHERE IVID = ?", binds, true);
            if (!cursor.fetch())
                throw new DanglingReferenceException(this, new SQLException("no container " + anId));
            return getElement(getMetaDataElement(cursor.getQueryGID(1)), anId, anOutsideWorkArea);
        }
        finally {
            cursor.close();
        }
    }

    /** The owner of a secondary access element, or null */
    public DataElementDescriptor getCachedOwner(DataElement anElement) throws CWException
    {
        if (!anElement.isSecondaryAccessElement())
            return null;
        RepositoryCursor cursor = new RepositoryCursor(m_connection);
        try {
            Vector<Object> binds = new Vector<Object>();
            binds.addElement(anElement.getPropertyGID("IVID"));
            cursor.doQuery("SELECT p.IRID, p.IVID, p.LOGICAL_TYPE_ID FROM I$SDD_OBJECT_VERSIONS o,"
                + " I$SDD_OBJECT_VERSIONS p WHERE o.IVID = ? AND p.IVID = o.PARENT_IVID", binds, true);
            if (!cursor.fetch())
                return null;
            return new DataElementDescriptor(getMetaDataElement(cursor.getQueryGID(3)),
                new RID(cursor.getQueryGID(1), cursor.getQueryGID(2)));
        }
        finally {
            cursor.close();
        }
    }

    /** The element's label: its descriptor, after its owner's for a secondary access element */
    public String getDescriptor(DataElement anElement) throws CWException
    {
        DataElementDescriptor owner = getCachedOwner(anElement);
        if (owner == null)
            return anElement.getDescriptor();
        return getDescriptor(getElement(owner.getMetaDataElement(), owner.getDataElementId(), true))
            + "." + anElement.getDescriptor();
    }

    /** The element's label without its owner's when the owner is of the type given */
    public String getDescriptor(DataElement anElement, MetaDataElement anExcludedType) throws CWException
    {
        DataElementDescriptor owner = getCachedOwner(anElement);
        if (owner != null && owner.getMetaDataElement().equals(anExcludedType))
            return anElement.getDescriptor();
        return getDescriptor(anElement);
    }

    public Image gimmage(DataElement anElement) throws ReposServiceException
    {
        return anElement.getMetaDataElement().gimmage();
    }

    public Image gimmage(DataElement anElement, CWIconSpec aSpec) throws ReposServiceException
    {
        return anElement.getMetaDataElement().gimmage();
    }

    /** Records that the element's object version was analysed at its current modification count */
    public void updateObjNotmWhenAnalyzed(DataElement anElement) throws CWException
    {
        RepositoryCursor cursor = new RepositoryCursor(m_connection);
        try {
            cursor.addInputBind(1, anElement.getPropertyGID("IVID"));
            cursor.doDispatch("UPDATE I$SDD_OBJECT_VERSIONS SET OBJ_NOTM_WHEN_ANALYZED = OBJ_NOTM WHERE IVID = ?");
        }
        finally {
            cursor.close();
        }
        readCounts(anElement);
    }

    //--- The cache

    public void setCachingOnCreateNotify(boolean aCaching) throws CWException
    {
        m_cachingOnCreate = aCaching;
    }

    public boolean onCacheChanged(CacheChangeEvent anEvent)
    {
        return true;
    }

    /** An element a query created: when caching on create, it enters the cache (or its cached copy replaces it) */
    public int onCacheChanged(ElementChangeEvent anEvent)
    {
        if (!m_cachingOnCreate)
            return 0;
        anEvent.setElement(enter(anEvent.getElement()));
        return 1;
    }

    private static String key(MetaDataElement aType, RID anId)
    {
        return aType.getName() + anId;
    }

    /** Caches the element, or refreshes the cached copy from it and returns that */
    private DataElement enter(DataElement anElement) throws CWException
    {
        String key = key(anElement.getMetaDataElement(), anElement.getId());
        DataElement cached = m_elements.get(key);
        if (cached == null)
            m_elements.put(key, cached = anElement);
        else if (cached != anElement)
            cached.refreshFrom(anElement);
        readCounts(cached);
        return cached;
    }

    /** Attaches the modification counts of the element's object version, when it is one */
    private void readCounts(DataElement anElement) throws CWException
    {
        RepositoryCursor cursor = new RepositoryCursor(m_connection);
        try {
            Vector<Object> binds = new Vector<Object>();
            binds.addElement(anElement.getPropertyGID("IRID"));
            binds.addElement(anElement.getPropertyGID("IVID"));
            cursor.doQuery("SELECT OBJ_NOTM, OBJ_NOTM_WHEN_ANALYZED FROM I$SDD_OBJECT_VERSIONS"
                + " WHERE IRID = ? AND IVID = ?", binds, true);
            if (cursor.fetch()) {
                anElement.setExtensionObject("OBJ_NOTM", cursor.getQueryGID(1));
                anElement.setExtensionObject("OBJ_NOTM_WHEN_ANALYZED", cursor.getQueryGID(2));
            }
        }
        finally {
            cursor.close();
        }
    }

    /** The elements of the view with the id (the IRID, and the IVID when given), through the cache */
    private DataElementList find(MetaDataElement aType, String aView, RID anId) throws CWException
    {
        Vector<Object> binds = new Vector<Object>();
        binds.addElement(anId.getIRID());
        if (anId.getIVID() == null || anId.getIVID().isNull())
            return query(aType, aView, "where IRID = ? order by IVID desc", binds);
        binds.addElement(anId.getIVID());
        return query(aType, aView, "where IRID = ? and IVID = ?", binds);
    }

    /** The view of every version of the type's elements: "I$" + its view, when there is one */
    private String versionView(MetaDataElement aType) throws CWException
    {
        RepositoryCursor cursor = new RepositoryCursor(m_connection);
        try {
            Vector<Object> binds = new Vector<Object>();
            binds.addElement("I$" + aType.buildViewName().toUpperCase());
            cursor.doQuery("SELECT TABLE_NAME FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_NAME = ?", binds, true);
            return cursor.fetch() ? cursor.getQueryString(1) : aType.buildViewName();
        }
        finally {
            cursor.close();
        }
    }

    /** The elements of the type in the view that meet the condition, entered in the cache */
    private DataElementList query(MetaDataElement aType, String aView, String aWhere, Vector someBinds)
        throws CWException
    {
        RepositoryQueryObject query = new RepositoryQueryObject(m_connection);
        boolean caching = m_cachingOnCreate;
        try {
            m_cachingOnCreate = true;
            query.addListener(this);
            return query.createFromQuery(aType, "from " + aView, aView, aWhere, someBinds, false);
        }
        finally {
            m_cachingOnCreate = caching;
            query.close();
        }
    }
}
