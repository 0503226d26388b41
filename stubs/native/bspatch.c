/* Stand-in for the app's native library "bspatch" (JNI for com.ixtetra.patch.BsPatch), which no
 * registry serves: hands the work on to the bspatch program of Debian's bsdiff package.
 * Returns bspatch's exit status, 0 when the new file was written. */
#include <jni.h>
#include <spawn.h>
#include <sys/wait.h>

extern char **environ;

JNIEXPORT jint JNICALL Java_com_ixtetra_patch_BsPatch_bspatch(JNIEnv *env, jclass cls,
        jstring oldPath, jstring newPath, jstring patchPath)
{
    const char *oldFile = (*env)->GetStringUTFChars(env, oldPath, NULL);
    const char *newFile = (*env)->GetStringUTFChars(env, newPath, NULL);
    const char *patchFile = (*env)->GetStringUTFChars(env, patchPath, NULL);
    char *argv[] = {"bspatch", (char *) oldFile, (char *) newFile, (char *) patchFile, NULL};
    pid_t pid;
    int status = -1;
    if (posix_spawnp(&pid, "bspatch", NULL, NULL, argv, environ) == 0
            && waitpid(pid, &status, 0) == pid) {
        status = WIFEXITED(status) ? WEXITSTATUS(status) : -1;
    } else {
        status = -1;
    }
    (*env)->ReleaseStringUTFChars(env, oldPath, oldFile);
    (*env)->ReleaseStringUTFChars(env, newPath, newFile);
    (*env)->ReleaseStringUTFChars(env, patchPath, patchFile);
    return status;
}
