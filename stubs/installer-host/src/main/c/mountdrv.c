/* Stand-in for the installer host's Windows library mountdrv.dll, built for this system:
 * there are no DOS device names here, so defineDOSDevice links the device name (a path,
 * for example /tmp/X:) to the target path with a symbolic link. The options (the Windows
 * define flags) have no meaning here. */
#include <jni.h>
#include <stdio.h>
#include <string.h>
#include <errno.h>
#include <unistd.h>

JNIEXPORT jboolean JNICALL Java_MountDrive_defineDOSDevice(JNIEnv *env, jobject self, jstring lpDeviceName,
                                                           jstring lpTargetPath, jstring options)
{
    const char *device = (*env)->GetStringUTFChars(env, lpDeviceName, NULL);
    const char *target = (*env)->GetStringUTFChars(env, lpTargetPath, NULL);
    int rc = symlink(target, device);
    if (rc != 0)
        fprintf(stderr, "defineDOSDevice %s -> %s: %s\n", device, target, strerror(errno));
    (*env)->ReleaseStringUTFChars(env, lpTargetPath, target);
    (*env)->ReleaseStringUTFChars(env, lpDeviceName, device);
    return rc == 0 ? JNI_TRUE : JNI_FALSE;
}
