// Stand-in for SendBird Chat's SortOrder.
package com.sendbird.android;

public enum SortOrder { ASC, DESC }
