// Stand-in for Play Core's review info (Play Core 1.x is served by no registry here).
package com.google.android.play.core.review;

public class ReviewInfo {
}
