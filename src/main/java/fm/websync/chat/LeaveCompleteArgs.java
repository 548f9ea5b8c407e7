package fm.websync.chat;

import fm.websync.BaseOutputArgs;

/*
Represents the arguments of a completed leave operation.
*/
public class LeaveCompleteArgs extends BaseOutputArgs
{
}
