package fm.websync.chat;

import fm.websync.BaseOutputArgs;

/*
Represents the arguments of a completed join operation.
*/
public class JoinCompleteArgs extends BaseOutputArgs
{
	/*
	Represents whether the join was made again after a reconnect.
	*/
	boolean __isRejoin;

	/*
	Gets whether the join was made again after a reconnect.
	*/
	public boolean getIsRejoin()
	{
		return __isRejoin;
	}
}
