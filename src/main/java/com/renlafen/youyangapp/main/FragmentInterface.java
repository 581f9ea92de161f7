/*
 * Lets fragments ask the host to switch page and read the chosen item.
 */
package com.renlafen.youyangapp.main;

public interface FragmentInterface {
	public void onSetPage(int index,int item);
	int onGetItem();
}
