/*
 * Starts the Cocos2d-x game activity and hands it to the app configuration and the P3N controller
 * as their context. It also serves the controller as the object that adds and removes tagged
 * fragments over the game view.
 */
package com.lormetro.pfgamelibsx;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.lormetro.pfgamelibsx.p3n.PFP3NController;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: gives the bridges their context and shows the P3N fragment over the game.
 */
public class PFGameActivity extends Cocos2dxActivity implements PFP3NController.PFP3NFragmentController {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		PFAppConfiguration.setContext(this);

		PFP3NController p3nController = PFP3NController.getInstance();
		p3nController.setContext(this);
		p3nController.setDisplay(getWindowManager().getDefaultDisplay());
		p3nController.setFragmentController(this);
	}

	@Override
	public void showModalFragment(Fragment frag, String tag) {
		// Adds the fragment on top of the window's content view, so it lies over the game instead
		// of replacing it. The tag is what dismissModalFragment later looks it up by.
		getSupportFragmentManager().beginTransaction().add(android.R.id.content, frag, tag).commit();
	}

	@Override
	public void dismissModalFragment(String tag) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		Fragment frag = fragmentManager.findFragmentByTag(tag);
		// An unknown or already removed tag finds nothing, and the call then does nothing.
		if (frag != null) {
			fragmentManager.beginTransaction().remove(frag).commit();
		}
	}
}
