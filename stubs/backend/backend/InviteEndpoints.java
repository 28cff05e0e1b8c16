/*
 * Stands in for the app's backend server: the golf invite endpoints (§4), computed from the stored data and the request.
 */
package backend;

class InviteEndpoints {

	static void register(BackendServer s) {
	}
}
