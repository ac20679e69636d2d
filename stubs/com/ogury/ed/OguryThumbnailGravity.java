// Stand-in for Ogury's OguryThumbnailGravity.
package com.ogury.ed;

public enum OguryThumbnailGravity {
    BOTTOM_RIGHT
}
