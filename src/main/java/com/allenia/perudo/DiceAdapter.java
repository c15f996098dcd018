/*
 * Feeds an AbsListView with six image cells: the first ones show the faces of the current dice and
 * the rest are blank. updateDadi copies the given dice into the adapter's own list and asks the
 * view to redraw. roll sets a flag, so the next drawing pass shakes and wobbles each cell that
 * holds a die. The flag is cleared when the sixth cell is drawn empty.
 */
package com.allenia.perudo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

public class DiceAdapter extends BaseAdapter {
	
	
	private Context mContext;
	private boolean mRoll = false;
	private ArrayList<Dice> dadi = new ArrayList<Dice>();
	

	
	public DiceAdapter(Context pContext, ArrayList<Dice> pDadi) {
		mContext = pContext;
		updateDadi(pDadi);
	}
	
	public void roll() {
		mRoll = true;
	}
	/**
	 * Copies into the adapter's own list, so later changes to pDadi are not seen until this is
	 * called again.
	 */
	public void updateDadi(ArrayList<Dice> pDadi) {
		dadi.clear();
		dadi.addAll(pDadi);
		
		this.notifyDataSetChanged();
		
	}
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public int getCount() {
		// Always six cells, whatever the dice count; getActiveCount gives how many of them hold a
		// die.
		return 6;
	}

	public int getActiveCount() {
		return dadi.size();
	}
	
	@Override
	public Object getItem(int position) {
		return dadi.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		DiceHolder dh;
		 // A reused cell keeps its holder in the tag, so only a new cell gets its layout and
		 // padding set up.
		 if (convertView == null) {
			 
			 imageView = new ImageView(mContext);
			 convertView = imageView;
			 AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT);
			 imageView.setLayoutParams(params); 
			 imageView.setPadding(10, 10, 10, 10);
			 
			 dh = new DiceHolder(imageView);
			 imageView.setAdjustViewBounds(true);
			 imageView.setTag(dh);
			
		 } else {
			 dh = (DiceHolder) convertView.getTag();
		 }
		// Positions past the last die are drawn as empty cells.
		if (position < dadi.size()) {
	        dh.iv.setImageDrawable(mContext.getResources().getDrawable(dadi.get(position).getDrawable()));
				if (mRoll) {
					AnimationSet mSet = new AnimationSet(false);
					Animation rollAnimation = AnimationUtils.loadAnimation(mContext,R.anim.shake);
					Animation wobbleAnimation = AnimationUtils.loadAnimation(mContext,R.anim.wobble);
					mSet.addAnimation(rollAnimation);
					mSet.addAnimation(wobbleAnimation);
					// Add the animation
					dh.iv.setAnimation(mSet);
					mSet.start();
				}
		} else {
			// the last cell ends the roll animation pass
			if (position == 5 ) mRoll = false;
			dh.iv.setImageDrawable(null);
			
		}
		

		 return convertView;
	}
	private class DiceHolder {
		
		ImageView iv;
		
		public DiceHolder (View pView) {
			iv = (ImageView) pView;
		}
	}

}
