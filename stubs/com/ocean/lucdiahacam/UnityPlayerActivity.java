// Stand-in for the channel build's Unity player activity (com.ocean.lucdiahacam), which no registry
// serves: the Unity engine's player activity under the channel's package.
package com.ocean.lucdiahacam;

public class UnityPlayerActivity extends com.unity3d.player.UnityPlayerActivity {
}
