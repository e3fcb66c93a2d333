/*
 * Spawns one animated coin badge under a parent node. It places a TextFitLabel at a world position
 * converted into parent space and, optionally, labels it with the count. It then chains delayed
 * actions that scale it up, settle it at targetScale, run a SlideAnimation aimed at the parent's
 * centre, fade it out and play a coin sound as it finishes. Every timing is offset by delay, and
 * random values vary each coin's badgeRotation and duration.
 */
package com.solvelix.wordcircle;

class CoinEffect extends ScoreBadge {

	CoinEffect(){
	}
	
	public final CoinEffect spawnCoin( final SceneNode3 parent, int count, String imageUrl, float initX, float initY, float dim0, float dim1, float targetScale, float delay, boolean showCount ){
		
		super.getThis();
		this.count = count;
		
        final float pX = parent.getWorldX();
        final float pY = parent.getWorldY();
        final float pWidth = parent.getWidth();
        final float pHeight = parent.getHeight();
        
        float halfWidth = pWidth * 0.5f;
        float halfHeight = pHeight * 0.5f;
        
        // Converts the world point into the parent's local space. For example, with the parent at
        // world x 100 and 200 wide, initX 150 gives 150 - 100 + 100 = 150.
        float localX = (initX - pX) + halfWidth;
        float localY = (initY - pY) + halfHeight;
        
        float originalWidth = parent.getWidth();
        // The sprite is created at the parent's size, so these factors make it come out dim0 by
        // dim1; a 400-wide parent with dim0 40 gives a scale of 0.1.
        float scaledWidth = dim0/originalWidth;
        
        float scaledHeight = dim1/parent.getHeight();

        badgeSprite = TextFitLabel.create(parent, 0, localX, localY, pWidth, pHeight, imageUrl, 16777215, 0, 0, 1, 1, false);

        badgeSprite.setAnchor( 0.5f, 0.5f );
        badgeSprite.setScaleXY( scaledWidth, scaledHeight );
        float badgeRotation = 0;
        float badgeDuration;
        
        // The count label is added only when showCount is set and count is above 1.
        if( showCount && count > 1 ){
        	
        	final RichTextLabel label = RichTextLabel.createLabel( badgeSprite, 0, 0, 0, pWidth, pHeight, String.valueOf(count), "hdr", halfHeight, 0x5E3E0B, 0, 0, false, false, null );
        	
        	label.setUseScreenScale( false );
        }
        
        final float pinDuration = 0.1f;
        
        // Coins starting in the top quarter of GameBridge.getLastHeight() get a negative
        // badgeRotation and all others a positive one, with a magnitude of 0.1 to 0.2 before the
        // jitter below.
        if( initY < (GameBridge.getLastHeight() / 4.0f) ){
        	badgeRotation = -( 0.1f + RandomUtil.randomUpTo( 0.1f ) );
        }else{
        	badgeRotation = 0.0f + 0.1f + RandomUtil.randomUpTo( 0.1f );
        }
        
        // Both branches scale badgeRotation by a random factor from 0.7 to 1.3. With a delay, the
        // coin starts disabled and fades in. It is shifted dim0 away from its start in a random
        // direction, and its duration is 0.6 to 0.9 s instead of 0.6 to 0.8 s.
        if( 0 < delay ) {
        	badgeRotation = badgeRotation + ( ( RandomUtil.randomUpTo( 0.6f) - 0.3f ) * badgeRotation );
            badgeDuration = ( 0.7f + ( RandomUtil.randomUpTo( 0.3f ) - 0.1f ) );
            badgeSprite.setEnabled( false );
            FadeAction.createForSprite( badgeSprite, 1.0f, pinDuration, 65538 );
            float a = RandomUtil.randomUpTo( 360.0f );
            localX += (  (float)Math.sin( StringUtil.degToRad * a ) * dim0 );
            localY += (  (float)Math.cos( StringUtil.degToRad * a ) * dim0 );
            SlideAnimation.create( badgeSprite, localX, localY, 0.4f, delay, 2 );
        } else {
        	badgeRotation = badgeRotation + ( ( RandomUtil.randomUpTo( 0.6f ) - 0.3f ) * badgeRotation );
        	
            badgeDuration = ( 0.7f + ( RandomUtil.randomUpTo( 0.2f ) - 0.1f ) );
        }

        badgeSprite.setDrawableIndex(9999);
        // The two MoveActions split badgeDuration: first to 1.3 over the first half, then to
        // targetScale over the second half, which starts when the first ends.
        final float scaleInTime = badgeDuration * 0.5f;
        MoveAction.obtainFromNode(badgeSprite, 1.3f, 1.3f, scaleInTime, 16).delay(delay);
        MoveAction.obtainFromNode(badgeSprite, targetScale, targetScale, scaleInTime, 8).delay(delay + scaleInTime);
        SlideAnimation.create( badgeSprite, pWidth / 2.0f, pHeight / 2.0f, badgeRotation, badgeDuration, 2 ).delay(delay);
        // The fade-out starts pinDuration before the end, so it finishes at delay + badgeDuration,
        // the moment the coin sound is scheduled.
        NodeAction w = FadeAction.createForSprite( badgeSprite, 0.0f, pinDuration, 655362 );
        w.delay(delay + badgeDuration -pinDuration);
        SoundPlayer.scheduleSound( "ui_coin", delay + badgeDuration, 0, 0, false, 0, null, null );
        
        return this;
	}
}
