/*
 * Stands in for the app's backend server: the helper tab endpoints: coach and partner listings, version check (§8.5-8.7, §10), computed from the stored data and the request.
 */
package backend;

class HelperEndpoints {

	static void register(BackendServer s) {
	}
}
