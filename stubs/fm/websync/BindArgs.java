/* Stand-in for the WebSync client library's fm.websync.BindArgs, written for this project's tests and example. */
package fm.websync;

import fm.SingleAction;

/*
The args of a request to bind records to the client.
*/
public class BindArgs extends BaseInputArgs
{
	/*
	The records to bind.
	*/
	Record[] __records;

	/*
	The handler of a success.
	*/
	SingleAction<BindSuccessArgs> __onSuccess;

	/*
	The handler of a failure.
	*/
	SingleAction<BindFailureArgs> __onFailure;

	/*
	Creates the args.
	*/
	public BindArgs(Record[] records)
	{
		__records = records;
	}

	/*
	Sets the handler of a success.
	*/
	public void setOnSuccess(SingleAction<BindSuccessArgs> onSuccess)
	{
		__onSuccess = onSuccess;
	}

	/*
	Sets the handler of a failure.
	*/
	public void setOnFailure(SingleAction<BindFailureArgs> onFailure)
	{
		__onFailure = onFailure;
	}
}
