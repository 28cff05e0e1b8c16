/*
 * Stands in for the app's backend server: the account endpoints (§1: code, register, login, password, profile, QR card), computed from the stored data and the request.
 */
package backend;

class AccountEndpoints {

	static void register(BackendServer s) {
	}
}
