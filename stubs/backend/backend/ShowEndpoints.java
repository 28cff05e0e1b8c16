/*
 * Stands in for the app's backend server: the golf show endpoints (§6.1-6.6), computed from the stored data and the request.
 */
package backend;

class ShowEndpoints {

	static void register(BackendServer s) {
	}
}
