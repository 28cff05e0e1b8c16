/*
 * Stands in for the app's backend server: the chat endpoints (§7), computed from the stored data and the request.
 */
package backend;

class ChatEndpoints {

	static void register(BackendServer s) {
	}
}
