/*
 * Declares FriendsActivity as an empty class with no members.
 */
package com.gallavio.citygolf.activity.interact;

public class FriendsActivity{

	

	
	
}
