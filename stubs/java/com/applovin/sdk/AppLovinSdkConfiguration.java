// Stand-in for the configuration the AppLovin SDK hands back once initialised.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
