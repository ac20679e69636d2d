// Stand-in for Ogury's OguryThumbnailAdForGoogle (imported by HomeActivity, not used).
package com.ogury.mobileads;

public class OguryThumbnailAdForGoogle {
}
