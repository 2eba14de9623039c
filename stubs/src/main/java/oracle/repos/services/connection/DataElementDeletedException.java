/*
 Stand-in for the repository services' DataElementDeletedException: the element asked
 for is not (or no longer) in the repository.
*/
package oracle.repos.services.connection;

import java.sql.SQLException;

import oracle.repos.services.ReposServiceException;

public class DataElementDeletedException extends ReposServiceException
{
    public DataElementDeletedException(Object aSource, SQLException aCause)
    {
        super(aSource, aCause);
    }
}
