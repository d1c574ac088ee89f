package com.mivaro.tv.ebuy;

import org.robolectric.annotation.Config;

/**
 * The start on a phone of 360 by 740 dp instead of the television (README, "The start on a
 * phone"), driven by touch: -Dkeys=TAP:NAME,SWIPE:LEFT,... (Touch). Not a test:
 * mvn -q test -Dtest=LaunchPhone [-Dkeys=...] [-Dviews]
 */
@Config(qualifiers = Touch.PHONE_SCREEN)
public class LaunchPhone extends LaunchApp {
}
