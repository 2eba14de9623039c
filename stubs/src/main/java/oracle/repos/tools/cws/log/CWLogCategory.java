/*
 Stand-in for the CWS toolkit's CWLogCategory: a category of trace messages.
*/
package oracle.repos.tools.cws.log;

public class CWLogCategory
{
    public static final CWLogCategory MEM_INTERNAL = new CWLogCategory("MEM_INTERNAL");

    private String m_name;

    private CWLogCategory(String aName)
    {
        m_name = aName;
    }

    public String toString()
    {
        return m_name;
    }
}
