/* Stand-in for the WebSync client library's fm.websync.UnbindArgs, written for this project's tests and example. */
package fm.websync;

import fm.SingleAction;

/*
The args of a request to unbind records from the client.
*/
public class UnbindArgs extends BaseInputArgs
{
	/*
	The records to unbind.
	*/
	Record[] __records;

	/*
	The handler of a success.
	*/
	SingleAction<UnbindSuccessArgs> __onSuccess;

	/*
	The handler of a failure.
	*/
	SingleAction<UnbindFailureArgs> __onFailure;

	/*
	Creates the args.
	*/
	public UnbindArgs(Record[] records)
	{
		__records = records;
	}

	/*
	Sets the handler of a success.
	*/
	public void setOnSuccess(SingleAction<UnbindSuccessArgs> onSuccess)
	{
		__onSuccess = onSuccess;
	}

	/*
	Sets the handler of a failure.
	*/
	public void setOnFailure(SingleAction<UnbindFailureArgs> onFailure)
	{
		__onFailure = onFailure;
	}
}
