/*
 * Stands in for the app's backend server: the friend and social hub endpoints (§6.7-6.17), computed from the stored data and the request.
 */
package backend;

class FriendEndpoints {

	static void register(BackendServer s) {
	}
}
