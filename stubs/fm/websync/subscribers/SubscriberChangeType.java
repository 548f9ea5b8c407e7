/* Stand-in for the WebSync client library's fm.websync.subscribers.SubscriberChangeType, written for this project's tests and example. */
package fm.websync.subscribers;

/*
How the clients on a channel changed.
*/
public enum SubscriberChangeType
{
	Subscribe,
	Unsubscribe
}
