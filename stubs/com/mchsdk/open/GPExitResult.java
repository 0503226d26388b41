// Stand-in for the channel SDK com.mchsdk.open, which no registry serves.
package com.mchsdk.open;

public class GPExitResult {
    public int mResultCode;
}
