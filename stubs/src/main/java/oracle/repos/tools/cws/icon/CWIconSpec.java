/*
 Stand-in for the CWS toolkit's CWIconSpec: which icon of an element is wanted (the
 open or the closed one).
*/
package oracle.repos.tools.cws.icon;

public class CWIconSpec
{
    private boolean m_opened;
    private boolean m_closed;

    public void setOpened(boolean anOpened) { m_opened = anOpened; }
    public void setClosed(boolean aClosed)  { m_closed = aClosed; }
}
