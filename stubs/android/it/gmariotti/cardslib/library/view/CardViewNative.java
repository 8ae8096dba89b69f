package it.gmariotti.cardslib.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import it.gmariotti.cardslib.library.a.b_2;

/** Stand-in for the card library's card view, which no registry serves under this name: shows its card. */
public class CardViewNative extends FrameLayout {

	private b_2 card;

	public CardViewNative(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public b_2 getCard() {
		return card;
	}

	public void setCard(b_2 card) {
		this.card = card;
		removeAllViews();
		addView(card.build(this));
	}

	/** Replaces the card and rebuilds the view. */
	public void a(b_2 card) {
		setCard(card);
	}
}
