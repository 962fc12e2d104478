/*
 * Shows 52 card buttons and lets the player pick one. onResume shows or hides each button from a
 * stored per-card flag and re-enables it. A tap computes the card's slot from its view id, stores
 * it in the static pickedCardSlot, sets Cards.cardPicked, disables every button and starts an
 * animation. When the animation ends, the listener hides that button and closes the screen.
 */
package com.dalsavel.kingscup;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

public class CardSelector extends Activity {

	/**
	 * Stays -1 until a card is tapped, then holds a slot from 1 to 52.
	 */
	public static int								pickedCardSlot	= -1;
	/**
	 * Sized 53 so buttons are addressed 1 to 52 and slot 0 is unused.
	 */
	Button[]						btnCard			= new Button[53];
	Animation										animPickCard;
	int												index;
	public static String	PREF_KEY_CARDVISIBLEINSELECTOR	= "cardvisibleinselector";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_selector);
		// the 52 card buttons have consecutive view ids
		for (int i = 1; i <= 52; i++) {
			btnCard[i] = findViewById(R.id.btnCard1 - 1 + i);
		}
		animPickCard = AnimationUtils.loadAnimation(this, R.anim.animpickcard);
		// The listener reads the index field, so it hides whichever button was tapped last.
		animPickCard.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				btnCard[index].setVisibility(Button.INVISIBLE);
				finish();
			}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationStart(Animation animation) {}
		});
	}

	public void btnCard_onClick(View view) {
		// Works only because the ids are consecutive: a view id of btnCard1 plus 9 gives index 10.
		index = view.getId() - btnCard[1].getId() + 1;
		view.startAnimation(animPickCard);
		Cards.cardPicked = true;
		pickedCardSlot = index;
		// Disabling every button stops a second tap from changing index before the animation ends.
		for (int i = 1; i <= 52; i++) {
			btnCard[i].setEnabled(false);
		}
	}

	public int booleanToVisibilityInt(boolean vis) {
		return vis ? View.VISIBLE : View.INVISIBLE;
	}

	@Override
	public void onResume() {
		super.onResume();
		// A missing flag counts as visible, so with no stored key such as "cardvisibleinselector7"
		// every card shows; re-enabling undoes the disabling from an earlier pick.
		for (int i = 1; i <= 52; i++) {
			boolean vis = Cards.settings.getBoolean(
					PREF_KEY_CARDVISIBLEINSELECTOR + i, true);
			btnCard[i].setVisibility(booleanToVisibilityInt(vis));
			btnCard[i].setEnabled(true);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.card_selector, menu);
		return true;
	}
}
