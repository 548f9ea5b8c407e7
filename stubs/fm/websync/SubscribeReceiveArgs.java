/* Stand-in for the WebSync client library's fm.websync.SubscribeReceiveArgs, written for this project's tests and example. */
package fm.websync;

/*
The args of data received on a channel.
*/
public class SubscribeReceiveArgs extends BaseOutputArgs
{
	/*
	The channel the data was published on.
	*/
	private String _channel;

	/*
	The data, as JSON.
	*/
	private String _dataJson;

	/*
	The data, as bytes, when it was published as bytes.
	*/
	private byte[] _dataBytes;

	/*
	The kind of connection the data came over.
	*/
	private String _connectionType;

	/*
	The number of milliseconds after which to reconnect.
	*/
	private int _reconnectAfter;

	/*
	The client that published the data.
	*/
	SubscribedClient __publishingClient;

	/*
	Creates the args.
	*/
	public SubscribeReceiveArgs(String channel, String dataJson, byte[] dataBytes, String connectionType, int reconnectAfter)
	{
		_channel = channel;
		_dataJson = dataJson;
		_dataBytes = dataBytes;
		_connectionType = connectionType;
		_reconnectAfter = reconnectAfter;
	}

	/*
	Gets the channel the data was published on.
	*/
	public String getChannel()
	{
		return _channel;
	}

	/*
	Gets the data, as JSON.
	*/
	public String getDataJson()
	{
		return _dataJson;
	}

	/*
	Gets the data, as bytes.
	*/
	public byte[] getDataBytes()
	{
		return _dataBytes;
	}

	/*
	Gets the kind of connection the data came over.
	*/
	public String getConnectionType()
	{
		return _connectionType;
	}

	/*
	Gets the number of milliseconds after which to reconnect.
	*/
	public int getReconnectAfter()
	{
		return _reconnectAfter;
	}

	/*
	Gets the client that published the data.
	*/
	public SubscribedClient getPublishingClient()
	{
		return __publishingClient;
	}
}
