/*
 * Activity that hosts the game. It inflates the layout, wraps its GameView in a BBAndroidGame, and
 * runs GameBootstrap.init then load. It starts the game only when both succeed and the game has a
 * listener, and finishes the activity otherwise. Before starting, it stores the launching intent's
 * userInfo for the game to read.
 */
package com.solvelix.wordcircle;

import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.AttributeSet;

public class MonkeyGame extends AndroidGame {
    /**
     * Provides the (Context) and (Context, AttributeSet) constructors that layout inflation calls,
     * because the cast below needs the layout's gameView to be this class.
     */
    public static class GameView extends AndroidGame.GameView {
        @SuppressWarnings("unused")
        public GameView(Context context) {
            super(context);
        }

        @SuppressWarnings("unused")
        public GameView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }        
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.main);
        
        _view = (GameView) findViewById(R.id.gameView);
        
        _game = new BBAndroidGame(this, _view);

        // A RuntimeException from init or load goes to the game's error handler, and the activity
        // closes before any callbacks are registered or the game starts.
        try {
            GameBootstrap.init();
            GameBootstrap.load();
        } catch (RuntimeException e) {
            _game.handleError(e);
            finish();
            return;
        }

        if (_game.getListener() == null) {
            finish();
            return;
        }

        registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
            }

            @Override
            public void onLowMemory() {
                PushTokenReporter.enableDebug(true);
            }
        });

        // Set before start, so the game sees the payload of the notification that launched it. The
        // value is null when no userInfo extra was given.
        AndroidUtils.stringValue = getIntent().getStringExtra("userInfo");
        
        _game.start();
    }    
}
