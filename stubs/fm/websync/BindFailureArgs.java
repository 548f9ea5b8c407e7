/* Stand-in for the WebSync client library's fm.websync.BindFailureArgs, written for this project's tests and example. */
package fm.websync;

/*
The args of a failed bind request.
*/
public class BindFailureArgs extends BaseFailureArgs
{
}
