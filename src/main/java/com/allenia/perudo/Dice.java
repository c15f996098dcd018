/*
 * Holds one die's face value and, when it is built, maps that value to the drawable resource shown
 * for that face; neither value changes afterwards.
 */
package com.allenia.perudo;

public class Dice {

	private int mValue;
	private int mDrawableId;
	
	
	public Dice(int pValue) {
		mValue = pValue;
		setDrawable(mValue);
	}
	
	public int getDrawable() {
		return mDrawableId;
	}

	public int getValue() {
		return mValue;
	}
	
	/**
	 * Values outside 1 to 6 match no case, so mDrawableId keeps its default of 0.
	 */
	private void setDrawable(int pValue) {
		switch (pValue) {
		case 1:
			mDrawableId = R.drawable.dice_camel_alt;
			break;
		case 2:
			mDrawableId = R.drawable.dice2;
			break;
		case 3:
			mDrawableId = R.drawable.dice3;
			break;
		case 4:
			mDrawableId = R.drawable.dice4;
			break;
		case 5:
			mDrawableId = R.drawable.dice5;
			break;
		case 6:
			mDrawableId = R.drawable.dice6;
			break;
		}
	}
}
