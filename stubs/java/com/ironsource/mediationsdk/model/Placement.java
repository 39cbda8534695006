// Stand-in for an ironSource placement (the reward's placement in the older listener form).
package com.ironsource.mediationsdk.model;

public class Placement {
}
