/*
 * A pooled button node that shows its text through a rich TextBlock or a plain TextFitLabel. The
 * label is created lazily in updateLabel and re-derived whenever text, pressed, selected or style
 * state changes. The drag callbacks onDrag, onDragMove and onDragEnd track the pressed state
 * against hitTest2, and a release inside the area calls onClick, which plays the hint sound,
 * flashes and notifies the listener. Instances come from pool 2 through create; initialize
 * registers with the listener, and onDetach undoes that and restores every field to its default.
 */
package com.solvelix.wordcircle;

class TextButton extends SceneNode3 {
	boolean useRichLabel=false;
	/**
	 * The source text; getPressedText and getHighlightText derive variants from it by inserting a
	 * suffix.
	 */
	String text9="";
	TextBlock richLabel=null;
	TextFitLabel plainLabel=null;
	float labelScaleX=0.5f;
	float labelScaleY=0.5f;
	boolean useHighlightText=false;
	boolean pressed=false;
	boolean skipSuffix=false;
	boolean centered=false;
	boolean underlined=false;
	boolean tinted=false;
	boolean selected=false;
	String hintText="";
	MessageHub clickListener=null;
	boolean animated=false;
	float marginLeft=0.0f;
	float marginTop=0.0f;
	float marginRight=0.0f;
	float marginBottom=0.0f;
	float offsetX=0.0f;
	float offsetRight=0.0f;
	float offsetY=0.0f;
	float offsetBottom=0.0f;
	boolean useRectHit=false;
	/**
	 * Copied into flashTimer when a press begins; at its default of 0 no delayed event is armed.
	 */
	float pressTimer=0.0f;
	/**
	 * Counts down in onAlphaChange. At zero it sends event 308, and onDragEnd and onTouchEnd
	 * cancel it.
	 */
	float flashTimer=0.0f;
	boolean repeatFlag=false;
	/**
	 * When set, dragging out of the area while pressed counts as a click instead of a cancel.
	 */
	boolean holdToRepeat=false;

	public static Object acquirePooledNode() {
		// Pool 2 matches the id given to new instances, so nodes return to the same pool they came
		// from.
		ObjectPool6 pool=PoolableObject.getPool(2);
		if(pool.getSize()>0) {
			return pool.pop(); 
		}
		TextButton t=new TextButton();
		t.initPooled(2); 
		return t;
	}

	public static TextButton create(SceneNode3 parent, int id, Widget template, String text, String hint, boolean animated, boolean useRich, MessageHub listener) {
		// Reused nodes always go through initialize, which replaces the state onDetach cleared.
		TextButton t=StringUtil.cast(TextButton.class,acquirePooledNode());
		t.initialize(parent, id, template, text, hint, animated, useRich, listener); 
		return t;
	}

	@Override
	public final int onDrag(float x, float y) {
		// A press only starts inside the hit area; the node is marked displayed so hitTest keeps
		// accepting it while the finger moves.
		if(hitTest2(x, y)) {
			setDisplayed(true);
			setPressed(true);
			flashTimer=pressTimer; 
			updateLabel(); 
		}
		return 0;
	}

	public final int setSelected(boolean value) {
		if(selected!=value) {
			if(value) {
				// Selecting cancels any touch in progress. An animated button also gets hit mode
				// 65544, the same value setAnimated and onDisplayChanged use.
				endTouch();
				if(animated) {
					setHitMode(65544);
				}
			}
			selected=value;
			updateLabel(); 
		}
		return 0;
	}

	@Override
	public final int onDragMove(float x, float y) {
		if(hitTest2(x, y)) {
			// Moving back inside re-presses only once, which avoids repeated label updates on
			// every move event.
			if(pressed==false) {
				setPressed(true);
				updateLabel(); 
			}
		} else if(pressed) {
			if(holdToRepeat) {
				onClick(true, x, y);
				endTouch(); 
			} else {
				setPressed(false);
				updateLabel(); 
			}
		}
		return 0;
	}

	public final int initialize(SceneNode3 parent, int id, Widget template, String text, String hint, boolean animated, boolean useRich, MessageHub listener) {
		// Every instance starts from a 1x1 template at the origin with color 16777215.
		super.initWithTemplate(parent, id, template, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0, 1.0f, 16777215); 
		useRichLabel=useRich;
		// On a fresh or detached node text9 is "", so an empty text changes nothing and no label
		// is created.
		setText6(text);
		setHintText(hint);
		clickListener=listener;
		if(listener!=null) {
			// The key packs 100 with the node id; onDetach decrements the same key, so the id must
			// not change while the listener is held.
			listener.increment(IntPacking.pack(100, getNodeId())); 
		}
		setInteractive(true);
		setAnimated(animated);
		return 0;
	}

	@Override
	public final int onDragEnd(float x, float y) {
		if(flashTimer>0.0f) {
			flashTimer=0.0f;
		}
		// The pressed state is cleared before the hit check, so the label goes back to normal text
		// whether or not a click follows.
		if(pressed) {
			setPressed(false);
			updateLabel(); 
		}
		if(hitTest2(x, y)) {
			onClick(false, 0.0f, 0.0f);
			// Returns 1 only when the release lands inside the area and a click was delivered.
			return 1; 
		}
		return 0;
	}

	@Override
	public final boolean hitTest(float x, float y) {
		// Selected or touch-disabled buttons never take touches.
		if(isSelected())return false; 
		if(isTouchEnabled()==false)return false; 
		// A displayed node accepts any point, so a press that started on the button is kept even
		// outside its area.
		if(isDisplayed()) {
			return true; 
		}
		if(hitTest2(x, y)) {
			return true; 
		}
		return false;
	}

	public final int pulse() {
		RotatingSprite2.obtain(this, 0.02f, 1.0f, 0.0f); 
		return 0;
	}

	@Override
	public final int onDisplayChanged(boolean visible) {
		if(visible==false) {
			endTouch();
			if(animated) {
				setHitMode(65544);
			}
		}
		return 0;
	}

	public final int flash() {
		PulseEffect.create(this, 1, 1.3f, 0.3f, 16777215, 131072); 
		return 0;
	}

	@Override
	public final int onAlphaChange(float delta) {
		super.onAlphaChange(delta); 
		if(animated) {
			// The idle pulse runs only on an animated button that is not selected, not being
			// touched and able to take touches.
			if(selected==false && hasTouchAt(0,true)==false && isTouchEnabled()) {
				pulse(); 
			}
		}
		if(flashTimer>0.0f) {
			flashTimer-=delta;
			// On expiry the delayed event 308 is sent, but only when something is listening, and
			// repeatFlag ends the touch.
			if(flashTimer<=0.0f) {
				flashTimer=0.0f;
				if(hasListeners()) {
					PooledValue fontState=buildFontState();
					NativeBridge2.sendObjects(IntPacking.pack(308, getNodeId()), PooledValue.ofInt(getTagValue()), fontState,fontState); 
				}
				if(repeatFlag) {
					endTouch(); 
				}
			}
		}
		return 0;
	}

	public final boolean isPressed() {
		return pressed;
	}

	public final int setPressed(boolean value) {
		// Only a real change notifies listeners, with event 305 and the new state.
		if(pressed==value)return 0; 
		pressed=value;
		if(hasListeners()) {
			NativeBridge2.sendBoolean(IntPacking.pack(305, getNodeId()), pressed); 
		}
		return 0;
	}

	// Inserts the "2" suffix after the first dot-separated part, or appends it when there is no dot.
	public final String getPressedText() {
		// With skipSuffix set, returns "", which updateLabel then replaces with the plain text.
		// For example, "btn.png" gives "btn2.png", "a.b.c" gives "a2.b.c" and "btn" gives "btn2".
		if(skipSuffix)return ""; 
		if(text9.indexOf(".")!=-1) {
			String text="";
			String[] parts=StringUtil.split(text9,".");
			if(StringUtil.getLength(parts)>0) {
				text=parts[0]+"2";
			} 
			for(int i=1;i<StringUtil.getLength(parts);i++) {
				text+=".";
				text=text+parts[i]; 
			}
			return text;
		}
		return text9+"2";
	}

	public final int setScaleX2(float value) {
		// Re-layout happens only when the value changes; this only affects a rich label.
		if(labelScaleX==value)return 0; 
		labelScaleX=value;
		refreshLayout(); 
		return 0;
	}

	@Override
	public final int refresh() {
		super.refresh(); 
		refreshLayout(); 
		return 0;
	}

	public final int setScaleY2(float value) {
		if(labelScaleY==value)return 0; 
		labelScaleY=value;
		refreshLayout(); 
		return 0;
	}

	@Override
	public final int setOpacity(float alpha) {
		super.setOpacity(alpha); 
		if(plainLabel!=null) {
			plainLabel.setOpacity(alpha);
		}
		if(richLabel!=null) {
			richLabel.setOpacity(alpha);
		}
		return 0;
	}

	public final int setHintText(String s) {
		hintText=s;
		return 0;
	}

	@Override
	public final float getOpacity() {
		return super.getOpacity();
	}

	public final int setMargins(float value) {
		marginLeft=value;
		marginTop=value;
		marginRight=value;
		marginBottom=value;
		return 0;
	}

	@Override
	public final float getHeight() {
		return super.getHeight();
	}

	public final int setLeftMargin(float value) {
		marginLeft=value;
		return 0;
	}

	@Override
	public final int setHeight(float height) {
		super.setHeight(height); 
		if(plainLabel!=null) {
			plainLabel.setHeight(height); 
		}
		if(richLabel!=null) {
			richLabel.setHeight(height);
		}
		return 0;
	}

	public final int setTopMargin(float value) {
		marginTop=value;
		return 0;
	}

	public final int setRightMargin(float value) {
		marginRight=value;
		return 0;
	}

	public final int setBottomMargin(float value) {
		marginBottom=value;
		return 0;
	}

	public final int setOffsetX(float value) {
		offsetX=value;
		return 0;
	}

	public final int refreshLayout() {
		// Only the rich label is rescaled, using the template's scale factors when a template is
		// bound and 1 otherwise.
		if(richLabel!=null) {
			if(getTemplateRef()!=null) {
				richLabel.setScale(labelScaleX,labelScaleY, getTemplateRef().getScaleXFactor(), getTemplateRef().getScaleYFactor()); 
			} else {
				richLabel.setScale(labelScaleX,labelScaleY, 1.0f, 1.0f); 
			}
		}
		return 0;
	}

	// Creates the label on demand; suffixed texts fall back to the plain text when they cannot be resolved.
	public final int updateLabel() {
		if(text9.length()!=0) {
			if(useRichLabel) {
				if(richLabel==null) {
					if(getTemplateRef()!=null) {
						richLabel=TextBlock.create(this, 0, 0.0f, 0.0f, getWidth(), getHeight(), "", 0, labelScaleX, labelScaleY, getTemplateRef().getScaleXFactor(), getTemplateRef().getScaleYFactor(), 16777215);
					} else {
						richLabel=TextBlock.create(this, 0, 0.0f, 0.0f, getWidth(), getHeight(), "", 0, labelScaleX, labelScaleY, 1.0f, 1.0f, 16777215);
					}
					// The label is repositioned among the node's children as soon as it is
					// created, before it receives any text.
					reorderChild(richLabel);
				}
				if(useHighlightText) {
					richLabel.setText5(getHighlightText());
					if(richLabel.getFont()==null || richLabel.getFont().isInvalid()) {
						richLabel.setText5(text9);
					}
				} else if(pressed) {
					richLabel.setText5(getPressedText());
					if(richLabel.getFont()==null || richLabel.getFont().isInvalid()) {
						richLabel.setText5(text9);
					}
				} else {
					richLabel.setText5(text9);
				}
			} else {
				if(plainLabel==null) {
					plainLabel=TextFitLabel.create(this, 0, 0.0f, 0.0f, getWidth(), getHeight(), "", 16777215, 0.0f, 0.0f, 1.0f, 1.0f, false);
					reorderChild(plainLabel);
				}
				if(useHighlightText) {
					plainLabel.setText2(getHighlightText());
					if(plainLabel.getTextLayout()==null || plainLabel.getTextLayout().isInvalid()) {
						plainLabel.setText2(text9);
					}
				} else if(pressed) {
					plainLabel.setText2(getPressedText());
					if(plainLabel.getTextLayout()==null || plainLabel.getTextLayout().isInvalid()) {
						plainLabel.setText2(text9);
					}
				} else {
					plainLabel.setText2(text9);
				}
			}
		} else {
			if(plainLabel!=null) {
				plainLabel.setText2(""); 
			}
			if(richLabel!=null) {
				richLabel.setText5(""); 
			}
		}
		if(plainLabel!=null) {
			plainLabel.setMirrorX(centered);
			plainLabel.setMirrorY(underlined);
			if(isTinted()) {
				// A tinted button drops to half opacity while selected, for example 0.5 when
				// selected and 1.0 when not.
				plainLabel.setOpacity(ConditionalValues.selectFloat(selected, 0.5f, 1.0f)); 
			}
		}
		if(richLabel!=null) {
			if(isTinted()) {
				richLabel.setOpacity(ConditionalValues.selectFloat(selected, 0.5f, 1.0f)); 
			}
		}
		return 0;
	}

	@Override
	public final float getWidth() {
		return super.getWidth();
	}

	@Override
	public final int setWidth(float width) {
		super.setWidth(width); 
		if(plainLabel!=null) {
			plainLabel.setWidth(width); 
		}
		if(richLabel!=null) {
			richLabel.setWidth(width);
		}
		return 0;
	}

	@Override
	public final int setBorderColor(int color) {
		super.setBorderColor(color); 
		if(plainLabel!=null) {
			plainLabel.setBorderColor(color); 
		}
		if(richLabel!=null) {
			richLabel.setBorderColor(color);
		}
		return 0;
	}

	@Override
	public final int getBorderColor() {
		return super.getBorderColor();
	}

	@Override
	public final int bindTemplate(Widget template, SceneNode3 parent, Actor dialog) {
		super.bindTemplate(template, parent, dialog); 
		refreshLayout(); 
		return 0;
	}

	public final TextButton initPooled(int id) {
		super.initWithId(id); 
		return this;
	}

	@Override
	public final int onDetach() {
		// Pooled instances must return fully reset, because create reuses them with no further
		// cleanup. Label references are dropped here, not destroyed.
		text9="";
		skipSuffix=false;
		hintText="";
		useRichLabel=false;
		plainLabel=null;
		richLabel=null;
		labelScaleX=0.5f;
		labelScaleY=0.5f;
		offsetBottom=0.0f;
		marginLeft=0.0f;
		offsetRight=0.0f;
		marginRight=0.0f;
		offsetX=0.0f;
		marginTop=0.0f;
		offsetY=0.0f;
		marginBottom=0.0f;
		useRectHit=false;
		useHighlightText=false;
		pressed=false;
		selected=false;
		centered=false;
		underlined=false;
		tinted=false;
		animated=false;
		pressTimer=0.0f;
		flashTimer=0.0f;
		repeatFlag=false;
		holdToRepeat=false;
		if(clickListener!=null) {
			// The listener is decremented before the reference is cleared, so the count raised in
			// initialize is balanced.
			clickListener.decrement(IntPacking.pack(100, getNodeId())); 
		}
		clickListener=null;
		return 0;
	}

	public final int onClick(boolean pressedFlag, float x, float y) {
		if(hintText.length()!=0) {
			// The hint text is used as the name of the sound to play.
			SoundPlayer.playSound(hintText, 0, 1.0f, 2, false, false); 
		}
		if(animated) {
			flash(); 
		}
		if(clickListener!=null) {
			PooledValue fontState=buildFontState();
			NativeBridge2.sendObjects(IntPacking.pack(100, getNodeId()), PooledValue.ofInt(getTagValue()), fontState,fontState); 
		}
		return 0;
	}

	public final boolean isTinted() {
		return tinted;
	}

	public final int setAnimated(boolean value) {
		if(value==animated)return 0;
		// Only turning animation off, from true to false, resets the hit mode to 65544.
		if(animated) {
			setHitMode(65544); 
		}
		animated=value;
		return 0;
	}

	public final int setCentered(boolean value) {
		centered=value;
		updateLabel(); 
		return 0;
	}

	public final int setUnderlined(boolean value) {
		underlined=value;
		updateLabel(); 
		return 0;
	}

	@Override
	public final int onPreUpdate() {
		super.onPreUpdate();
		return 0;
	}

	public final String getHighlightText() {
		// Works like getPressedText but with the suffix "3", so "btn.png" gives "btn3.png". It
		// ignores skipSuffix and returns "" when the split yields no parts.
		if(text9.indexOf(".")!=-1) {
			String text="";
			String[] parts=StringUtil.split(text9,".");
			if(StringUtil.getLength(parts)>0) {
				text=parts[0]+"3";
			} else {
				return ""; 
			}
			for(int i=1;i<StringUtil.getLength(parts);i++) {
				text+=".";
				text=text+parts[i]; 
			}
			return text;
		}
		return text9+"3";
	}

	public final int setText6(String s) {
		// Setting the same text does nothing. A null s would throw here, since compareTo is called
		// on it.
		if(s.compareTo(text9)==0)return 0;
		text9=s;
		updateLabel(); 
		return 0;
	}

	// Hit area: offsets plus margins scaled by the node size.
	public final boolean hitTest2(float x, float y) {
		if(useRectHit) {
			// Each bound is an offset plus a margin times the scaled size; for example, offsetX 5,
			// marginLeft 0.1 and a scaled width of 200 give 5+0.1*200=25. When useRectHit is set,
			// the ellipse test is used instead of the rectangle test.
			return hitTestEllipse(x, y, offsetX + marginLeft * getScaledWidth(), offsetY +marginTop * getScaledHeight(), offsetRight + marginRight * getScaledWidth(), offsetBottom + marginBottom * getScaledHeight()); 
		} else {
			return hitTestRect(x, y, offsetX + marginLeft * getScaledWidth(), offsetY +marginTop * getScaledHeight(), offsetRight + marginRight * getScaledWidth(), offsetBottom + marginBottom * getScaledHeight()); 
		}
	}

	public final boolean isOwnedBy(SceneNode3 node) {
		// Lets callers tell events coming from this button's own labels apart from other nodes.
		return node==plainLabel || node==richLabel;
	}

	@Override
	public final int onTouchEnd() {
		super.onTouchEnd(); 
		// Ending the touch cancels the delayed 308 event and restores the unpressed label.
		if(flashTimer>0.0f) {
			flashTimer=0.0f;
		}
		if(pressed) {
			setPressed(false);
			updateLabel(); 
		}
		return 0;
	}

	public final boolean isSelected() {
		return selected;
	}

}
