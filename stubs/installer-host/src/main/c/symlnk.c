/* Stand-in for the installer host's Windows library symlnk.dll, built for this system:
 * createLink makes lpFileName a symbolic link to lpTargetFileName. The options (the Windows
 * file/directory flag) have no meaning for a symbolic link here. */
#include <jni.h>
#include <stdio.h>
#include <string.h>
#include <errno.h>
#include <unistd.h>

JNIEXPORT jboolean JNICALL Java_CrSymLnk_createLink(JNIEnv *env, jobject self, jstring lpFileName,
                                                    jstring lpTargetFileName, jstring options)
{
    const char *link = (*env)->GetStringUTFChars(env, lpFileName, NULL);
    const char *target = (*env)->GetStringUTFChars(env, lpTargetFileName, NULL);
    int rc = symlink(target, link);
    if (rc != 0)
        fprintf(stderr, "createLink %s -> %s: %s\n", link, target, strerror(errno));
    (*env)->ReleaseStringUTFChars(env, lpTargetFileName, target);
    (*env)->ReleaseStringUTFChars(env, lpFileName, link);
    return rc == 0 ? JNI_TRUE : JNI_FALSE;
}
