package fm.websync.chat;

import fm.websync.UnbindFailureArgs;
import fm.websync.UnbindSuccessArgs;
import fm.websync.UnsubscribeFailureArgs;
import fm.websync.UnsubscribeSuccessArgs;

/*
Represents the state of a leave operation: whether its unsubscribe and unbind requests succeeded.
*/
class LeaveState
{
	/*
	Whether the unsubscribe request succeeded.
	*/
	private boolean _unsubscribeSuccess;

	/*
	The args of the unsubscribe request's success.
	*/
	private UnsubscribeSuccessArgs _unsubscribeSuccessArgs;

	/*
	The args of the unsubscribe request's failure.
	*/
	private UnsubscribeFailureArgs _unsubscribeFailureArgs;

	/*
	Whether the unbind request succeeded.
	*/
	private boolean _unbindSuccess;

	/*
	Records that the unsubscribe request succeeded.
	*/
	public void updateUnsubscribeSuccess(UnsubscribeSuccessArgs args)
	{
		_unsubscribeSuccess = true;
		_unsubscribeSuccessArgs = args;
	}

	/*
	Records that the unsubscribe request failed.
	*/
	public void updateUnsubscribeFailure(UnsubscribeFailureArgs args)
	{
		_unsubscribeSuccess = false;
		_unsubscribeFailureArgs = args;
	}

	/*
	Records that the unbind request succeeded.
	*/
	public void updateUnbindSuccess(UnbindSuccessArgs args)
	{
		_unbindSuccess = true;
	}

	/*
	Records that the unbind request failed.
	*/
	public void updateUnbindFailure(UnbindFailureArgs args)
	{
		_unbindSuccess = false;
	}

	/*
	Gets whether the unsubscribe request succeeded.
	*/
	public boolean getUnsubscribeSuccess()
	{
		return _unsubscribeSuccess;
	}

	/*
	Gets the args of the unsubscribe request's success.
	*/
	public UnsubscribeSuccessArgs getUnsubscribeSuccessArgs()
	{
		return _unsubscribeSuccessArgs;
	}

	/*
	Gets the args of the unsubscribe request's failure.
	*/
	public UnsubscribeFailureArgs getUnsubscribeFailureArgs()
	{
		return _unsubscribeFailureArgs;
	}
}
