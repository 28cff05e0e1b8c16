/*
 * Stands in for the app's backend server: the court booking and order endpoints (§3), computed from the stored data and the request.
 */
package backend;

class BookingEndpoints {

	static void register(BackendServer s) {
	}
}
