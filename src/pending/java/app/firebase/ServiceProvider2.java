/*
 * Supplies one value per get() call, chosen by the kind fixed at construction. Kind 0 returns the
 * stored source itself, 1 a new m0_2 built from a nested provider's value, 2 an Application read
 * from the source, and 3 a fixed host name. Any other kind returns a new header set for outgoing
 * requests. That set always carries the app's API key and package name, plus the SHA-1 digest of
 * the first signing certificate when one can be read.
 */
package app.firebase;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import app.firebase.b_2;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.BitSet;

import app.measurement.m0_2;

import nf.j_2;
import nf.r0_2;
import nf.t0_2;
import nf.w0_2;

import o9.f_2;

import rh.k;

public final class ServiceProvider2 implements b_2 {
    public final int kind;
    public final Object source;

    /**
     * Fixes kind 1, so get() builds an m0_2 from the given provider's value on each call.
     */
    public ServiceProvider2(dc.of_2 module, ta.b_2 provider) {
        this.kind = 1;
        this.source = provider;
    }

    public ServiceProvider2(Object obj, int i) {
        this.kind = i;
        this.source = obj;
    }

    @Override
    public final Object get() {
        switch (kind) {
            // Kind 0 leaves the switch and returns source unchanged at the end of the method.
            case 0:
                break;
            case 1:
                return new m0_2((kd.a_2) ((ta.b_2) source).get());
            case 2:
                // For kind 2 the source must be a dc.n0_2 whose b field holds the Application.
                Application application = (Application) ((dc.n0_2) source).b;
                k.g(application);
                return application;
            case 3:
                return "firebaseinappmessaging.googleapis.com";
            default:
                // The source's b field must hold the f_2 that supplies the Context and the API
                // key.
                dc.lr holder = (dc.lr) source;
                j_2 marshaller = w0_2.d;
                BitSet allowedChars = t0_2.d;
                // All three header keys share the marshaller taken from w0_2.d.
                r0_2 apiKeyHeader = new r0_2("X-Goog-Api-Key", marshaller);
                r0_2 packageHeader = new r0_2("X-Android-Package", marshaller);
                r0_2 certHeader = new r0_2("X-Android-Cert", marshaller);
                w0_2 metadata = new w0_2();
                f_2 app = (f_2) holder.b;
                app.a();
                Context context = app.a;
                String packageName = context.getPackageName();
                app.a();
                // The API key comes from app.c.a and the package name from the app's Context, and
                // both are added before the certificate lookup.
                metadata.e(apiKeyHeader, app.c.a);
                metadata.e(packageHeader, packageName);
                app.a();
                PackageManager packageManager = context.getPackageManager();
                String versionCode = null;
                Exception e;
                try {
                    // Flag 64 is PackageManager.GET_SIGNATURES, which fills
                    // packageInfo.signatures; only the first entry is hashed.
                    PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 64);
                    if (packageInfo != null) {
                        Signature[] signatureArr = packageInfo.signatures;
                        if (!(signatureArr == null || signatureArr.length == 0)) {
                            Signature signature = packageInfo.signatures[0];
                            if (signature != null) {
                                byte[] toByteArray = signature.toByteArray();
                                try {
                                    // The certificate bytes are digested with SHA1 and turned into
                                    // a string by s8.d_2.g.i().c, so versionCode ends up holding
                                    // that digest.
                                    versionCode = s8.d_2.g.i().c(MessageDigest.getInstance("SHA1").digest(toByteArray));
                                } catch (NoSuchAlgorithmException ex) {
                                    e = ex;
                                }
                            }
                        }
                    }
                } catch (PackageManager.NameNotFoundException ex) {
                    e = ex;
                }
                // versionCode stays null if the package is not found, SHA1 is unavailable, or no
                // signature exists. In those cases the cert header is left out, the exception is
                // kept in e without being rethrown, and the other two headers remain.
                if (versionCode != null) {
                    metadata.e(certHeader, versionCode);
                }
                return metadata;
        }
        return source;
    }
}
