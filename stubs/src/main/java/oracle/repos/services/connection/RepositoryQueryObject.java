/*
 Stand-in for the repository services' RepositoryQueryObject: queries the stand-in
 repository for the DataElements of a type. The select list is the columns of the type's
 view (qualified by the given prefix), then any extra columns, which the elements keep as
 extension properties under their column labels; the boolean asks for DISTINCT rows.
 Each element made is handed to the listeners (ElementChangeEvent), which may put a
 cached copy in its place.
*/
package oracle.repos.services.connection;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Vector;

import oracle.repos.services.ReposServiceException;
import oracle.repos.services.data.DataElement;
import oracle.repos.services.data.MetaDataElement;
import oracle.repos.services.jol.CacheListener;
import oracle.repos.services.jol.ElementChangeEvent;
import oracle.repos.tools.cws.alert.CWException;

public class RepositoryQueryObject
{
    private RepositoryConnection    m_connection;
    private RepositoryCursor        m_cursor;
    private Vector<CacheListener>   m_listeners     = new Vector<CacheListener>();

    public RepositoryQueryObject(RepositoryConnection aConnection)
    {
        m_connection = aConnection;
        m_cursor     = new RepositoryCursor(aConnection);
    }

    public DataElementList createFromQuery(String aTypeName, boolean aDistinct, String aWhere, Vector someBinds)
        throws CWException
    {
        return createFromQuery(MetaDataElement.forName(m_connection, aTypeName), aDistinct, null, null,
            aWhere, someBinds);
    }

    public DataElementList createFromQuery(MetaDataElement aType, String aWhere, Vector someBinds)
        throws CWException
    {
        return createFromQuery(aType, false, null, null, aWhere, someBinds);
    }

    public DataElementList createFromQuery(MetaDataElement aType, String aFrom, String aPrefix,
        String aWhere, Vector someBinds, boolean aDistinct) throws CWException
    {
        return createFromQuery(aType, aDistinct, aFrom, aPrefix, aWhere, someBinds);
    }

    public DataElementList createFromQuery(MetaDataElement aType, boolean aDistinct, String aFrom,
        String aPrefix, String aWhere, Vector someBinds) throws CWException
    {
        return createFromQuery(aType, aDistinct, aFrom, aPrefix, aWhere, someBinds, null);
    }

    public DataElementList createFromQuery(MetaDataElement aType, String aFrom, String aPrefix,
        String aWhere, Vector someBinds, String[] someExtraColumns, Class[] someExtraTypes) throws CWException
    {
        return createFromQuery(aType, false, aFrom, aPrefix, aWhere, someBinds, someExtraColumns);
    }

    private DataElementList createFromQuery(MetaDataElement aType, boolean aDistinct, String aFrom,
        String aPrefix, String aWhere, Vector someBinds, String[] someExtraColumns) throws CWException
    {
        StringBuffer sql = new StringBuffer(aDistinct ? "select distinct " : "select ");
        sql.append(aPrefix == null ? aType.buildViewName() : aPrefix).append(".*");
        if (someExtraColumns != null)
            for (String each : someExtraColumns)
                sql.append(", ").append(each);
        sql.append('\n').append(aFrom == null ? "from " + aType.buildViewName() : aFrom)
           .append('\n').append(aWhere == null ? "" : aWhere);
        m_cursor.doQuery(sql.toString(), someBinds, true);
        DataElementList list = new DataElementList();
        try {
            ResultSet rs = m_cursor.resultSet();
            ResultSetMetaData meta = rs.getMetaData();
            int properties = meta.getColumnCount() - (someExtraColumns == null ? 0 : someExtraColumns.length);
            while (rs.next()) {
                DataElement element = new DataElement(m_connection, aType.getName());
                for (int nIdx = 1; nIdx <= meta.getColumnCount(); nIdx++) {
                    Object value = RepositoryCursor.value(rs, nIdx);
                    if (value == null)
                        continue;
                    if (nIdx <= properties)
                        element.setProperty(meta.getColumnLabel(nIdx), value);
                    else
                        element.setExtensionObject(meta.getColumnLabel(nIdx), value);
                }
                for (CacheListener each : m_listeners) {
                    ElementChangeEvent event = new ElementChangeEvent(this, element);
                    each.onCacheChanged(event);
                    element = event.getElement();
                }
                list.addElement(element);
            }
        }
        catch (SQLException e) {
            throw new ReposServiceException(this, e);
        }
        finally {
            m_cursor.close();
        }
        return list;
    }

    public void addListener(CacheListener aListener)
    {
        if (!m_listeners.contains(aListener))
            m_listeners.addElement(aListener);
    }

    public void addInputBind(int aPosition, Object aValue)
    {
        m_cursor.addInputBind(aPosition, aValue);
    }

    public void doDispatch(String aPlsql) throws CWException
    {
        m_cursor.doDispatch(aPlsql);
    }

    public void close() throws CWException
    {
        m_cursor.close();
    }
}
