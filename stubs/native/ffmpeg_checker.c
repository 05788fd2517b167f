/* Stand-in for the maker's native libffmpeg-checker.so, which is not available: NativeLoader loads it and calls
 * native_setup(Context) at application start. The stand-in does nothing there. */
#include <jni.h>

JNIEXPORT void JNICALL
Java_com_rendazo_slideshow_videomaker_activity_NativeLoader_native_1setup(JNIEnv *env, jclass cls, jobject context) {
}
