/*
 * Stand-in for the app's native library r_o_s (class com.velsaro.fpm.t.ro), which can't be had here.
 * It hides nothing and decodes nothing: each String method hands out the value that the settings file
 * names for it (key = method name), so that the app talks to this machine's stand-in servers.
 * The settings file is $ROS_SETTINGS, else stubs/ros/settings.properties under the working directory.
 * ckr is a real device check: true when an `su` binary stands in one of the usual places.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>

static jstring setting(JNIEnv *env, const char *key) {
    const char *path = getenv("ROS_SETTINGS");
    FILE *f = fopen(path ? path : "stubs/ros/settings.properties", "r");
    char line[2048], value[2048] = "";
    size_t n = strlen(key);
    while (f && fgets(line, sizeof line, f)) {
        if (strncmp(line, key, n) == 0 && line[n] == '=') {
            strncpy(value, line + n + 1, sizeof value - 1);
            value[strcspn(value, "\r\n")] = 0;
            break;
        }
    }
    if (f) fclose(f);
    return (*env)->NewStringUTF(env, value);
}

JNIEXPORT jboolean JNICALL Java_com_velsaro_fpm_t_ro_ckr(JNIEnv *env, jobject self, jobject context, jboolean dbg) {
    const char *paths[] = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su", "/data/local/bin/su"};
    for (size_t i = 0; i < sizeof paths / sizeof *paths; i++)
        if (access(paths[i], F_OK) == 0) return JNI_TRUE;
    return JNI_FALSE;
}

#define S(name) JNIEXPORT jstring JNICALL Java_com_velsaro_fpm_t_ro_##name(JNIEnv *env, jobject self) { return setting(env, #name); }
S(asi) S(aa) S(ab) S(ac) S(ad) S(ae) S(af) S(ag) S(ah) S(ai) S(aj) S(ak) S(al) S(am) S(an) S(ao) S(ap) S(aq) S(ar)
S(at) S(au) S(av) S(aw) S(ax) S(ay) S(az) S(ba) S(bb) S(bc) S(bs) S(bt) S(bu) S(bv) S(bw) S(bx) S(by) S(bz) S(br)
S(nz) S(na) S(nb) S(nc) S(gh) S(ny) S(nu) S(nt) S(mn) S(nw) S(nx) S(mr) S(mo) S(mp) S(mq) S(ms) S(nv) S(xa) S(xu)
S(xv) S(xw) S(xx) S(xy) S(xz) S(xb) S(xc) S(xd) S(xe) S(xr) S(xt) S(xsi)
