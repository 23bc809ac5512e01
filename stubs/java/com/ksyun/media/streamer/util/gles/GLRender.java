// Stand-in for the live streamer SDK's GL renderer (not served by any registry): a handle the
// filters are made with; nothing is rendered.
package com.ksyun.media.streamer.util.gles;

public class GLRender {
}
