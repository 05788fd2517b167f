/*
 * Stand-in for the maker's own ad network ("MAD") interstitial listener, androidx.appsupport.madnetwork.ads.d
 * (not served), under its obfuscated names: a() clicked, b() closed, e(message) failed, f() loaded.
 */
package androidx.appsupport.madnetwork.ads;

public interface d {
    void a();

    void b();

    void e(String message);

    void f();
}
