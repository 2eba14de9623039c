/*
 Stand-in for the repository services' AccessControlSelectException: the user may not
 select the element.
*/
package oracle.repos.services.connection;

import java.sql.SQLException;

import oracle.repos.services.ReposServiceException;

public class AccessControlSelectException extends ReposServiceException
{
    public AccessControlSelectException(Object aSource, SQLException aCause)
    {
        super(aSource, aCause);
    }
}
