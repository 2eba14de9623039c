/*
 Stand-in for the repository services' IdentifiedItem: a workarea by its name and id
 (the workarea's IRID, with a null IVID).
*/
package oracle.repos.services.workarea;

import java.util.Objects;

import oracle.repos.services.RID;

public class IdentifiedItem
{
    private String  m_name;
    private RID     m_id;

    public IdentifiedItem(String aName, RID anId)
    {
        m_name = aName;
        m_id   = anId;
    }

    public String getName() { return m_name; }
    public RID getId()      { return m_id; }

    public boolean equals(Object anObject)
    {
        return anObject instanceof IdentifiedItem && Objects.equals(m_id, ((IdentifiedItem) anObject).m_id);
    }

    public int hashCode()
    {
        return Objects.hashCode(m_id);
    }

    public String toString()
    {
        return m_name;
    }
}
