/*
 * Stands in for the app's backend server: the content endpoints: concern list, matches, travel, classes, baby vote, their sign-up orders (§2, §8.1-8.4, §9), computed from the stored data and the request.
 */
package backend;

class ContentEndpoints {

	static void register(BackendServer s) {
	}
}
