/* Stand-in for the WebSync client library's fm.websync.Client and its server, written for this project's tests and
example: the server is kept in memory, and Clients made with the same request URL share one in this JVM. Requests are
answered at once, in the order they are sent. */
package fm.websync;

import fm.SingleAction;
import fm.websync.subscribers.ClientSubscribeArgs;
import fm.websync.subscribers.ClientUnsubscribeArgs;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Supplier;

/*
A client of a WebSync server.
*/
public class Client
{
	/*
	The servers by request URL: each one's channels, with the clients on each and the subscribe args they sent.
	*/
	private static HashMap<String, HashMap<String, LinkedHashMap<Client, SubscribeArgs>>> _servers = new HashMap<String, HashMap<String, LinkedHashMap<Client, SubscribeArgs>>>();

	/*
	The URL of the server.
	*/
	private String _requestUrl;

	/*
	The channels of the server, once connected.
	*/
	private HashMap<String, LinkedHashMap<Client, SubscribeArgs>> _channels;

	/*
	The client's ID, once connected.
	*/
	private UUID _clientId;

	/*
	The records bound to the client, by key.
	*/
	private HashMap<String, Record> _boundRecords = new HashMap<String, Record>();

	/*
	How many batches are open.
	*/
	private int _batchDepth;

	/*
	The requests held until the batch ends.
	*/
	private ArrayList<Runnable> _batch = new ArrayList<Runnable>();

	/*
	Creates a client of the server at the request URL.
	*/
	public Client(String requestUrl)
	{
		_requestUrl = requestUrl;
	}

	/*
	Connects to the server, which gives the client a new ID.
	*/
	public void connect()
	{
		synchronized (_servers)
		{
			_channels = _servers.computeIfAbsent(_requestUrl, url -> new HashMap<String, LinkedHashMap<Client, SubscribeArgs>>());
		}
		_clientId = UUID.randomUUID();
	}

	/*
	Holds the requests that follow until endBatch.
	*/
	public void startBatch()
	{
		_batchDepth++;
	}

	/*
	Sends the requests held since startBatch, in their order.
	*/
	public void endBatch()
	{
		if (--_batchDepth == 0)
		{
			ArrayList<Runnable> requests = _batch;
			_batch = new ArrayList<Runnable>();
			for (Runnable request : requests)
			{
				request.run();
			}
		}
	}

	/*
	Binds records to the client.
	*/
	public void bind(BindArgs args)
	{
		send(() ->
		{
			if (_clientId == null)
			{
				raise(args.__onFailure, notConnected(new BindFailureArgs(), args));
				return;
			}
			for (Record record : args.__records)
			{
				_boundRecords.put(record.getKey(), record);
			}
			BindSuccessArgs success = new BindSuccessArgs();
			success.__records = args.__records;
			raise(args.__onSuccess, answer(success, args));
		});
	}

	/*
	Removes the records with the keys named from the client.
	*/
	public void unbind(UnbindArgs args)
	{
		send(() ->
		{
			if (_clientId == null)
			{
				raise(args.__onFailure, notConnected(new UnbindFailureArgs(), args));
				return;
			}
			ArrayList<Record> removed = new ArrayList<Record>();
			for (Record record : args.__records)
			{
				Record bound = _boundRecords.remove(record.getKey());
				if (bound != null)
				{
					removed.add(bound);
				}
			}
			UnbindSuccessArgs success = new UnbindSuccessArgs();
			success.__records = removed.toArray(new Record[0]);
			raise(args.__onSuccess, answer(success, args));
		});
	}

	/*
	Puts the client on channels, and tells the other clients on them.
	*/
	public void subscribe(SubscribeArgs args)
	{
		send(() ->
		{
			if (_clientId == null)
			{
				SubscribeFailureArgs failure = new SubscribeFailureArgs();
				failure.__channels = args.__channels;
				raise(args.__onFailure, notConnected(failure, args));
				return;
			}
			SubscribeSuccessArgs success = new SubscribeSuccessArgs();
			success.__channels = args.__channels;
			for (String channel : args.__channels)
			{
				LinkedHashMap<Client, SubscribeArgs> subscribers = _channels.computeIfAbsent(channel, name -> new LinkedHashMap<Client, SubscribeArgs>());
				subscribers.remove(this);
				LinkedHashMap<Client, SubscribeArgs> others = new LinkedHashMap<Client, SubscribeArgs>(subscribers);
				ArrayList<SubscribedClient> subscribedClients = new ArrayList<SubscribedClient>();
				for (Client other : others.keySet())
				{
					subscribedClients.add(other.getSubscribedClient());
				}
				success.__subscribedClients.put(channel, subscribedClients.toArray(new SubscribedClient[0]));
				subscribers.put(this, args);
				tell(others, listener -> listener.__onClientSubscribe, () -> new ClientSubscribeArgs(channel, getSubscribedClient()));
			}
			raise(args.__onSuccess, answer(success, args));
		});
	}

	/*
	Takes the client off channels, and tells the other clients on them.
	*/
	public void unsubscribe(UnsubscribeArgs args)
	{
		send(() ->
		{
			if (_clientId == null)
			{
				UnsubscribeFailureArgs failure = new UnsubscribeFailureArgs();
				failure.__channels = args.__channels;
				raise(args.__onFailure, notConnected(failure, args));
				return;
			}
			for (String channel : args.__channels)
			{
				LinkedHashMap<Client, SubscribeArgs> subscribers = _channels.get(channel);
				if (subscribers != null && subscribers.remove(this) != null)
				{
					tell(subscribers, listener -> listener.__onClientUnsubscribe, () -> new ClientUnsubscribeArgs(channel, getSubscribedClient()));
				}
			}
			UnsubscribeSuccessArgs success = new UnsubscribeSuccessArgs();
			success.__channels = args.__channels;
			raise(args.__onSuccess, answer(success, args));
		});
	}

	/*
	Publishes data to every client on the channel.
	*/
	public void publish(String channel, String dataJson)
	{
		send(() ->
		{
			if (_clientId == null)
			{
				throw new IllegalStateException("The client has not connected.");
			}
			LinkedHashMap<Client, SubscribeArgs> subscribers = _channels.get(channel);
			if (subscribers != null)
			{
				tell(subscribers, listener -> listener.__onReceive, () ->
				{
					SubscribeReceiveArgs receiveArgs = new SubscribeReceiveArgs(channel, dataJson, null, "in-memory", 0);
					receiveArgs.__publishingClient = getSubscribedClient();
					return receiveArgs;
				});
			}
		});
	}

	/*
	Raises an exception thrown by an event handler; the stand-in has no handler for it.
	*/
	public boolean raiseUnhandledException(Exception exception)
	{
		return false;
	}

	/*
	Sends the request now, or holds it while a batch is open.
	*/
	private void send(Runnable request)
	{
		if (_batchDepth > 0)
		{
			_batch.add(request);
		}
		else
		{
			request.run();
		}
	}

	/*
	Gets the client as the other clients see it.
	*/
	private SubscribedClient getSubscribedClient()
	{
		return new SubscribedClient(_clientId, new HashMap<String, Record>(_boundRecords));
	}

	/*
	Fills in the output args that answer the input args, for this client.
	*/
	private <T extends BaseOutputArgs> T answer(T output, BaseArgs input)
	{
		output.setClient(this);
		output.setTimestamp(new Date());
		output.setDynamicProperties(input.getDynamicProperties());
		output.copyExtensions(input);
		return output;
	}

	/*
	Fills in the failure args of a request from a client that has not connected.
	*/
	private <T extends BaseFailureArgs> T notConnected(T failure, BaseInputArgs input)
	{
		failure.setException(new Exception("The client has not connected."));
		return answer(failure, input);
	}

	/*
	Raises an event on each client on a channel that handles it, with its own subscribe args.
	*/
	private static <T extends BaseOutputArgs> void tell(LinkedHashMap<Client, SubscribeArgs> subscribers, Function<SubscribeArgs, SingleAction<T>> handler, Supplier<T> args)
	{
		for (Map.Entry<Client, SubscribeArgs> subscriber : new ArrayList<Map.Entry<Client, SubscribeArgs>>(subscribers.entrySet()))
		{
			raise(handler.apply(subscriber.getValue()), subscriber.getKey().answer(args.get(), subscriber.getValue()));
		}
	}

	/*
	Raises an event, when it has a handler.
	*/
	private static <T> void raise(SingleAction<T> handler, T args)
	{
		if (handler != null)
		{
			handler.invoke(args);
		}
	}
}
