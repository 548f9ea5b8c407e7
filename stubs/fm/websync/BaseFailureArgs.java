/* Stand-in for the WebSync client library's fm.websync.BaseFailureArgs, written for this project's tests and example. */
package fm.websync;

/*
The base of the args of a failed request.
*/
public abstract class BaseFailureArgs extends BaseOutputArgs
{
	/*
	The exception that made the request fail.
	*/
	private Exception _exception;

	/*
	Whether the request is to be retried; false at first.
	*/
	private boolean _retry;

	/*
	Gets the exception.
	*/
	public Exception getException()
	{
		return _exception;
	}

	/*
	Sets the exception.
	*/
	public void setException(Exception exception)
	{
		_exception = exception;
	}

	/*
	Gets whether the request is to be retried.
	*/
	public boolean getRetry()
	{
		return _retry;
	}

	/*
	Sets whether the request is to be retried.
	*/
	public void setRetry(boolean retry)
	{
		_retry = retry;
	}
}
