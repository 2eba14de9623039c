/*
 Stand-in for the repository services' ReposServiceException: a CWException that carries
 the database error underneath a repository call.
*/
package oracle.repos.services;

import java.sql.SQLException;

import oracle.repos.tools.cws.alert.CWAlertData;
import oracle.repos.tools.cws.alert.CWException;

public class ReposServiceException extends CWException
{
    public ReposServiceException(Object aSource, SQLException aCause)
    {
        initCause(aCause);
        CWAlertData data = new CWAlertData();
        data.setUtilityCode("ORA");
        data.setKey(Integer.toString(aCause.getErrorCode()));
        data.setMsgParams(new String[] { aCause.getMessage() });
        addAlert(data);
    }
}
