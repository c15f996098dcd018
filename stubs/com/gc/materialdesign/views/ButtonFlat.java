package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Stand-in for the MaterialDesign library's ButtonFlat, which no registry serves:
 * a plain button that shows its text in capitals and hands it back as a String.
 */
public class ButtonFlat extends Button {

	public ButtonFlat(Context pContext, AttributeSet pAttrs) {
		super(pContext, pAttrs);
	}

	@Override
	public void setText(CharSequence pText, BufferType pType) {
		super.setText(pText.toString().toUpperCase(), pType);
	}

	@Override
	public String getText() {
		return super.getText().toString();
	}
}
