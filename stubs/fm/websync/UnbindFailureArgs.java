/* Stand-in for the WebSync client library's fm.websync.UnbindFailureArgs, written for this project's tests and example. */
package fm.websync;

/*
The args of a failed unbind request.
*/
public class UnbindFailureArgs extends BaseFailureArgs
{
}
