// Stand-in for SendBird Chat's GroupChannelParams: the name and openness of a channel to create or
// update (null leaves a value as it is).
package com.sendbird.android;

public class GroupChannelParams {

    String name = null;
    Boolean isPublic = null;

    public GroupChannelParams setName(String name) {
        this.name = name;
        return this;
    }

    public GroupChannelParams setPublic(boolean isPublic) {
        this.isPublic = isPublic;
        return this;
    }
}
