// Stand-in for the Hyphenate chat SDK's EMOptions (com.hyphenate.chat): the client's settings; the app keeps the defaults,
// automatic login among them.
package com.hyphenate.chat;

public class EMOptions {
}
