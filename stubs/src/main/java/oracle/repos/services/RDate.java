/*
 Stand-in for the repository services' RDate: a repository date value that can hold SQL NULL.
*/
package oracle.repos.services;

public class RDate extends java.util.Date
{
    private boolean m_isNull;

    public RDate(long aTime)
    {
        super(aTime);
    }

    public void setNull()
    {
        m_isNull = true;
    }
}
