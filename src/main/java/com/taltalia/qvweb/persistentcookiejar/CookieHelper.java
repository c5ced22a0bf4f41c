/*
 * Keeps two independent OkHttp cookie jars, one for the user/auth server and one for the alarm
 * server, each mirrored into its own private preferences file. The getters return null until init
 * has built each jar by decoding its file's entries. saveFromResponse and loadForRequest update a
 * jar's in-memory list and its file together. hasAlarmCookie reuses loadForRequest to test for a
 * live alarm session. The helper's instance methods are synchronized, and each jar also locks
 * itself.
 */
package com.taltalia.qvweb.persistentcookiejar;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * The SDK's two cookie stores, each kept in its own preferences file so that a session outlives
 * the process: one for the user/auth server (its down channel and requests), one for the alarm
 * server. Clearing one leaves the other.
 */
public class CookieHelper {
    private PersistentCookieJar authCookieJar;
    private PersistentCookieJar alarmCookieJar;

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes that thread-safe.
     */
    private static class SingletonHolder { private static final CookieHelper instance = new CookieHelper(); }

    private CookieHelper() {}

    public static CookieHelper getInstance() { return CookieHelper.SingletonHolder.instance; }

    /** Loads both stores; QvCore.init calls it, a later call reloads them. */
    public synchronized void init(Context context) {
        // A second init replaces both jars with fresh ones reloaded from the files; clients
        // already built keep the jar objects they were given.
        authCookieJar = new PersistentCookieJar(context.getSharedPreferences("cookie_auth", Context.MODE_PRIVATE));
        alarmCookieJar = new PersistentCookieJar(context.getSharedPreferences("cookie_alarm", Context.MODE_PRIVATE));
    }

    public synchronized CookieJar getAuthCookieJar() {
        return authCookieJar;
    }

    public synchronized CookieJar getAlarmCookieJar() {
        return alarmCookieJar;
    }

    public synchronized void clearAuthCookie() {
        // Before init there is no jar, so this does nothing.
        if (authCookieJar != null) authCookieJar.clear();
    }

    public synchronized void clearAlarmCookie() {
        if (alarmCookieJar != null) alarmCookieJar.clear();
    }

    /** Whether the alarm store holds a live cookie for url, that is, whether an alarm login stands. */
    public synchronized boolean hasAlarmCookie(String url) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        // A malformed url parses to null and gives false; the call also prunes expired alarm
        // cookies from list and file.
        return alarmCookieJar != null && httpUrl != null && !alarmCookieJar.loadForRequest(httpUrl).isEmpty();
    }

    /** A cookie jar whose cookies are written through to a preferences file, one entry each. */
    private static class PersistentCookieJar implements CookieJar {
        private final SharedPreferences preferences;
        private final List<Cookie> cookies = new ArrayList<>();

        PersistentCookieJar(SharedPreferences preferences) {
            this.preferences = preferences;
            // An entry that does not split into eight fields decodes to null and is skipped, so a
            // damaged record loses only that cookie.
            for (Object value : preferences.getAll().values()) {
                Cookie cookie = decode(String.valueOf(value));
                if (cookie != null) cookies.add(cookie);
            }
        }

        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> received) {
            SharedPreferences.Editor editor = preferences.edit();
            for (Cookie cookie : received) {
                // A received cookie replaces any stored one with the same name, domain and path;
                // putString under that same key overwrites its record in the file too.
                for (Iterator<Cookie> it = cookies.iterator(); it.hasNext(); ) {
                    if (key(it.next()).equals(key(cookie))) it.remove();
                }
                cookies.add(cookie);
                editor.putString(key(cookie), encode(cookie));
            }
            editor.commit();
        }

        /** Drops expired cookies on the way. */
        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> matching = new ArrayList<>();
            SharedPreferences.Editor editor = preferences.edit();
            for (Iterator<Cookie> it = cookies.iterator(); it.hasNext(); ) {
                Cookie cookie = it.next();
                // Expiry is checked on each load, here, and an expired cookie is removed from the
                // file as well as the list; only unexpired cookies matching url are returned.
                if (cookie.expiresAt() < System.currentTimeMillis()) {
                    it.remove();
                    editor.remove(key(cookie));
                } else if (cookie.matches(url)) {
                    matching.add(cookie);
                }
            }
            editor.commit();
            return matching;
        }

        synchronized void clear() {
            cookies.clear();
            // Wipes every entry of this jar's file and leaves the other jar's file untouched.
            preferences.edit().clear().commit();
        }

        private static String key(Cookie cookie) {
            return cookie.name() + "@" + cookie.domain() + cookie.path();
        }

        private static String encode(Cookie cookie) {
            // Eight tab-separated fields in a fixed order, which decode reads back by index.
            return cookie.name() + "\t" + cookie.value() + "\t" + cookie.domain() + "\t" + cookie.path()
                    + "\t" + cookie.expiresAt() + "\t" + cookie.hostOnly() + "\t" + cookie.secure() + "\t" + cookie.httpOnly();
        }

        private static Cookie decode(String text) {
            String[] f = text.split("\t", -1);
            if (f.length != 8) return null;
            Cookie.Builder builder = new Cookie.Builder().name(f[0]).value(f[1]).path(f[3])
                    .expiresAt(Long.parseLong(f[4]));
            // The hostOnly flag picks hostOnlyDomain over domain, so after a reload a host-only
            // cookie still matches only its exact host.
            if (Boolean.parseBoolean(f[5])) builder.hostOnlyDomain(f[2]); else builder.domain(f[2]);
            if (Boolean.parseBoolean(f[6])) builder.secure();
            if (Boolean.parseBoolean(f[7])) builder.httpOnly();
            return builder.build();
        }
    }
}
