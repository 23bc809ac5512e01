// Stand-in for the live streamer SDK's texture filter base (not served by any registry).
package com.ksyun.media.streamer.filter.imgtex;

public abstract class ImgTexFilterBase extends ImgFilterBase {
}
