// Stand-in for the game engine's player class: the game's current activity, set by the game.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    public static Activity currentActivity;
}
