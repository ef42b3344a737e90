// Stand-in for VasDolly's ChannelReaderUtil under its obfuscated name: b(context) = getChannel(context). This
// build writes no channel into the package, so there is none to read.
package com.leon.channel.helper;

import android.content.Context;

public class a {
    public static String b(Context context) {
        return null;
    }
}
