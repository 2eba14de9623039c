/*
 Stand-in for the repository services' DanglingReferenceException: a reference of an
 element points at an element that does not exist.
*/
package oracle.repos.services.connection;

import java.sql.SQLException;

import oracle.repos.services.ReposServiceException;

public class DanglingReferenceException extends ReposServiceException
{
    public DanglingReferenceException(Object aSource, SQLException aCause)
    {
        super(aSource, aCause);
    }
}
