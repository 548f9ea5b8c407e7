/* Stand-in for the WebSync client library's fm.websync.BaseInputArgs, written for this project's tests and example. */
package fm.websync;

/*
The base of a request's args. Being in memory, the stand-in keeps these values and needs none of them.
*/
public abstract class BaseInputArgs extends BaseArgs
{
	/*
	The URL of the server to send the request to.
	*/
	private String _requestUrl;

	/*
	The number of milliseconds to wait for an answer.
	*/
	private int _requestTimeout;

	/*
	Whether the request is sent synchronously.
	*/
	private boolean _synchronous;

	/*
	Whether the request is a retry.
	*/
	private boolean _isRetry;

	/*
	Gets the request URL.
	*/
	public String getRequestUrl()
	{
		return _requestUrl;
	}

	/*
	Sets the request URL.
	*/
	public void setRequestUrl(String requestUrl)
	{
		_requestUrl = requestUrl;
	}

	/*
	Gets the request timeout.
	*/
	public int getRequestTimeout()
	{
		return _requestTimeout;
	}

	/*
	Sets the request timeout.
	*/
	public void setRequestTimeout(int requestTimeout)
	{
		_requestTimeout = requestTimeout;
	}

	/*
	Gets whether the request is sent synchronously.
	*/
	public boolean getSynchronous()
	{
		return _synchronous;
	}

	/*
	Sets whether the request is sent synchronously.
	*/
	public void setSynchronous(boolean synchronous)
	{
		_synchronous = synchronous;
	}

	/*
	Sets whether the request is a retry.
	*/
	public void setIsRetry(boolean isRetry)
	{
		_isRetry = isRetry;
	}
}
