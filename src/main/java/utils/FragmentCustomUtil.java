/*
 * Shows one fragment at a time from a fixed list. The constructor adds every fragment to one
 * container in a single transaction. showFragment then hides them all and shows the chosen one, so
 * the list positions used by showFragment and getFragment match the order the list was given in.
 */
package utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;

public class FragmentCustomUtil {
	
	
	private	 FragmentManager	fragmentManager;
	
	private ArrayList<Fragment>	fragments;
	
	private static FragmentCustomUtil instance = null;
	/**
	 * Each call builds a new controller and replaces the stored one.
	 */
	public static FragmentCustomUtil getInstance(FragmentManager fm,ArrayList<Fragment> fragmentList,int containerId){
			instance = new FragmentCustomUtil(fm,fragmentList,containerId);
		return instance;
	}
	public static void DestroyController(){
		instance = null;
	}
	
	
	private FragmentCustomUtil(FragmentManager fm,ArrayList<Fragment> fragmentList,int containerId){
		
		this.fragmentManager = fm;
		
		// The list is copied, so later changes to the caller's list do not affect which fragments
		// are managed.
		this.fragments = new ArrayList<Fragment>();
		for(int i=0;i<fragmentList.size();i++){
			this.fragments.add(fragmentList.get(i));
		}
		
		FragmentTransaction ft=this.fragmentManager.beginTransaction();
		 for(Fragment fragment: this.fragments){
			 ft.add(containerId, fragment);
		 }		 
		 ft.commit();
	}
	
	public void showFragment(int position){
		
		// Hiding and showing run as two separate transactions, committed in that order.
		hideFragments();		
		Fragment fragment = this.fragments.get(position);
		 FragmentTransaction ft=this.fragmentManager.beginTransaction();			 
		 ft.show(fragment);
		 ft.commit();
	}
	
	public void hideFragments(){
		FragmentTransaction ft=this.fragmentManager.beginTransaction();
		for(Fragment fragment:this.fragments)
		{
			if(fragment!=null)
				ft.hide(fragment);
		}
		ft.commit();
	}
	
	public Fragment getFragment(int position){
		return this.fragments.get(position);
	}
	
}
