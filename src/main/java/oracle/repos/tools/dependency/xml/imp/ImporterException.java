/*
 * Import error that carries alert data. Each constructor either takes ready data, wraps another
 * CWException, or builds the alert from an error code and its message, cause and action parameters
 * through makeAlertData.
 */
package oracle.repos.tools.dependency.xml.imp;

import oracle.repos.tools.cws.alert.CWAlertData;
import oracle.repos.tools.cws.alert.CWException;

public
class ImporterException
extends CWException
implements ImporterExceptionConst
{
	public ImporterException(CWAlertData data)
	{
		super(data);
	}
	public ImporterException()
	{
	}
	public ImporterException(int errCode,
							 String[] errParams,
							 String[] causeParams,
							 String[] actionParams)
	{
		CWAlertData data = makeAlertData(errCode, errParams, causeParams, actionParams);
		addAlert(data);
	}
	
	public ImporterException(int errCode,
							 String[] errParams,
							 String[] causeParams,
							 String[] actionParams,
							 CWException e)
	{
		super(e);
		
		CWAlertData data = makeAlertData(errCode, errParams, causeParams, actionParams);
		addAlert(data);
	}

	public ImporterException(CWException e)
	{
		super(e);
	}


	static
	public
	void raise(int errCode, 
				String[] errParams, 
				String[] causeParams, 
				String[] actionParams)
	throws CWException
	{
		CWAlertData data = makeAlertData(errCode, errParams, causeParams, actionParams);
							 
		// Always throws, so code after a call to raise is not reached.
		throw new ImporterException(data);
	}
	
	static
	public
	CWAlertData makeAlertData(int errCode, 
				  			  String[] errParams, 
				  			  String[] causeParams, 
				              String[] actionParams)
	{
		CWAlertData data = new CWAlertData();
							 
		// The key is the decimal error code; for example, 42 becomes "42".
		data.setKey(""+errCode);
		data.setUtilityCode("CDR");
		data.setMsgParams(errParams);
		data.setActionParams(actionParams);
		data.setCauseParams(causeParams);
		
		return data;
	}

}
