/*
 * Hosts four tab fragments in one container, switched from a bottom radio group. Each switch runs
 * one transaction that hides every fragment created so far, then either adds the chosen one under
 * a fixed tag or shows it again. The four fields cache the fragments across switches and are
 * seeded by tag lookup, so tabs restored by the manager are reused. Launch opens tab 3 when the
 * intent's push_message_flag is true, otherwise tab 1, and resume and pause are reported to
 * MobclickAgent.
 */
package com.belvetia.registration.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.belvetia.registration.fragment.MoreFragment;
import com.belvetia.registration.fragment.RecordFragment;
import com.belvetia.registration.fragment.RegistrationFragment;
import com.belvetia.registration.fragment.SearchFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * main activity, utilize android.support.v4.app.FragmentManager to manage different fragment(4): 
 * RegistrationFragment
 * SearchFragment
 * RecordFragment
 * MoreFragment
 */
public class MainActivity extends FragmentActivity {

	private FragmentManager fragmentManager;
	private RadioGroup mainBottomMenuRg;
	/**
	 * Each fragment field stays null until its tab is first selected or a restored instance is
	 * found by tag; setTabSelection and hideFragments both branch on that null.
	 */
	private RegistrationFragment registrationFragment;
	private SearchFragment searchFragment;
	private RecordFragment recordFragment;
	private MoreFragment moreFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		fragmentManager = getSupportFragmentManager();
		// After a recreation the manager has restored the tabs already added: find them by tag.
		registrationFragment = (RegistrationFragment) fragmentManager.findFragmentByTag("registration");
		searchFragment = (SearchFragment) fragmentManager.findFragmentByTag("search");
		recordFragment = (RecordFragment) fragmentManager.findFragmentByTag("record");
		moreFragment = (MoreFragment) fragmentManager.findFragmentByTag("more");
		mainBottomMenuRg = (RadioGroup) findViewById(R.id.rg_main_bottom_menu);
		
		mainBottomMenuRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Maps each radio button id to a tab index from 1 to 4; any other id leaves the
				// current tab unchanged.
				switch (checkedId) {
				case R.id.rb_registration:
					setTabSelection(1);
					break;
				case R.id.rb_search:
					setTabSelection(2);
					break;
				case R.id.rb_record:
					setTabSelection(3);
					break;
				case R.id.rb_more:
					setTabSelection(4);
				default:
					break;
				}
			}
		});
		
		// For example, an intent carrying push_message_flag=true opens the record tab (3) directly
		// instead of the registration tab.
		if ((this.getIntent().getBooleanExtra("push_message_flag", false))) {
			setTabSelection(3);
		} else {
			setTabSelection(1);
		}
	}
	
	
	private void setTabSelection(int index) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Hiding comes first in the same transaction, so after commit only the chosen tab is
		// visible, whether it is newly added or shown again.
		hideFragments(transaction);
		
		switch (index) {
		case 1:
			if (registrationFragment == null) {
				registrationFragment = new RegistrationFragment();
				// The tag must match the string used with findFragmentByTag in onCreate, or a
				// recreated activity would add a second copy on top of the restored one.
				transaction.add(R.id.content, registrationFragment, "registration");
			} else {
				transaction.show(registrationFragment);
			}
			break;
		case 2:
			if (searchFragment == null) {
				searchFragment = new SearchFragment();
				transaction.add(R.id.content, searchFragment, "search");
			} else {
				transaction.show(searchFragment);
			}
			break;
		case 3:
			if (recordFragment == null) {
				recordFragment = new RecordFragment();
				transaction.add(R.id.content, recordFragment, "record");
			} else {
				transaction.show(recordFragment);
			}
			break;
		case 4:
			if (moreFragment == null) {
				moreFragment = new MoreFragment();
				transaction.add(R.id.content, moreFragment, "more");
			} else {
				transaction.show(moreFragment);
			}
		default:
			break;
		}
		
		transaction.commit();
	}

	/**
	 * Hides only the fragments that already exist; a tab never selected has a null field and is
	 * skipped.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (registrationFragment != null) {
			transaction.hide(registrationFragment);
		}
		if (searchFragment != null) {
			transaction.hide(searchFragment);
		}
		if (recordFragment != null) {
			transaction.hide(recordFragment);
		}
		if (moreFragment != null) {
			transaction.hide(moreFragment);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// MobclickAgent.onResume here and onPause below are called as a pair on every resume and
		// pause of this activity.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
