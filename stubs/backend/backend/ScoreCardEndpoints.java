/*
 * Stands in for the app's backend server: the score card and ranking endpoints (§5, §8.8-8.10), computed from the stored data and the request.
 */
package backend;

class ScoreCardEndpoints {

	static void register(BackendServer s) {
	}
}
