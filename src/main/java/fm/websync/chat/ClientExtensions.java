package fm.websync.chat;

import fm.AsyncException;
import fm.Global;
import fm.HashMapExtensions;
import fm.Holder;
import fm.Serializer;
import fm.SingleAction;
import fm.StringExtensions;
import fm.websync.BaseOutputArgs;
import fm.websync.BindArgs;
import fm.websync.Client;
import fm.websync.Record;
import fm.websync.SubscribeArgs;
import fm.websync.SubscribedClient;
import fm.websync.UnbindArgs;
import fm.websync.UnsubscribeArgs;
import fm.websync.subscribers.SubscribeArgsExtensions;
import fm.websync.subscribers.SubscribeSuccessArgsExtensions;
import fm.websync.subscribers.SubscriberChangeType;

import java.util.ArrayList;
import java.util.HashMap;

/*
Represents a class containing extension methods for the Client class.
*/
public abstract class ClientExtensions 
{
	/*
	Represents the key to the property which stores the JoinArgs of the current operation.
	*/
	private static String _argsKey;

	/*
	Represents the key to the property which stores the object to synchronize on when altering the user
	cache.
	*/
	private static String _userCacheLockKey;

	/*
	Gets a value indicating the key to the property which stores the dictionary of subscriber lists by user
	ID.
	*/
	private static String _userCacheKey;

	/*
	Represents the key to the property which holds the state of a join operation.
	*/
	private static String _joinStateKey;

	/*
	Represents the key to the property which holds the state of a leave operation.
	*/
	private static String _leaveStateKey;

	/**
	 * Static initializers run in textual order, so _userNicknameKey and _userIdKey, declared
	 * further down, are set after this block. Both are still set before any method of the class
	 * can run.
	 */
	static
	{
		_userCacheKey = "fm.chat.userCache";
		_userCacheLockKey = "fm.chat.userCacheLock";
		_joinStateKey = "fm.chat.joinState";
		_leaveStateKey = "fm.chat.leaveState";
		_argsKey = "fm.chat.args";
	}
	
	/*
	Represents the key to the property which stores the user's nickname.
	*/
	private static String _userNicknameKey = "fm.chat.userNickname";

	/*
	Gets the value of the Record with the specified key in the specified HashMap or returns null if it does
	not exist.
	*/
	private static String getRecordValueJson(HashMap<String, Record> records, String key)
	{
		// If the record exists, return its value.
		if (records.containsKey(key))
		{
			return HashMapExtensions.getItem(records).get(key).getValueJson();
		}
		else
		{
			// Otherwise, return null.
			return null;
		}
	}

	/*
	Gets the value of the Record with the specified key in the specified array or returns null if it does
	not exist.
	*/
	private static String getRecordValueJsonFromArray(Record[] records, String key)
	{
		for (Record record : records)
		{
			// The comparison is null-safe, and the first matching record wins.
			if (record.getKey() == null ? key == null : record.getKey().equals(key))
			{
				return record.getValueJson();
			}
		}
		// Otherwise, return null.
		return null;
	}

	/*
	Gets a value indicating the user with the specified channel and user ID/nickname bound records from the
	specified records.
	*/
	private static ChatUser getUser(HashMap<String, Record> records, String channel) throws Exception 
	{
		// Either field is null when its record is absent.
		return new ChatUser(getUserId(records, channel), getUserNickname(records, channel));
	}

	/*
	Gets a value indicating the user ID from the specified data.
	*/
	private static String getUserId(HashMap<String, Record> records, String channel) throws Exception 
	{
		String valueJson = getRecordValueJson(records, getUserIdKey(channel));
		
		if (valueJson == null)
		{
			return null;
		}
		else
		{
			return Serializer.deserializeString(valueJson);
		}
	}

	/*
	Gets a value indicating the user ID from the specified data.
	*/
	private static String getUserIdFromArray(Record[] records, String channel) throws Exception 
	{
		String valueJson = getRecordValueJsonFromArray(records, getUserIdKey(channel));
		
		if (valueJson == null)
		{
			return null;
		}
		else
		{
			return Serializer.deserializeString(valueJson);
		}
	}

	/*
	Gets a value indicating the key to the property which stores the user's ID.
	*/
	public static String getUserIdKey(String channel)
	{
		// Keys are built per channel. Channel "/room" gives "fm.chat.userId/room", so one session
		// can hold a separate identity for each channel it joins.
		return StringExtensions.concat(_userIdKey, channel);
	}
	
	/*
	Represents the key to the property which stores the user's ID.
	*/
	private static String _userIdKey = "fm.chat.userId";

	/*
	Gets a value indicating the user nickname from the specified data.
	*/
	private static String getUserNickname(HashMap<String, Record> records, String channel) throws Exception 
	{
		String valueJson = getRecordValueJson(records, getUserNicknameKey(channel));
		
		if (valueJson == null)
		{
			return null;
		}
		else
		{
			return Serializer.deserializeString(valueJson);
		}
	}

	/*
	Gets a value indicating the user nickname from the specified data.
	*/
	private static String getUserNicknameFromArray(Record[] records, String channel) throws Exception 
	{
		String valueJson = getRecordValueJsonFromArray(records, getUserNicknameKey(channel));
		
		if (valueJson == null)
		{
			return null;
		}
		else
		{
			return Serializer.deserializeString(valueJson);
		}
	}

	/*
	Gets a value indicating the key to the property which stores the user's nickname.
	*/
	public static String getUserNicknameKey(String channel)
	{
		return StringExtensions.concat(_userNicknameKey, channel);
	}

	/*
	Joins a channel.
	*/
	public static Client join(Client client, final JoinArgs args) throws Exception 
	{
		// If the channel is null or empty, throw an exception.
		if (StringExtensions.isNullOrEmpty(args.getChannel()))
		{
			// Empty strings are rejected as well as null. All three checks run before any state is
			// written to args.
			throw new Exception("channel cannot be null.");
		}
		
		// If the user ID is null or empty, throw an exception.
		if (StringExtensions.isNullOrEmpty(args.getUserId()))
		{
			throw new Exception("userId cannot be null.");
		}
		
		// If the nickname is null or empty, throw an exception.
		if (StringExtensions.isNullOrEmpty(args.getUserNickname()))
		{
			throw new Exception("userNickname cannot be null.");
		}
		
		// Initialize the join state.
		args.setDynamicValue(_joinStateKey, new JoinState());
		
		// Store the user ID and user nickname.
		args.setDynamicValue(_userIdKey, args.getUserId());
		// These unsuffixed keys hold the identity for this operation. onBindSuccess later
		// overwrites them with the values read back from the bound records. They are separate from
		// the per-channel record keys built by getUserIdKey.
		args.setDynamicValue(_userNicknameKey, args.getUserNickname());

		// Batch the requests.
		client.startBatch();

		// Send a bind request to store the user's ID and nickname in the session.
		final BindArgs bindArgs = new BindArgs(new Record[] { new Record(getUserIdKey(args.getChannel()), Serializer.serializeString(args.getUserId())), new Record(getUserNicknameKey(args.getChannel()), Serializer.serializeString(args.getUserNickname())) });
		
		// The bind and the subscribe go out in one batch, bind first. The bind handlers only
		// record their outcome in the join state, and the subscribe handlers read that outcome to
		// raise the join events. If the bind result is not yet recorded when the subscribe result
		// is handled, a successful subscribe is reported as a failed join.
		bindArgs.setRequestUrl(args.getRequestUrl());
		bindArgs.setRequestTimeout(args.getRequestTimeout());
		bindArgs.setSynchronous(args.getSynchronous());
		bindArgs.setOnSuccess(new SingleAction<fm.websync.BindSuccessArgs>()
		{
			public void invoke(fm.websync.BindSuccessArgs bindSuccessArgs)
			{
				try 
				{
					// Invoke the event handler.
					onBindSuccess(bindSuccessArgs);
				}
				catch (Exception ex)
				{
					
				}
				
			}
		});
		bindArgs.setOnFailure(new SingleAction<fm.websync.BindFailureArgs>()
		{
			public void invoke(fm.websync.BindFailureArgs bindFailureArgs)
			{
				try 
				{
					// Invoke the event handler.
					onBindFailure(bindFailureArgs);
				}
				catch (Exception ex)
				{
					
				}
				
			}
		});
		bindArgs.setDynamicProperties(args.getDynamicProperties());
		
		// Store the arguments on the connection so that they can be accessed by the event handlers.
		bindArgs.setDynamicValue(_argsKey, args);
		bindArgs.copyExtensions(args);
		client.bind(bindArgs);

		// Subscribe to the channel, and handle the client subscribe and unsubscribe events to update the
		// subscriber and user list.
		final SubscribeArgs subscribeArgs = new SubscribeArgs(args.getChannels(), args.getTag());
		
		subscribeArgs.setRequestUrl(args.getRequestUrl());
		subscribeArgs.setRequestTimeout(args.getRequestTimeout());
		subscribeArgs.setSynchronous(args.getSynchronous());
		subscribeArgs.setOnSuccess(new SingleAction<fm.websync.SubscribeSuccessArgs>()
		{
			public void invoke(fm.websync.SubscribeSuccessArgs subscribeSuccessArgs)
			{
				try 
				{
					// Invoke the event handler.
					onSubscribeSuccess(subscribeSuccessArgs);
				}
				catch (Exception ex)
				{
					
				}
				
			}
		});
		subscribeArgs.setOnFailure(new SingleAction<fm.websync.SubscribeFailureArgs>()
		{
			public void invoke(fm.websync.SubscribeFailureArgs subscribeFailureArgs)
			{
				try 
				{
					// Invoke the event handler.
					onSubscribeFailure(subscribeFailureArgs);
				}
				catch (Exception ex)
				{
					
				}
				
			}
		});
		subscribeArgs.setOnReceive(new SingleAction<fm.websync.SubscribeReceiveArgs>()
		{
			public void invoke(fm.websync.SubscribeReceiveArgs receiveArgs)
			{
				try 
				{
					// Invoke the event handler.
					onReceive(receiveArgs);
				}
				catch (Exception ex)
				{
					
				}
				
			}
		});
		subscribeArgs.setDynamicProperties(args.getDynamicProperties());
		SubscribeArgsExtensions.setOnClientSubscribe(subscribeArgs, new SingleAction<fm.websync.subscribers.ClientSubscribeArgs>()
		{
			public void invoke(fm.websync.subscribers.ClientSubscribeArgs clientSubscribeArgs)
			{
				try 
				{
					// Invoke the event handler.
					onClientSubscribe(clientSubscribeArgs);
				}
				catch (Exception ex)
				{
					
				}
				
			}
		});
		SubscribeArgsExtensions.setOnClientUnsubscribe(subscribeArgs, new SingleAction<fm.websync.subscribers.ClientUnsubscribeArgs>()
		{
			public void invoke(fm.websync.subscribers.ClientUnsubscribeArgs clientUnsubscribeArgs)
			{
				try 
				{
					// Invoke the event handler.
					onClientUnsubscribe(clientUnsubscribeArgs);
				}
				catch (Exception ex)
				{
					
				}
				
			}
		});
		
		// Store the arguments on the connection so that they can be accessed by the event handlers.
		subscribeArgs.setDynamicValue(_argsKey, args);
		subscribeArgs.copyExtensions(args);
		client.subscribe(subscribeArgs);

		// Send the batch.
		client.endBatch();
		
		return client;
	}

	/*
	Handles a failure with the bind request for the join operation.
	*/
	private static void onBindFailure(fm.websync.BindFailureArgs args)
	{
		// Get the join state.
		JoinArgs joinArgs = (JoinArgs)args.getDynamicValue( _argsKey);
		
		// Update the join state with the failure details.
		JoinState joinState = (JoinState)joinArgs.getDynamicValue( _joinStateKey);
		// Only the outcome is recorded here. The join failure events are raised from the subscribe
		// handlers.
		joinState.updateBindFailure(args);
	}

	/*
	Handles a success with the bind request for the join operation.
	*/
	private static void onBindSuccess(fm.websync.BindSuccessArgs args) throws Exception 
	{
		// Get the join state.
		JoinArgs joinArgs = (JoinArgs)args.getDynamicValue( _argsKey);
		
		// Update the join state with the success details.
		JoinState joinState = (JoinState)joinArgs.getDynamicValue( _joinStateKey);
		joinState.updateBindSuccess(args);
		
		// Store the user ID and user nickname.
		joinArgs.setDynamicValue(_userIdKey, getUserIdFromArray(args.getRecords(), joinArgs.getChannel()));
		// As with the ID above, a nickname missing from the returned records replaces the
		// requested one with null.
		joinArgs.setDynamicValue(_userNicknameKey, getUserNicknameFromArray(args.getRecords(), joinArgs.getChannel()));
	}

	/*
	Handles a client subscribing to the main channel.
	*/
	private static void onClientSubscribe(fm.websync.subscribers.ClientSubscribeArgs args) throws Exception 
	{
		// Get the join arguments.
		JoinArgs joinArgs = (JoinArgs)args.getDynamicValue( _argsKey);
		
		// Process the joining user.
		process(SubscriberChangeType.Subscribe, args.getSubscribedClient(), args.getChannel(), joinArgs, args, true);
	}

	/*
	Handles a client unsubscribing from the main channel.
	*/
	private static void onClientUnsubscribe(fm.websync.subscribers.ClientUnsubscribeArgs args) throws Exception 
	{
		// Get the join arguments.
		JoinArgs joinArgs = (JoinArgs)args.getDynamicValue( _argsKey);
		
		// Process the leaving user.
		process(SubscriberChangeType.Unsubscribe, args.getUnsubscribedClient(), args.getChannel(), joinArgs, args, true);
	}

	/*
	Handles the receiving of data from the channel.
	*/
	private static void onReceive(fm.websync.SubscribeReceiveArgs args) throws Exception 
	{
		// Get the join arguments.
		JoinArgs joinArgs = (JoinArgs)args.getDynamicValue( _argsKey);
		
		// Create a new set of receive arguments to publish.
		JoinReceiveArgs receiveArgs = new JoinReceiveArgs(args.getChannel(), args.getDataJson(), args.getDataBytes(), args.getConnectionType(), args.getReconnectAfter());
		
		// Store the publishing user and the user ID and nickname of the current user.
		receiveArgs.__publishingUser = getUser(args.getPublishingClient().getBoundRecords(), joinArgs.getChannel());
		// These are the joining client's own ID and nickname, not the publisher's. The publisher
		// is read from its bound records under this channel's keys, so a publisher that never
		// bound gives a user with null fields.
		receiveArgs.__userId = (String)joinArgs.getDynamicValue(_userIdKey);
		receiveArgs.__userNickname = (String)joinArgs.getDynamicValue(_userNicknameKey);
		receiveArgs.setClient(args.getClient());
		receiveArgs.setTimestamp(args.getTimestamp());
		receiveArgs.setDynamicProperties(joinArgs.getDynamicProperties());
		receiveArgs.copyExtensions(args);
		
		// Raise the event on the original join arguments.
		joinArgs.getOnReceive().invoke(receiveArgs);
	}

	/*
	Handles a failure with the subscribe request for the join operation.
	*/
	private static void onSubscribeFailure(fm.websync.SubscribeFailureArgs args) throws Exception 
	{
		// Get the join state.
		JoinArgs joinArgs = (JoinArgs)args.getDynamicValue( _argsKey);
		
		// Update the join state with the failure details.
		JoinState joinState = (JoinState)joinArgs.getDynamicValue( _joinStateKey);
		joinState.updateSubscribeFailure(args);
		
		// If the bind completed, say so in the failure.
		if (joinState.getBindSuccess())
		{
			// The original subscribe exception is kept as the cause.
			args.setException(new Exception("Join failed (bind succeeded, subscribe failed).", args.getException()));
		}
		
		// Raise the events.
		raiseJoinFailure(joinArgs, args, args.getIsResubscribe());
	}

	/*
	Handles a success with the subscribe request for the join operation.
	*/
	private static void onSubscribeSuccess(fm.websync.SubscribeSuccessArgs args) throws Exception 
	{
		// Get the join state.
		JoinArgs joinArgs = (JoinArgs)args.getDynamicValue( _argsKey);
		
		// Update the join state with the success details.
		JoinState joinState = (JoinState)joinArgs.getDynamicValue( _joinStateKey);
		joinState.updateSubscribeSuccess(args);
		
		// If the bind did not complete, raise the failure events and stop now.
		if (!joinState.getBindSuccess())
		{
			// A subscribe that succeeded without a bind is still reported as a failed join. The
			// failure args take their channels, client and timestamp from the success args.
			fm.websync.SubscribeFailureArgs subscribeFailureArgs = new fm.websync.SubscribeFailureArgs();
			
			subscribeFailureArgs.setChannels(args.getChannels());
			subscribeFailureArgs.setClient(args.getClient());
			subscribeFailureArgs.setException(new Exception("Join failed (subscribe succeeded, bind failed)."));
			subscribeFailureArgs.setTimestamp(args.getTimestamp());
			subscribeFailureArgs.copyExtensions(args);
			raiseJoinFailure(joinArgs, subscribeFailureArgs, args.getIsResubscribe());
			return;
		}
		
		// Store the necessary properties on the join arguments.
		joinArgs.setDynamicValue(_userCacheKey, new HashMap<String, HashMap<String, Object>> ());
		// The cache and its lock are created here rather than in join. Until the subscribe has
		// succeeded, process ignores client subscribe and unsubscribe events. A resubscribe
		// replaces both, so the cache is rebuilt from the current subscriber list.
		joinArgs.setDynamicValue(_userCacheLockKey, new Object());
		
		// Collect the users already in the channel.
		ArrayList<ChatUser> boundUsers = new ArrayList<ChatUser>();
		
		// For each subscribed client, process the event.
		for ( SubscribedClient subscribedClient : HashMapExtensions.getItem(SubscribeSuccessArgsExtensions.getSubscribedClients(args)).get(args.getChannel()))
		{
			// Clients already in the channel raise no UserJoin events here. They are reported
			// through the users array of the join success instead.
			ChatUser boundUser = process(SubscriberChangeType.Subscribe, subscribedClient, args.getChannel(), joinArgs, args, false);
			
			if (boundUser != null)
			{
				boundUsers.add(boundUser);
			}
		}
		
		// Raise the events.
		raiseJoinSuccess(joinArgs, args, boundUsers);
	}

	/*
	Handles a failure with the unbind request for the leave operation.
	*/
	private static void onUnbindFailure(fm.websync.UnbindFailureArgs args) throws Exception 
	{
		// Get the leave state.
		LeaveArgs leaveArgs = (LeaveArgs)args.getDynamicValue( _argsKey);
		
		// Update the leave state with the failure details.
		LeaveState leaveState = (LeaveState)leaveArgs.getDynamicValue( _leaveStateKey);
		leaveState.updateUnbindFailure(args);
		
		// If the unsubscribe succeeded, raise the failure events and stop now.
		if (leaveState.getUnsubscribeSuccess())
		{
			// The unsubscribe succeeded but the unbind did not. The leave is reported as failed,
			// using the channels from the recorded unsubscribe success.
			fm.websync.UnsubscribeFailureArgs unsubscribeFailureArgs = new fm.websync.UnsubscribeFailureArgs();
			
			unsubscribeFailureArgs.setChannels(leaveState.getUnsubscribeSuccessArgs().getChannels());
			unsubscribeFailureArgs.setClient(args.getClient());
			unsubscribeFailureArgs.setException(new Exception("Leave failed (unsubscribe succeeded, unbind failed).", args.getException()));
			unsubscribeFailureArgs.setTimestamp(args.getTimestamp());
			unsubscribeFailureArgs.copyExtensions(args);
			raiseLeaveFailure(leaveArgs, unsubscribeFailureArgs);
			return;
		}
		
		// Raise the events.
		raiseLeaveFailure(leaveArgs, leaveState.getUnsubscribeFailureArgs());
	}

	/*
	Handles a success with the unbind request for the leave operation.
	*/
	private static void onUnbindSuccess(fm.websync.UnbindSuccessArgs args) throws Exception 
	{
		// Get the leave state.
		LeaveArgs leaveArgs = (LeaveArgs)args.getDynamicValue( _argsKey);
		
		// Update the leave state with the success details.
		LeaveState leaveState = (LeaveState)leaveArgs.getDynamicValue( _leaveStateKey);
		leaveState.updateUnbindSuccess(args);
		
		// Store the user ID and user nickname.
		leaveArgs.setDynamicValue(_userIdKey, getUserIdFromArray(args.getRecords(), leaveArgs.getChannel()));
		leaveArgs.setDynamicValue(_userNicknameKey, getUserNicknameFromArray(args.getRecords(), leaveArgs.getChannel()));
		
		// If the unsubscribe failed, raise the failure events and stop now.
		if (!leaveState.getUnsubscribeSuccess())
		{
			// The recorded unsubscribe exception is kept as the cause.
			leaveState.getUnsubscribeFailureArgs().setException(new Exception("Leave failed (unbind succeeded, unsubscribe failed).", leaveState.getUnsubscribeFailureArgs().getException()));
			raiseLeaveFailure(leaveArgs, leaveState.getUnsubscribeFailureArgs());
			return;
		}
		
		// Raise the events.
		raiseLeaveSuccess(leaveArgs, leaveState.getUnsubscribeSuccessArgs());
	}

	/*
	Handles a failure with the unsubscribe request for the leave operation.
	*/
	private static void onUnsubscribeFailure(fm.websync.UnsubscribeFailureArgs args)
	{
		// Get the leave state.
		LeaveArgs leaveArgs = (LeaveArgs)args.getDynamicValue( _argsKey);
		
		// Update the leave state with the failure details.
		LeaveState leaveState = (LeaveState)leaveArgs.getDynamicValue( _leaveStateKey);
		// Only the outcome is recorded here. The leave events are raised from the unbind handlers.
		leaveState.updateUnsubscribeFailure(args);
	}

	/*
	Handles a success with the unsubscribe request for the leave operation.
	*/
	private static void onUnsubscribeSuccess(fm.websync.UnsubscribeSuccessArgs args)
	{
		// Get the leave state.
		LeaveArgs leaveArgs = (LeaveArgs)args.getDynamicValue( _argsKey);
		
		// Update the leave state with the success details.
		LeaveState leaveState = (LeaveState)leaveArgs.getDynamicValue( _leaveStateKey);
		// Only the outcome is recorded here. The leave events are raised from the unbind handlers.
		leaveState.updateUnsubscribeSuccess(args);
	}

	/*
	Gets a value indicating if the subscriber or unsubscriber is an actual user after making any changes.
	*/
	private static ChatUser process(SubscriberChangeType type, SubscribedClient subscriber, String channel, JoinArgs joinArgs, BaseOutputArgs args, boolean fireEvents) throws Exception 
	{
		// Get the user cache from the join arguments.	
		HashMap<String, HashMap<String, Object>> subscriberLists = (HashMap<String, HashMap<String, Object>>)joinArgs.getDynamicValue(_userCacheKey);
		
		// The cache is null until the join's subscribe has succeeded, so events that arrive
		// earlier change nothing and return null.
		if (subscriberLists != null)
		{
			Object userCacheLock = joinArgs.getDynamicValue(_userCacheLockKey);
			
			if (userCacheLock != null)
			{
				// Get the user information.
				ChatUser user = getUser(subscriber.getBoundRecords(), joinArgs.getChannel());
				
				// Synchronize on the user cache to ensure that users are not processed twice at the same time, and
				// ends up processing a leave before a join for the same user.
				// If the user is the current user, just exit now.
				if (user.getUserId() == null ? joinArgs.getDynamicValue( _userIdKey) == null : user.getUserId().equals(joinArgs.getDynamicValue( _userIdKey)))
				{
					// The match is on user ID alone. Every client bound with the joining user's ID
					// is skipped, including that user's other clients, so the user never joins or
					// leaves their own list.
					return null;
				}
				
				// If the action is a subscribe, handle it.
				if (type != null && type.equals(SubscriberChangeType.Subscribe))
				{
					// Only a non-null Subscribe reaches this branch. Any other type, null
					// included, is handled as an unsubscribe.
					boolean didUserJoin = false;
					
					// The count and the join decision are made under the lock. The event is raised
					// only after the lock is released, so a handler never runs while holding it.
					synchronized(userCacheLock)
					{
						// Get the subscriber list for the current user ID (name token).
						HashMap<String, Object> userSubscribers = null;
						
						// Get the list of subscribers for the current user.
						Holder<HashMap<String, Object>> getUserSubscribersHolder = new Holder<HashMap<String, Object>>(userSubscribers);
						// The cache maps each user ID to the set of client IDs bound with it; the
						// values are placeholders. A user counts as present while its set is
						// non-empty. For example, user "u1" on clients c1 and c2 holds {c1, c2}:
						// only the subscribe that finds the set empty fires UserJoin, and only the
						// unsubscribe that empties it fires UserLeave.
						boolean getUserSubscribersResult = HashMapExtensions.tryGetValue(subscriberLists, user.getUserId(), getUserSubscribersHolder);
						userSubscribers = getUserSubscribersHolder.getValue();
						if (!getUserSubscribersResult)
						{
							// Initialize a subscriber list for the current user ID, and add it to the user subscribers
							// list.
							userSubscribers = new HashMap<String, Object> ();
						}
						
						// Add the subscriber to the subscriber list.
						HashMapExtensions.getItem(userSubscribers).put(subscriber.getClientId().toString(), new Object());
						
						// If this is the only subscriber in the subscriber list, the user is new.
						didUserJoin = HashMapExtensions.getCount(userSubscribers) == 1;
						
						// If the user joined, store the subscriber list.
						if (didUserJoin)
						{
							// An existing set is changed in place, so it is put into the cache
							// only when newly created. A repeated subscribe with the same client
							// ID replaces its entry, which leaves the count unchanged and raises
							// no event.
							HashMapExtensions.getItem(subscriberLists).put(user.getUserId(), userSubscribers);
						}
						
					}
					
					// If the user is new, fire a UserJoin event.
					if (didUserJoin)
					{
						// The user is returned whether or not events fire, and onSubscribeSuccess
						// depends on that to build its list of users already present.
						if (fireEvents)
						{
							if (joinArgs.getOnUserJoin() != null)
							{
								// Raise the user join event.
								UserJoinArgs userJoinArgs = new UserJoinArgs(channel, subscriber);
								
								userJoinArgs.__joinedUser = user;
								userJoinArgs.__userId = (String)joinArgs.getDynamicValue( _userIdKey);
								userJoinArgs.__userNickname = (String)joinArgs.getDynamicValue( _userNicknameKey);
								userJoinArgs.setClient(args.getClient());
								userJoinArgs.setTimestamp(args.getTimestamp());
								userJoinArgs.setDynamicProperties(args.getDynamicProperties());
								userJoinArgs.copyExtensions(args);
								joinArgs.getOnUserJoin().invoke(userJoinArgs);
							}
						}
						
						// Return the joining user.
						return user;
					}
				}
				else
				{
					// Otherwise, handle it as an unsubscribe.
					boolean didUserLeave = false;
					
					synchronized(userCacheLock)
					{
						// Get the subscriber list for the current user ID (name token).
						HashMap<String, Object> userSubscribers = null;
						
						// Get the list of subscribers for the current user.
						Holder<HashMap<String, Object>> getUserSubscribersHolder = new Holder<HashMap<String, Object>>(userSubscribers);
						boolean getUserSubscribersResult = HashMapExtensions.tryGetValue(subscriberLists, user.getUserId(), getUserSubscribersHolder);
						userSubscribers = getUserSubscribersHolder.getValue();
						if (!getUserSubscribersResult)
						{
							// An unsubscribe for a user ID not in the cache changes nothing and
							// returns null.
							return null;
						}
						
						// Remove the subscriber from the subscriber list.
						HashMapExtensions.remove(userSubscribers, subscriber.getClientId().toString());
						
						// If no subscribers remain in the subscriber list, the user has left.
						didUserLeave = HashMapExtensions.getCount(userSubscribers) == 0;
						
						// If the user left, remove the user subscriber list.
						if (didUserLeave)
						{
							// Removing the empty set means a later subscribe with the same ID
							// counts as a new join.
							HashMapExtensions.remove(subscriberLists, user.getUserId());
						}
						
					}
					
					// If the user left, fire a UserLeave event.
					if (didUserLeave)
					{
						if (fireEvents)
						{
							if (joinArgs.getOnUserLeave() != null)
							{
								// Raise the user leave event.
								UserLeaveArgs userLeaveArgs = new UserLeaveArgs(channel, subscriber);
								
								userLeaveArgs.__leftUser = user;
								userLeaveArgs.__userId = (String)joinArgs.getDynamicValue( _userIdKey);
								userLeaveArgs.__userNickname = (String)joinArgs.getDynamicValue( _userNicknameKey);
								userLeaveArgs.setClient(args.getClient());
								userLeaveArgs.setTimestamp(args.getTimestamp());
								userLeaveArgs.setDynamicProperties(args.getDynamicProperties());
								userLeaveArgs.copyExtensions(args);
								joinArgs.getOnUserLeave().invoke(userLeaveArgs);
							}
						}
						
						// Return the leaving user.
						return user;
					}
				}
			}
		}
		
		// Reached when the cache is not ready, or when the change neither added a user's first
		// client nor removed its last.
		return null;
	}

	/*
	Raises the exceptions and appropriate events for a failed join operation.
	*/
	private static void raiseJoinFailure(JoinArgs joinArgs, fm.websync.SubscribeFailureArgs args, boolean isResubscribe) throws Exception 
	{
		// Handle Join.OnFailure.
		boolean joinOnFailureRetry = false;
		
		SingleAction<JoinFailureArgs> onFailureHandler = joinArgs.getOnFailure();
		
		if (onFailureHandler != null)
		{
			JoinFailureArgs joinFailureArgs = new JoinFailureArgs();
			
			joinFailureArgs.__channels = args.getChannels();
			joinFailureArgs.__userId = (String)joinArgs.getDynamicValue( _userIdKey);
			joinFailureArgs.__userNickname = (String)joinArgs.getDynamicValue( _userNicknameKey);
			joinFailureArgs.__isRejoin = isResubscribe;
			// This starts from the websync retry flag. The OnFailure handler may change it, and
			// the final value is read after the handler returns.
			joinFailureArgs.setRetry(args.getRetry());
			joinFailureArgs.setClient(args.getClient());
			joinFailureArgs.setException(args.getException());
			joinFailureArgs.setTimestamp(args.getTimestamp());
			joinFailureArgs.setDynamicProperties(joinArgs.getDynamicProperties());
			joinFailureArgs.copyExtensions(args);
			
			try
			{
				onFailureHandler.invoke(joinFailureArgs);
			}
			catch (Exception ex)
			{
				// A handler exception goes to the client's unhandled-exception handling. If
				// nothing handles it, it is thrown asynchronously, so OnComplete and any retry
				// still run.
				if (!args.getClient().raiseUnhandledException(ex))
				{
					AsyncException.asyncThrow(ex, "Client -> Join -> OnFailure");
				}
			}
			
			joinOnFailureRetry = joinFailureArgs.getRetry();
		}
		
		// Handle Join.OnComplete.
		SingleAction<JoinCompleteArgs> onCompleteHandler = joinArgs.getOnComplete();
		
		if (onCompleteHandler != null)
		{
			JoinCompleteArgs joinCompleteArgs = new JoinCompleteArgs();
			
			joinCompleteArgs.__isRejoin = isResubscribe;
			joinCompleteArgs.setClient(args.getClient());
			joinCompleteArgs.setTimestamp(args.getTimestamp());
			joinCompleteArgs.setDynamicProperties(joinArgs.getDynamicProperties());
			joinCompleteArgs.copyExtensions(args);
			
			try
			{
				onCompleteHandler.invoke(joinCompleteArgs);
			}
			catch (Exception ex)
			{
				if (!args.getClient().raiseUnhandledException(ex))
				{
					AsyncException.asyncThrow(ex, "Client -> Join -> OnComplete");
				}
			}
			
		}
		
		// Retry if requested.
		if (joinOnFailureRetry)
		{
			// OnComplete has already run for this attempt. The retry reuses the same JoinArgs, and
			// join replaces its join state with a fresh one.
			joinArgs.setIsRetry(true);
			join(args.getClient(), joinArgs);
		}
	}

	/*
	Raises the exceptions and appropriate events for a successful join operation.
	*/
	private static void raiseJoinSuccess(JoinArgs joinArgs, fm.websync.SubscribeSuccessArgs args, ArrayList<ChatUser> joinedUsers) throws Exception 
	{
		// Handle Join.OnSuccess.
		SingleAction<JoinSuccessArgs> onSuccessHandler = joinArgs.getOnSuccess();
		
		if (onSuccessHandler != null)
		{
			JoinSuccessArgs joinSuccessArgs = new JoinSuccessArgs();
			
			joinSuccessArgs.__channels = args.getChannels();
			joinSuccessArgs.__userId = (String)joinArgs.getDynamicValue( _userIdKey);
			joinSuccessArgs.__userNickname = (String)joinArgs.getDynamicValue( _userNicknameKey);
			// If no other users are present, this is an empty array, not null.
			joinSuccessArgs.__users = joinedUsers.toArray(new ChatUser[0]);
			joinSuccessArgs.__isRejoin = args.getIsResubscribe();
			joinSuccessArgs.setClient(args.getClient());
			joinSuccessArgs.setTimestamp(args.getTimestamp());
			joinSuccessArgs.setDynamicProperties(joinArgs.getDynamicProperties());
			joinSuccessArgs.copyExtensions(args);
			
			try
			{
				onSuccessHandler.invoke(joinSuccessArgs);
			}
			catch (Exception ex)
			{
				if (!args.getClient().raiseUnhandledException(ex) )
				{
					AsyncException.asyncThrow(ex, "Client -> Join -> OnSuccess");
				}
			}
			
		}
		
		// Handle Join.OnComplete.
		SingleAction<JoinCompleteArgs> onCompleteHandler = joinArgs.getOnComplete();
		
		if (onCompleteHandler != null)
		{
			JoinCompleteArgs joinCompleteArgs = new JoinCompleteArgs();
			
			joinCompleteArgs.__isRejoin = args.getIsResubscribe();
			joinCompleteArgs.setClient(args.getClient());
			joinCompleteArgs.setTimestamp(args.getTimestamp());
			joinCompleteArgs.setDynamicProperties(joinArgs.getDynamicProperties());
			joinCompleteArgs.copyExtensions(args);
			
			try
			{
				onCompleteHandler.invoke(joinCompleteArgs);
			}
			catch (Exception ex)
			{
				if (!args.getClient().raiseUnhandledException(ex) )
				{
					AsyncException.asyncThrow(ex, "Client -> Join -> OnComplete");
				}
			}
			
		}
		
	}

	/*
	Raises the exceptions and appropriate events for a failed leave operation.
	*/
	private static void raiseLeaveFailure(LeaveArgs leaveArgs, fm.websync.UnsubscribeFailureArgs args) throws Exception 
	{
		// Handle Leave.OnFailure.
		boolean leaveOnFailureRetry = false;
		
		SingleAction<LeaveFailureArgs> onFailureHandler = leaveArgs.getOnFailure();
		
		if (onFailureHandler != null)
		{
			LeaveFailureArgs leaveFailureArgs = new LeaveFailureArgs();
			
			leaveFailureArgs.__channels = args.getChannels();
			leaveFailureArgs.__userId = (String)Global.tryCast(leaveArgs.getDynamicValue( _userIdKey), String.class);
			leaveFailureArgs.__userNickname = (String)Global.tryCast(leaveArgs.getDynamicValue( _userNicknameKey), String.class);
			leaveFailureArgs.setRetry(args.getRetry());
			leaveFailureArgs.setClient(args.getClient());
			leaveFailureArgs.setException(args.getException());
			leaveFailureArgs.setTimestamp(args.getTimestamp());
			leaveFailureArgs.setDynamicProperties(leaveArgs.getDynamicProperties());
			leaveFailureArgs.copyExtensions(args);
			
			try
			{
				onFailureHandler.invoke(leaveFailureArgs);
			}
			catch (Exception ex)
			{
				if (!args.getClient().raiseUnhandledException(ex))
				{
					AsyncException.asyncThrow(ex, "Client -> Leave -> OnFailure");
				}
			}
			
			leaveOnFailureRetry = leaveFailureArgs.getRetry();
		}
		
		// Handle Leave.OnComplete.
		SingleAction<LeaveCompleteArgs> onCompleteHandler = leaveArgs.getOnComplete();
		
		if (onCompleteHandler != null)
		{
			LeaveCompleteArgs leaveCompleteArgs = new LeaveCompleteArgs();
			
			leaveCompleteArgs.setClient(args.getClient());
			leaveCompleteArgs.setTimestamp(args.getTimestamp());
			leaveCompleteArgs.setDynamicProperties(leaveArgs.getDynamicProperties());
			leaveCompleteArgs.copyExtensions(args);
			
			try
			{
				onCompleteHandler.invoke(leaveCompleteArgs);
			}
			catch (Exception ex)
			{
				if (!args.getClient().raiseUnhandledException(ex))
				{
					AsyncException.asyncThrow(ex, "Client -> Leave -> OnComplete");
				}
			}
			
		}
		
		// Retry if requested.
		if (leaveOnFailureRetry)
		{
			// OnComplete has already run for this attempt. The retry reuses the same LeaveArgs,
			// and leave replaces its leave state with a fresh one.
			leaveArgs.setIsRetry(true);
			leave(args.getClient(), leaveArgs);
		}
		
	}

	/*
	Raises the exceptions and appropriate events for a successful leave operation.
	*/
	private static void raiseLeaveSuccess(LeaveArgs leaveArgs, fm.websync.UnsubscribeSuccessArgs args) throws Exception 
	{
		// Handle Leave.OnSuccess.
		SingleAction<LeaveSuccessArgs> onSuccessHandler = leaveArgs.getOnSuccess();
		
		if (onSuccessHandler != null)
		{
			LeaveSuccessArgs leaveSuccessArgs = new LeaveSuccessArgs();
			
			leaveSuccessArgs.__channels = args.getChannels();
			leaveSuccessArgs.__userId = (String)leaveArgs.getDynamicValue( _userIdKey);
			leaveSuccessArgs.__userNickname = (String)leaveArgs.getDynamicValue( _userNicknameKey);
			leaveSuccessArgs.setClient(args.getClient());
			leaveSuccessArgs.setTimestamp(args.getTimestamp());
			leaveSuccessArgs.setDynamicProperties(leaveArgs.getDynamicProperties());
			leaveSuccessArgs.copyExtensions(args);
			
			try
			{
				onSuccessHandler.invoke(leaveSuccessArgs);
			}
			catch (Exception ex)
			{
				if (!args.getClient().raiseUnhandledException(ex))
				{
					AsyncException.asyncThrow(ex, "Client -> Leave -> OnSuccess");
				}
			}
			
		}
		
		// Handle Leave.OnComplete.
		SingleAction<LeaveCompleteArgs> onCompleteHandler = leaveArgs.getOnComplete();
		
		if (onCompleteHandler != null)
		{
			LeaveCompleteArgs leaveCompleteArgs = new LeaveCompleteArgs();
			
			leaveCompleteArgs.setClient(args.getClient());
			leaveCompleteArgs.setTimestamp(args.getTimestamp());
			leaveCompleteArgs.setDynamicProperties(leaveArgs.getDynamicProperties());
			leaveCompleteArgs.copyExtensions(args);
			
			try
			{
				onCompleteHandler.invoke(leaveCompleteArgs);
			}
			catch (Exception ex)
			{
				if (!args.getClient().raiseUnhandledException(ex))
				{
					AsyncException.asyncThrow(ex, "Client -> Leave -> OnComplete");
				}
			}
			
		}
		
	}

	/*
	Leaves a channel.
	*/
	public static Client leave(Client client, final LeaveArgs args) throws Exception 
	{
		// If the channel is null or empty, throw an exception.
		if (StringExtensions.isNullOrEmpty(args.getChannel()))
		{
			// Only the channel is checked here. Leave needs no user ID or nickname, since it
			// unbinds by key.
			throw new Exception("channel cannot be null.");
		}
		
		// Initialize the leave state.
		args.setDynamicValue(_leaveStateKey, new LeaveState());
		
		// Unsubscribe is queued before unbind. The unsubscribe handlers only record their outcome,
		// and the unbind handlers raise the leave events from both outcomes held in the leave
		// state.
		client.startBatch();
		
		// Send an unsubscribe request.
		final UnsubscribeArgs unsubscribeArgs = new UnsubscribeArgs(args.getChannels(), args.getTag());
		
		unsubscribeArgs.setRequestUrl(args.getRequestUrl());
		unsubscribeArgs.setRequestTimeout(args.getRequestTimeout());
		unsubscribeArgs.setSynchronous(args.getSynchronous());
		unsubscribeArgs.setOnSuccess(new SingleAction<fm.websync.UnsubscribeSuccessArgs>()
		{
			public void invoke(fm.websync.UnsubscribeSuccessArgs unsubscribeSuccessArgs)
			{
				try
				{
					onUnsubscribeSuccess(unsubscribeSuccessArgs);
				}
				catch (Exception ex)
				{
					
				}
			}
		});
		unsubscribeArgs.setOnFailure(new SingleAction<fm.websync.UnsubscribeFailureArgs>()
		{
			public void invoke(fm.websync.UnsubscribeFailureArgs unsubscribeFailureArgs)
			{
				try
				{
					onUnsubscribeFailure(unsubscribeFailureArgs);
				}
				catch(Exception ex)
				{
					
				}
			}
		});
		unsubscribeArgs.setDynamicProperties(args.getDynamicProperties());
		
		// Store the arguments on the connection so that they can be accessed by the event handlers.
		unsubscribeArgs.setDynamicValue(_argsKey, args);
		unsubscribeArgs.copyExtensions(args);
		
		client.unsubscribe(unsubscribeArgs);

		// Unbind the user ID and user nickname from the session.
		final UnbindArgs unbindArgs = new UnbindArgs(new Record[] { new Record(getUserIdKey(args.getChannel())), new Record(getUserNicknameKey(args.getChannel())) });
		
		// These records carry only keys. They are the same per-channel ID and nickname keys that
		// join binds for this channel.
		unbindArgs.setRequestUrl(args.getRequestUrl());
		unbindArgs.setRequestTimeout(args.getRequestTimeout());
		unbindArgs.setSynchronous(args.getSynchronous());
		unbindArgs.setOnSuccess(new SingleAction<fm.websync.UnbindSuccessArgs>()
		{
			public void invoke(fm.websync.UnbindSuccessArgs unbindSuccessArgs)
			{
				try
				{
					onUnbindSuccess(unbindSuccessArgs);
				}
				catch(Exception ex)
				{
					
				}
			}
		});
		unbindArgs.setOnFailure(new SingleAction<fm.websync.UnbindFailureArgs>()
		{
			public void invoke(fm.websync.UnbindFailureArgs unbindFailureArgs)
			{
				try
				{
					onUnbindFailure(unbindFailureArgs);
				}
				catch(Exception ex)
				{
					
				}
			}
		});
		unbindArgs.setDynamicProperties(args.getDynamicProperties());
		
		// Store the arguments on the connection so that they can be accessed by the event handlers.
		unbindArgs.setDynamicValue(_argsKey, args);
		unbindArgs.copyExtensions(args);
		
		client.unbind(unbindArgs);
		client.endBatch();
		
		return client;
	}
}
