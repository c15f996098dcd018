/*
 * Hosts a GameFragment in the window's content area, adding it only on a fresh start because
 * restored state brings the fragment back itself.
 */
package com.allenia.perudo;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.allenia.perudo.fragments.GameFragment;

public class MainActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		if (pSavedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, new GameFragment()).commit();
		}
	}
}
