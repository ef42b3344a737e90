// Stand-in for VasDolly's ChannelReaderUtil. This build writes no channel into the package, so there is none
// to read.
package com.leon.channel.helper;

import android.content.Context;

public class ChannelReaderUtil {
    public static String getChannel(Context context) {
        // Always null in this stub; VasDolly reads the channel written into the installed APK and
        // gives null only when none is there.
        return null;
    }
}
