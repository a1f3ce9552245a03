// Stand-in for Google Mobile Ads (an ad service, not rebuilt here): the reward that a watched ad earns.
package com.google.android.gms.ads.reward;

public class RewardItem {
}
