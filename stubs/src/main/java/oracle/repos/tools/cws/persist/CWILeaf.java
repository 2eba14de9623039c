/*
 Stand-in for the CWS toolkit's CWILeaf: one value of the settings store, with its data
 type (1 = Integer, 2 = String).
*/
package oracle.repos.tools.cws.persist;

public class CWILeaf
{
    private Object m_value;

    public CWILeaf(Object aValue)
    {
        m_value = aValue;
    }

    public int getDataType()
    {
        return m_value instanceof Integer ? 1 : 2;
    }

    public Object getValue()
    {
        return m_value;
    }
}
