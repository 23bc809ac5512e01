// Stand-in for the live chat-room SDK's group manager (not served by any registry): the
// in-process service keeps no groups, so there is nothing to load.
package com.hyphenate.chat;

public class EMGroupManager {

    EMGroupManager() {
    }

    public void loadAllGroups() {
    }
}
