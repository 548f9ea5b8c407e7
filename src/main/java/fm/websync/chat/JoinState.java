package fm.websync.chat;

import fm.websync.BindFailureArgs;
import fm.websync.BindSuccessArgs;
import fm.websync.SubscribeFailureArgs;
import fm.websync.SubscribeSuccessArgs;

/*
Represents the state of a join operation: whether its bind and subscribe requests succeeded.
*/
class JoinState
{
	/*
	Whether the bind request succeeded.
	*/
	private boolean _bindSuccess;

	/*
	Whether the subscribe request succeeded.
	*/
	private boolean _subscribeSuccess;

	/*
	Records that the bind request succeeded.
	*/
	public void updateBindSuccess(BindSuccessArgs args)
	{
		_bindSuccess = true;
	}

	/*
	Records that the bind request failed.
	*/
	public void updateBindFailure(BindFailureArgs args)
	{
		_bindSuccess = false;
	}

	/*
	Records that the subscribe request succeeded.
	*/
	public void updateSubscribeSuccess(SubscribeSuccessArgs args)
	{
		_subscribeSuccess = true;
	}

	/*
	Records that the subscribe request failed.
	*/
	public void updateSubscribeFailure(SubscribeFailureArgs args)
	{
		_subscribeSuccess = false;
	}

	/*
	Gets whether the bind request succeeded.
	*/
	public boolean getBindSuccess()
	{
		return _bindSuccess;
	}
}
