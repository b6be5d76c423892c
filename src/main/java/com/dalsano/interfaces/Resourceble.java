/*
 * Lets an implementing object supply an integer image resource and a name.
 */
package com.dalsano.interfaces;

public interface Resourceble {
	int getImageRes();
	String getName();
}
