// Stand-in for com.google.android.exoplayer2.ui.PlayerView (ExoPlayer UI, not served): a plain
// frame that holds the player it shows (the stand-in player has no picture or controls).
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Player;

public class PlayerView extends FrameLayout {
    private Player player;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayer(@Nullable Player player) {
        this.player = player;
    }

    @Nullable
    public Player getPlayer() {
        return player;
    }
}
