/* Stand-in for the installer host's Windows library ntServiceActions.dll, built for this
 * system: there are no Windows services here, so stopping the services of a home reports
 * that plainly and stops nothing. */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_NtServiceNative_ntStopAllServices(JNIEnv *env, jobject self, jstring homeName)
{
    const char *home = homeName ? (*env)->GetStringUTFChars(env, homeName, NULL) : NULL;
    printf("ntStopAllServices: this system has no Windows services; none stopped for home %s\n",
           home ? home : "(none)");
    fflush(stdout);
    if (home)
        (*env)->ReleaseStringUTFChars(env, homeName, home);
}
