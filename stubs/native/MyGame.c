/* Stand-in for the native game (libMyGame.so, the Cocos2d-x C++ side), which is not part of
 * this project. It only lets MainActivity's real ReLinker load succeed; the tests play the
 * native side through Robolectric shadows of the Java `native` methods. */
int my_game_stand_in(void) { return 0; }
