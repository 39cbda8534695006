// Stand-in for SendBird Chat's MessageListParams (named by the message store's interface).
package com.sendbird.android;

public class MessageListParams {
}
