/*
 Stand-in for the repository services' FileServiceException: a failure of the file
 service, carrying the CWException of the repository call underneath.
*/
package oracle.repos.services.file;

import oracle.repos.tools.cws.alert.CWException;

public class FileServiceException extends Exception
{
    private CWException m_exception;

    public FileServiceException(CWException anException)
    {
        super(anException);
        m_exception = anException;
    }

    public CWException getCWException()
    {
        return m_exception;
    }
}
